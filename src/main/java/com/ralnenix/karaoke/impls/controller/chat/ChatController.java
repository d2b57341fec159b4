package com.ralnenix.karaoke.impls.controller.chat;

import android.text.TextUtils;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.CreateRedPacketModel;
import com.ralnenix.karaoke.impls.model.im.ChatMessageModel;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.IEntryRoomResult;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupSendGiftResult;
import com.ralnenix.karaoke.interfaces.business.gift.ISendGiftResult;
import com.ralnenix.karaoke.interfaces.business.redpackets.IRedPacketInfoResult;
import com.ralnenix.karaoke.interfaces.business.redpackets.IRedPacketSendResult;
import com.ralnenix.karaoke.interfaces.controller.chat.IChatActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICreateRedPacketModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;
import com.ralnenix.karaoke.interfaces.model.IRedPacketInfoModel;
import com.ralnenix.karaoke.interfaces.model.ISendGiftModel;
import com.ralnenix.karaoke.interfaces.model.im.IBaseHeader;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import org.json.JSONArray;

import java.util.UUID;

/**
 * What the chat screen does besides showing messages: it sends text, pictures, voice, gifts and
 * red packets into the chat, opens red packets and enters the group's live room. Each kind of
 * answer goes to its own listener; setActivityListener must come first.
 */
public class ChatController {

    /** The red packets of a group: a family's (Jz) or a group chat's (Dis). */
    public enum RedPacketType {
        JzRedPacket(3), DisRedPacket(4);

        private final int hbSource;

        RedPacketType(int hbSource) {
            this.hbSource = hbSource;
        }

        /** The packet's source as the server takes it; a private chat's packets use 2. */
        public int getHbSource() {
            return hbSource;
        }
    }

    public interface GiftSendListener {
        /** Asks the user to confirm a paid gift before it is sent with the same values. */
        void onGiftConfirm(int giftId, int giftType, int source, String otherId, int count, int paySource);

        void onGiftError(String msg);

        /** result true: the server shows the gift itself, so the page plays no animation. */
        void onGiftSent(boolean result, ISendGiftModel model);
    }

    public interface RedPacketListener {
        void onRedPacketLoading();

        void onRedPacketInfo(IRedPacketInfoModel redPacketInfoModel);

        void onRedPacketError(String msg);
    }

    /** The answer to a red packet the user gave. */
    public interface RedPacketGrabListener {
        void onRedPacketGrabStart();

        /** num is the packet's id, icon its picture, msg the words left, tip the server's text. */
        void onRedPacketGrabbed(int num, String icon, String msg, String tip);

        /** recharge: the diamonds were not enough, so the page offers to top up. */
        void onRedPacketGrabError(boolean recharge, String msg);
    }

    /** The failures of a group red packet; its success comes as onRedPacketGrabbed. */
    public interface RedPacketSendListener {
        void onRedPacketInsufficient();

        void onRedPacketSendError(String msg);
    }

    public interface RoomEnterListener {
        void onRoomEnterLoading();

        void onRoomEnterReady(ILiveRoomEnterModel model);

        void onRoomEnterError(String msg);
    }

    /** The error the server gives when the diamonds are not enough. */
    private static final int ERROR_NOT_ENOUGH = 10000005;

    private final ChatMessageSender sender = new ChatMessageSender();
    private IChatActivityController.IChatActivityListener activityListener;
    private GiftSendListener giftSendListener;
    private RedPacketListener redPacketListener;
    private RedPacketGrabListener redPacketGrabListener;
    private RedPacketSendListener redPacketSendListener;
    private RoomEnterListener roomEnterListener;

    public void setActivityListener(IChatActivityController.IChatActivityListener listener) {
        this.activityListener = listener;
        sender.setListener(listener);
    }

    public void setGiftSendListener(GiftSendListener listener) {
        this.giftSendListener = listener;
    }

    public void setRedPacketListener(RedPacketListener listener) {
        this.redPacketListener = listener;
    }

    public void setRedPacketGrabListener(RedPacketGrabListener listener) {
        this.redPacketGrabListener = listener;
    }

    public void setRedPacketSendListener(RedPacketSendListener listener) {
        this.redPacketSendListener = listener;
    }

    public void setRoomEnterListener(RoomEnterListener listener) {
        this.roomEnterListener = listener;
    }

    public void init() {
        if (activityListener != null) {
            activityListener.onChatInit();
        }
    }

    public void release() {
        if (activityListener != null) {
            activityListener.onChatDestroy();
        }
        sender.release();
    }

    /** Leaves the chat page. */
    public void closeChat() {
        if (activityListener != null && activityListener.getPageSwitcher() != null) {
            activityListener.getPageSwitcher().back();
        }
    }

    /**
     * Text typed or a sticker picked: type 0 is plain text (message type 30), 6 a shared work
     * (message type 34, the work card), any other type is the sticker's own message type.
     * specifiedUsers are the users the text names.
     */
    public IIMMessageModel sendTextMessage(int type, String text, JSONArray specifiedUsers, UUID cid) {
        if (type == 2 || type == 3) {
            // A picture or voice clip uploaded: the page stored and lettered its preview under the
            // same cid, so it is only sent, once.
            return sender.createMessage(type == 2 ? 31 : 32, text, null, cid, false, true);
        }
        return sender.createMessage(type == 0 ? 30 : type, text, specifiedUsers, cid);
    }

    /**
     * The local preview of a picture (type 31) or voice clip (type 32); content describes the
     * file. The page stores it; it is sent once uploaded.
     */
    public IIMMessageModel sendLetter(String content, int type, UUID cid) {
        return sender.createMessage(type, content, null, cid, false, false);
    }

    /**
     * A message kept in this chat only, never sent: e.g. that a red packet was given. It has the
     * user as its sender and the time now; text is the chat's last words on 消息.
     */
    public IIMMessageModel createTipMessage(int type, String text, String content) {
        IJson json = localMessage(type, content);
        json.put("text", text);
        return toMessage(json, text);
    }

    /**
     * Like createTipMessage, for a gift given: msg is the line shown, redressInsuff whether the
     * gift was paid with the rest after the balance ran short.
     */
    public IIMMessageModel createMessage(int type, String msg, String content, boolean redressInsuff) {
        IJson json = localMessage(type, content);
        json.put("text", msg);
        json.put("isRedressInsuff", redressInsuff ? 1 : 0);
        return toMessage(json, msg);
    }

    private IJson localMessage(int type, String content) {
        return ChatMessageSender.json(activityListener, type, content, UUID.randomUUID());
    }

    /** The message of json, stored with line as the chat's last words. */
    private IIMMessageModel toMessage(IJson json, String line) {
        IIMMessageModel message = new ChatMessageModel();
        message.setJson(json);
        if (activityListener != null) {
            message.setChatType(activityListener.getChatType());
        }
        message.setCmdType(IBaseHeader.CmdType.SEND_LEAVE_WORD);
        ChatMessageSender.store(activityListener, message, line);
        return message;
    }

    /**
     * Sends a gift to otherId. A gift not yet confirmed first goes back to the page as
     * onGiftConfirm; chatType and chatId name the chat it is given in.
     */
    public void sendGift(int giftId, int giftType, int source, String otherId, int count, int paySource,
                         boolean confirmed, IIMMessageModel.ChatType chatType, int chatId, int boxId) {
        if (!confirmed) {
            if (giftSendListener != null) {
                giftSendListener.onGiftConfirm(giftId, giftType, source, otherId, count, paySource);
            }
            return;
        }
        if (chatType == IIMMessageModel.ChatType.GROUP) {
            // a discussion group's gift goes through the group, whose other members get it in its chat
            BusinessProvider.getGroupChatBusiness().sendGift(chatId, giftId, source, Integer.parseInt(otherId), count, boxId,
                    this.<IGroupSendGiftResult>giftListener(), "chatGift", false);
            return;
        }
        KaraokeFactory.getInstance().getBusinessFactory().getGiftBusiness().sendGift(giftId, source, giftType, otherId, count, paySource, boxId,
                this.<ISendGiftResult>giftListener(), "chatGift");
    }

    /** Hands a gift's answer, a private one's or a group's, on to giftSendListener. */
    private <T> IBusinessListener<T> giftListener() {
        return new IBusinessListener<T>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(T result, Object tag) {
                if (giftSendListener != null) {
                    giftSendListener.onGiftSent(false, result instanceof ISendGiftResult ? ((ISendGiftResult) result).getSendGiftModel()
                            : ((IGroupSendGiftResult) result).getSendGiftModel());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (giftSendListener != null) {
                    giftSendListener.onGiftError(error.getErrorMessage());
                }
            }
        };
    }

    public void openPrivateRedPacket(int redPacketId) {
        openRedPacket(redPacketId);
    }

    public void openGroupRedPacket(int redPacketId) {
        openRedPacket(redPacketId);
    }

    private void openRedPacket(int redPacketId) {
        if (redPacketListener != null) {
            redPacketListener.onRedPacketLoading();
        }
        BusinessProvider.getRedPacketsBusiness().getRedPacketInfo(redPacketId, new IBusinessListener<IRedPacketInfoResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IRedPacketInfoResult result, Object tag) {
                if (redPacketListener == null) {
                    return;
                }
                if (result.getInfoModel() != null) {
                    redPacketListener.onRedPacketInfo(result.getInfoModel());
                } else {
                    redPacketListener.onRedPacketError(result.getText());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (redPacketListener != null) {
                    redPacketListener.onRedPacketError(error.getErrorMessage());
                }
            }
        }, "redPacketInfo", false);
    }

    /** A red packet to the other user of a private chat. */
    public void sendRedPacket(ICreateRedPacketModel redPacket) {
        giveRedPacket(redPacket, false);
    }

    /** A red packet for the members of a family or group chat to grab. */
    public void sendGroupRedPacket(int price, int number, String message, RedPacketType type, int chatId) {
        ICreateRedPacketModel redPacket = new CreateRedPacketModel();
        redPacket.setPrice(price);
        redPacket.setNumber(number);
        redPacket.setMessage(message);
        redPacket.setSourceId(chatId);
        if (type != null) {
            redPacket.setHbSource(type.getHbSource());
        }
        giveRedPacket(redPacket, true);
    }

    private void giveRedPacket(ICreateRedPacketModel redPacket, final boolean group) {
        if (redPacketGrabListener != null) {
            redPacketGrabListener.onRedPacketGrabStart();
        }
        BusinessProvider.getRedPacketsBusiness().sendRedPacket(redPacket, new IBusinessListener<IRedPacketSendResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IRedPacketSendResult result, Object tag) {
                if (result.getResult() == 1) {
                    if (redPacketGrabListener != null) {
                        redPacketGrabListener.onRedPacketGrabbed(result.getCode(), result.getToken(), result.getMessage(), result.getText());
                    }
                } else {
                    fail(false, result.getText());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                String detail = error.getErrorDetail();
                if (!TextUtils.isEmpty(detail)) {
                    IJson json = new RequestParams(detail);
                    if (json.has("errorCode") && json.getInt("errorCode") == ERROR_NOT_ENOUGH) {
                        fail(true, json.has("errorMsg") ? json.getString("errorMsg") : error.getErrorMessage());
                        return;
                    }
                }
                fail(false, error.getErrorMessage());
            }

            private void fail(boolean notEnough, String msg) {
                if (group) {
                    if (redPacketSendListener == null) {
                        return;
                    }
                    if (notEnough) {
                        redPacketSendListener.onRedPacketInsufficient();
                    } else {
                        redPacketSendListener.onRedPacketSendError(msg);
                    }
                } else if (redPacketGrabListener != null) {
                    redPacketGrabListener.onRedPacketGrabError(notEnough, msg);
                }
            }
        }, "giveRedPacket", false);
    }

    /** family: the family's room; else the group chat's. */
    public void enterGroupRoom(boolean family, int chatId) {
        if (roomEnterListener != null) {
            roomEnterListener.onRoomEnterLoading();
        }
        IBusinessListener<IEntryRoomResult> listener = new IBusinessListener<IEntryRoomResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IEntryRoomResult result, Object tag) {
                if (roomEnterListener == null) {
                    return;
                }
                if (result.getRoomEnterModel() != null) {
                    roomEnterListener.onRoomEnterReady(result.getRoomEnterModel());
                } else {
                    roomEnterListener.onRoomEnterError(result.getText());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (roomEnterListener != null) {
                    roomEnterListener.onRoomEnterError(error.getErrorMessage());
                }
            }
        };
        if (family) {
            BusinessProvider.getGroupChatBusiness().enterRoom(chatId, listener, "enterRoom", false);
        } else {
            BusinessProvider.getGroupChatBusiness().reenterRoom(chatId, listener, "enterRoom", false);
        }
    }
}
