/*
 * Loads the logged-in user's fans in pages of 20, and sends invitations and letters to them. init
 * records the login manager's user id and then loads the first page tagged "refresh", so loadFans
 * depends on init for userId. The three send methods post a JSON array of recipient ids through
 * the common business, and all three handle the outcome the same way: result 1 calls onRefresh,
 * and any other result shows the server text through showSendFailed. sendLetter leaves a word for
 * one user. When a message callback exists, it also reports the letter to the chat stream, as
 * added on success or removed on failure.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.chatdb.ChatMessageCallback;
import com.ralnenix.karaoke.impls.model.im.ChatMessage;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.ILeaveWordResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetFansResult;
import com.ralnenix.karaoke.interfaces.controller.IInviteLetterController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.me.chat.ChatManager;

import org.json.JSONArray;

public class InviteLetterController implements IInviteLetterController {
    private IInviteLetterListener listener;
    private int pageSize = 20;
    /**
     * Stays 0 until init sets it from the login manager.
     */
    int userId = 0;

    @Override
    public void init() {
        userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        loadFans(0, "refresh");
    }

    public void loadFans(int startId, final String tag) {
        // startId is passed through as the paging start, and pageSize stays 20 because nothing
        // here changes it.
        KaraokeFactory.getInstance().getBusinessFactory().getUserBusiness().getFans(userId, 1, startId, pageSize, new IBusinessListener<IUserGetFansResult>() {
            @Override
            public void onLoading(Object tag) {
                listener.showLoading();
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.showError(error.getErrorMessage());
            }

            @Override
            public void onLoadComplete(IUserGetFansResult result, Object tag) {
                // The tag is cast to String, so it must be one: "refresh" shows the fans with mode
                // 0, and any other tag shows them with mode 1.
                if (((String) tag).equals("refresh")) {
                    listener.showFans(result, 0);
                } else {
                    listener.showFans(result, 1);
                }
            }
        }, tag);
    }

    public void sendInvite(int type, JSONArray toUserId) {
        // Passes the tag "invite"; onLoading shows whatever tag it receives as a toast.
        BusinessProvider.getCommonBusiness().sendJsonArrayRequestWithTag(type, toUserId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
                listener.showToast(tag.toString());
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.showToast(error.getErrorMessage());
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if (result.getResult() == 1) {
                    listener.onRefresh();
                } else {
                    listener.showSendFailed(result.getText());
                }
            }
        }, "invite");
    }

    public void sendInviteMessage(int type, JSONArray toUserId, String messsage) {
        // Works like sendInvite but carries the message text and no tag; onLoading calls onFinish
        // instead of showing a toast.
        BusinessProvider.getCommonBusiness().sendJsonArrayRequestWithExtra(type, toUserId, messsage, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
                listener.onFinish();
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.showToast(error.getErrorMessage());
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if (result.getResult() == 1) {
                    listener.onRefresh();
                } else {
                    listener.showSendFailed(result.getText());
                }
            }
        });
    }

    public void sendInviteRequest(int type, JSONArray toUserId) {
        // The plain version, with no message and no tag; its callbacks match those of
        // sendInviteMessage.
        BusinessProvider.getCommonBusiness().sendJsonArrayRequest(type, toUserId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
                listener.onFinish();
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.showToast(error.getErrorMessage());
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if (result.getResult() == 1) {
                    listener.onRefresh();
                } else {
                    listener.showSendFailed(result.getText());
                }
            }
        });
    }

    public void setListener(IInviteLetterListener listener) {
        this.listener = listener;
    }

    public void sendLetter(String content, final int toUserId, String tag) {
        // Both callbacks build the chat message from sendData.toString(), not from content, so a
        // null sendData would throw there.
        BusinessProvider.getChatBusiness().sendLeaveWord(1, toUserId, content, 6, new IBusinessListener<ILeaveWordResult>() {
            @Override
            public void onLoading(Object sendData) {
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object sendData) {
                // The callback is fetched once and null-checked; with none registered, only the
                // toast appears.
                ChatMessageCallback chatMessageCallback = listener.getMessageManager().getMessageCallback();
                if (chatMessageCallback != null) {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setContent(sendData.toString());
                    chatMessage.setUserId(toUserId);
                    // Message type 1 plus the recipient id describe the entry to remove, matching
                    // the fields set on success.
                    chatMessage.setMessageType(1);
                    chatMessageCallback.onMessageRemoved(chatMessage);
                }
                listener.showToast(error.getErrorMessage());
            }

            @Override
            public void onLoadComplete(ILeaveWordResult response, Object sendData) {
                // Result 1 reports the message, refreshes the ChatManager singleton and then calls
                // onRefresh; any other result only shows the server text.
                if (response.getResult() == 1) {
                    if (listener.getMessageManager().getMessageCallback() != null) {
                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setContent(sendData.toString());
                        chatMessage.setUserId(toUserId);
                        chatMessage.setMessageType(1);
                        listener.getMessageManager().getMessageCallback().onMessageAdded(chatMessage);
                    }
                    ChatManager.getInstance().refresh();
                    listener.onRefresh();
                } else {
                    listener.showSendFailed(response.getText());
                }
            }
        }, tag);
    }


    @Override
    public void release() {

    }

}
