/*
 * Room service shared as one instance: it forwards outgoing room requests to a LiveRoomProxy and
 * routes the proxy's callbacks to the room listener, with a few also sent to the manager-list
 * listener. Connecting runs on new background threads. enterRoom stores the enter model and
 * connects, and a disconnect callback reconnects with that stored model and then reports
 * onReconnected. Local state kept alongside the proxy is a manager-id list and the last audience
 * time from the server, which reportAudienceTime and resetAudienceTime send back.
 */
package com.ralnenix.karaoke.impls.business.live;

import android.content.Context;
import android.util.Log;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.play.live.LiveRoomProxy;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomService;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.live.IRoomProxyCallbackListener;
import com.ralnenix.karaoke.interfaces.model.IFreeGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;

import java.util.ArrayList;

public class LiveRoomServiceImpl implements ILiveRoomService {

    private ILiveRoomServiceListener roomListener;
    private ILiveRoomEnterModel roomEnterModel;
    /**
     * Static because the private constructor reads it to build the proxy, so getInstance must set
     * it before constructing. Only the first non-null context passed in is kept.
     */
    private static Context context;
    private LiveRoomProxy proxy;

    /**
     * Plain list: adding an id twice stores it twice, and removeManagerId drops one copy at a
     * time.
     */
    private ArrayList<Integer> managerIds = new ArrayList<Integer>();

    /**
     * Starts as "0", is overwritten by each onUpdateAudienceTime callback, and is sent back by
     * reportAudienceTime.
     */
    private String audienceTime = "0";

    public ArrayList<ILiveUserModel> audienceList = new ArrayList<ILiveUserModel>();

    private static LiveRoomServiceImpl instance;

    /**
     * Callbacks are installed once here, so every proxy event for the life of this instance goes
     * through the listener built in initProxyCallbacks.
     */
    private LiveRoomServiceImpl() {
        proxy = new LiveRoomProxy(context);
        initProxyCallbacks();
    }

    public static LiveRoomServiceImpl getInstance(Context context) {
        if (LiveRoomServiceImpl.context == null) {
            LiveRoomServiceImpl.context = context;
        }
        if (instance == null) {
            synchronized (LiveRoomServiceImpl.class) {
                if (instance == null) {
                    instance = new LiveRoomServiceImpl();
                }
            }
        }

        return instance;
    }

    private void initProxyCallbacks() {
        proxy.setCallbackListener(new IRoomProxyCallbackListener() {


            @Override
            public void onProxyDisconnected() {
                Log.v("live", "onProxyDisconnected");
                // Reconnects on a new thread with the model stored by enterRoom, so enterRoom must
                // have run before a disconnect. onReconnected fires on that thread after connect
                // returns, not on the thread that got the callback.
                new Thread() {
                    @Override
                    public void run() {
                        proxy.connect(roomEnterModel.getUserId(), roomEnterModel.getRoomId(), roomEnterModel.getIp(), roomEnterModel.getTcpPort(), roomEnterModel.getSessionId());
                        if (roomListener != null) {
                            roomListener.onReconnected();
                        }
                        super.run();
                    }
                }.start();
            }

            @Override
            public void onAudienceNumberChanged(int i) {
                Log.v("live", "onAudienceNumberChanged");
                if (roomListener != null) {
                    roomListener.onAudienceNumberChanged(i);
                }
            }

            @Override
            public void onStatusChanged(int i, int i1) {
                if (roomListener != null) {
                    roomListener.onStatusChanged(i, i1);
                }
            }

            @Override
            public void onRecvOwnMessage(int type, ILiveMessageModel liveMessageModel) {
                Log.v("live", "onRecvOwenMessage");
                if (roomListener != null) {
                    roomListener.onRecvOwnMessage(type, liveMessageModel);
                }
            }

            @Override
            public void onAuthChanged(int code, String errorMsg) {
                Log.v("live", "onAuthChanged");
                // Code 11 goes to onAuthChangedNotice and any other code goes to onAuthChanged.
                // The manager-list listener receives every code.
                if (code == 11) {
                    if (roomListener != null) {
                        roomListener.onAuthChangedNotice(errorMsg);
                    }
                } else {
                    if (roomListener != null) {
                        roomListener.onAuthChanged(code, errorMsg);
                    }
                }

                if (managerListListener != null) {
                    managerListListener.onAuthChanged(code, errorMsg);
                }
            }

            @Override
            public void onFreeGift(IFreeGiftModel freeGiftModel) {
                if (roomListener != null) {
                    roomListener.onFreeGift(freeGiftModel);
                }
            }

            @Override
            public void onRoomMessage(ILiveMessageModel liveMessageModel) {
                if (roomListener != null) {
                    roomListener.onRoomMessage(liveMessageModel);
                }
            }

            @Override
            public void onMicHint(ILiveMicMediaModel iLiveMicMediaModel) {
                Log.e("live", "onMicHint");
                if (roomListener != null) {
                    roomListener.onMicHint(iLiveMicMediaModel);
                }
            }

            @Override
            public void onReloginOrKickOff(String user) {
                Log.v("live", "onReloginOrKickOff");
                if (roomListener != null) {
                    roomListener.onReloginOrKickOff(user);
                }
            }

            @Override
            public void onMicList(ArrayList<ILiveMicModel> liveMicModels) {
                Log.v("live", "onMicList");
                if (roomListener != null) {
                    roomListener.onMicList(liveMicModels);
                }
            }

            @Override
            public void onAudienceList(ArrayList<ILiveUserModel> iLiveUserModels, boolean allAudience) {
                Log.v("live", "onAudienceList");
                if (roomListener != null) {
                    roomListener.onAudienceList(iLiveUserModels, allAudience);
                }
            }

            @Override
            public void onLoginStatus(boolean success, int operate, ILiveUserModel errorMsg) {
                Log.v("live", "onLoginStatus");
                // Only a success passes operate and the user model on; a failure calls
                // onLoginFailed with no details.
                if (success) {
                    if (roomListener != null) {
                        roomListener.onLoginSuccess(operate, errorMsg);
                    }
                } else {
                    if (roomListener != null) {
                        roomListener.onLoginFailed();
                    }
                }
            }

            @Override
            public void onRequestMicStatus(boolean success, String errorMsg) {
                Log.v("live", "onRequestMicStatus");
                if (success) {
                    if (roomListener != null) {
                        roomListener.onRequestMicSuccess(errorMsg);
                    }
                } else {
                    if (roomListener != null) {
                        roomListener.onRequestMicFailed(errorMsg);
                    }
                }
            }

            @Override
            public void onSendGiftStatus(boolean success, String errorMsg, int operator) {
                Log.v("live", "onSendGiftStatus");
                if (success) {
                    if (roomListener != null) {
                        roomListener.onSendGiftSuccess();
                    }
                } else {
                    // A failed gift whose operator equals 10000005 is reported as rejected; any
                    // other failure is reported as failed, with the same message.
                    if (operator == 10000005) {
                        if (roomListener != null) {
                            roomListener.onSendGiftRejected(errorMsg);
                        }
                    } else {
                        if (roomListener != null) {
                            roomListener.onSendGiftFailed(errorMsg);
                        }
                    }
                }
            }

            @Override
            public void onPrivateMessageResp(boolean success, String message, boolean sendOrRecv, ILiveMessageModel ILiveMessageModel) {
                Log.v("live", "onPrivateMessageResp");
                // sendOrRecv false is the send side and true is the receive side. A send failure
                // passes the message text, while a receive failure passes the message model. On
                // success, both sides call onPrivateMessage with the direction flag.
                if (!sendOrRecv) {// 发送
                    if (!success) {
                        if (roomListener != null) {
                            roomListener.onPrivateMessageSendFailed(message);
                        }
                    } else {
                        if (roomListener != null) {
                            roomListener.onPrivateMessage(sendOrRecv, message, ILiveMessageModel);
                        }
                    }
                } else {// 接收
                    if (!success) {
                        if (roomListener != null) {
                            roomListener.onPrivateMessageRecvFailed(ILiveMessageModel);
                        }
                    } else {
                        if (roomListener != null) {
                            roomListener.onPrivateMessage(sendOrRecv, message, ILiveMessageModel);
                        }
                    }
                }
            }

            @Override
            public void onUpdateMicList(int i, int i1) {
                Log.v("live", "onUpdateMicList");
                if (roomListener != null) {
                    roomListener.onUpdateMicList(i, i1);
                }
            }

            @Override
            public void onAuthChangedMsg(int code, String errorMsg) {
                Log.v("live", "onAuthChangedMsg");
                if (roomListener != null) {
                    roomListener.onAuthChangedMsg(errorMsg);
                }
                if (managerListListener != null) {
                    managerListListener.onAuthChangedMsg(code, errorMsg);
                }
            }

            @Override
            public void onReceivePublicText(ILiveMessageModel ILiveMessageModel) {
                Log.v("live", "onReceivePublicText");
                if (roomListener != null) {
                    roomListener.onReceivePublicText(ILiveMessageModel);
                }
            }

            @Override
            public void onOtherMicStart(ILiveMicMediaModel iLiveMicMediaModel) {
                Log.v("live", "onOtherMicStart");
                if (roomListener != null) {
                    roomListener.onOtherMicStart(iLiveMicMediaModel);
                }
            }

            @Override
            public void onUpdateAudienceTime(String audienceTime) {
                Log.v("live", "onUpdateAudienceTime==========" + audienceTime);
                // Only stored, not forwarded to any listener; reportAudienceTime later sends it
                // back.
                LiveRoomServiceImpl.this.audienceTime = audienceTime;
            }

            @Override
            public void onManagerList(ArrayList<ILiveUserModel> iLiveUserModels) {
                // Both listeners get the list, so the manager screen and the room view see the
                // same update.
                if (roomListener != null) {
                    roomListener.onManagerList(iLiveUserModels);
                }
                if (managerListListener != null) {
                    managerListListener.onManagerList(iLiveUserModels);
                }
            }

            @Override
            public void onGiveupMicStatus(boolean success, String errorMsg) {
                Log.v("live", "onGiveupMicStatus");
                if (success) {
                    if (roomListener != null) {
                        roomListener.onGiveupMicSuccess(errorMsg);
                    }
                } else {
                    if (roomListener != null) {
                        roomListener.onGiveupMicFailed(errorMsg);
                    }
                }
            }

            @Override
            public void onReceivePrivateText(ILiveMessageModel ILiveMessageModel) {
                Log.v("live", "onReceivePrivateText");
                if (roomListener != null) {
                    roomListener.onReceivePrivateText(ILiveMessageModel);
                }
            }

            @Override
            public void onDeleteMicStatus(boolean success, String errorMsg) {
                Log.v("live", "onDeleteMicStatus");
                if (success) {
                    if (roomListener != null) {
                        roomListener.onDeleteMicSuccess(errorMsg);
                    }
                } else {
                    if (roomListener != null) {
                        roomListener.onDeleteMicFailed(errorMsg);
                    }
                }
            }

            @Override
            public void onReceiveGift(ILiveMessageModel ILiveMessageModel) {
                Log.v("live", "onReceiveGift");
                if (roomListener != null) {
                    roomListener.onReceiveGift(ILiveMessageModel);
                }
            }

            @Override
            public void onPromoteMicStatus(boolean success, String errorMsg) {
                Log.v("live", "onPremoteMicStatus");
                if (success) {
                    if (roomListener != null) {
                        roomListener.onPromoteMicSuccess(errorMsg);
                    }
                } else {
                    if (roomListener != null) {
                        roomListener.onPromoteMicFailed(errorMsg);
                    }
                }
            }

            @Override
            public void onRecvBarrage(ILiveMessageModel liveMessageModel) {
                Log.v("live", "onRecvBarrage");

                if (roomListener != null) {
                    roomListener.onRecvBarrage(liveMessageModel);
                }


            }

            @Override
            public void onKickUserOff(boolean success, String errorMsg) {
                Log.v("live", "onKickUserOff");
                if (success) {
                    if (roomListener != null) {
                        roomListener.onKickUserOffSuccess(errorMsg);
                    }
                } else {
                    if (roomListener != null) {
                        roomListener.onKickUserOffFailed(errorMsg);
                    }
                }

                // The manager-list listener gets the outcome whether the kick succeeded or failed.
                if (managerListListener != null) {
                    managerListListener.onKickUserOff(success, errorMsg);
                }
            }

            @Override
            public void onReceiveNotice(ILiveMessageModel liveMicMediaModel) {

                if (roomListener != null) {
                    roomListener.onReceiveNotice(liveMicMediaModel);
                }
            }
        });
    }


    @Override
    public int sendText(int userId, String text) {
        // Always passes "111" as the third argument and always returns 0, whatever the proxy does.
        proxy.sendText(userId, text, "111");
        return 0;
    }

    @Override
    public int sendTypedText(int userId, String text, MessageType type) {
        // Maps the type to a number, for example Barrage gives 2. FreeAction gives 3, ToUser gives
        // 1, and any other type gives 0.
        proxy.sendMessage(userId, text,
                type == MessageType.FreeAction ? 3 :
                        type == MessageType.Barrage ? 2 :
                                type == MessageType.ToUser ? 1 : 0);
        return 0;
    }


    @Override
    public void disconnectProxy() {
        // Disconnects on a new thread, so this returns before the proxy has disconnected.
        new Thread() {
            @Override
            public void run() {
                proxy.disconnect();
                super.run();
            }
        }.start();
    }

    @Override
    public void sendRoomCommand(int type, int userId, int conParam, int songId, int orderMinute, int subType, int tone, int isShield, int noticeEnableFlag) {
        proxy.sendRoomCommand(type, userId, conParam, songId, orderMinute, subType, tone, isShield, noticeEnableFlag);
    }


    @Override
    public void orderMic(int userId, int totalMinutes, int songId, int orderMinute, String songPath) {
        // userId 为 -1 时类型为 2，为 0 时类型为 1，其余为 0
        int type = (userId == -1) ? 2 : ((userId == 0) ? 1 : 0);
        Log.e("orderMic", type+" "+totalMinutes+" "+userId+" "+songId+" "+songPath);
        // The proxy takes type and totalMinutes before userId, which differs from this method's
        // parameter order.
        proxy.orderMic(type, totalMinutes, userId, songId, orderMinute, songPath);
    }


    @Override
    public void setUserRight(int operatedUserId, short right) {
        proxy.setUserRight(operatedUserId, right);
        Log.v("live", "liveroomservice setUserRight");
    }

    @Override
    public void setRoomListener(ILiveRoomServiceListener roomListener) {
        this.roomListener = roomListener;
    }

    @Override
    public void stopMic(ILiveMicMediaModel param) {
        // The model passed in is not used; the proxy stops the mic with no arguments.
        proxy.stopMic();
    }

    ;

    @Override
    public void enterRoom(final ILiveRoomEnterModel enterModel) {
        // A null model is ignored and leaves the previous model in place. Otherwise the model is
        // stored for reconnects and login, and the connect runs on a new thread.
        if (enterModel != null) {
            this.roomEnterModel = enterModel;
            new Thread() {
                @Override
                public void run() {
                    proxy.connect(enterModel.getUserId(), enterModel.getRoomId(), enterModel.getIp(), enterModel.getTcpPort(), enterModel.getSessionId());
                    super.run();
                }
            }.start();

        }
    }

    public void addManagerId(int id) {
        managerIds.add(id);
    }

    public void removeManagerId(int id) {
        // Integer.valueOf makes this call remove(Object), removing the first matching id rather
        // than the element at index id.
        managerIds.remove(Integer.valueOf(id));
    }

    public boolean isManagerId(int id) {
        return managerIds.contains(id);
    }

    @Override
    public void clearManagerIds() {
        managerIds.clear();

    }

    ;

    @Override
    public void sendFreeAction(int actionId) {


        // The text always comes from the free_action_light string resource, whatever actionId is;
        // only the id varies between actions.
        String action = context.getResources().getString(R.string.free_action_light);

        proxy.sendFreeAction(action, actionId);
    }

    @Override
    public void setMicState(int state) {
        proxy.setMicState(state);

    }


    @Override
    public void sendMicOrder(int mood) {
        proxy.sendMicOrder(mood);

    }

    @Override
    public void requestMic(int orderMinute) {
        proxy.requestMic(orderMinute);
    }

    @Override
    public void resumeRoom() {
        proxy.resumeRoom();
    }

    @Override
    public void resetAudienceTime() {
        // Resets the stored value and reports "0" at once.
        audienceTime = "0";
        proxy.reportAudienceTime(audienceTime);
    }

    ;

    @Override
    public void reportAudienceTime() {
        proxy.reportAudienceTime(audienceTime);
    }

    ;

    @Override
    public void cancelMicRequest(int type) {
        proxy.cancelMicRequest(type);
    }
    ;

    /**
     * When null, the manager-side copies of the auth, kick and manager-list callbacks are dropped.
     */
    OnManagerListLoaded managerListListener;

    @Override
    public void setManagerListListener(OnManagerListLoaded managerListListener) {
        this.managerListListener = managerListListener;
    }


    @Override
    public void refreshProxy() {
        proxy.refresh();
    }

    @Override
    public void exitRoom() {
        // Only disconnects; roomEnterModel is kept, so login can enter the same room again.
        disconnectProxy();
    }

    /** Logs in again to the room last entered. */
    @Override
    public void login() {
        // If no room was ever entered, the model is null and enterRoom does nothing.
        enterRoom(roomEnterModel);
    }

    @Override
    public void loadMemberList() {
        // loadMemberList, loadMoreMembers, loadManagerList and refreshProxy all make this same
        // proxy.refresh call.
        proxy.refresh();
    }

    @Override
    public void loadMoreMembers() {
        proxy.refresh();
    }

    @Override
    public void loadManagerList() {
        proxy.refresh();
    }

    @Override
    public int sendPrivateMessage(int userId, String msg) {
        // Always returns 0, whatever the proxy does with the message.
        proxy.sendPrivateMessage(userId, msg);
        return 0;
    }

    @Override
    public void giveGift(int refId, int target, int pictureId, int count, int combo, int type, int price, int body1,
                         int relationMaiId) {
        // Only refId, target, pictureId, count and price reach the proxy; combo, type, body1 and
        // relationMaiId are dropped.
        proxy.sendGift(refId, target, pictureId, count, price);
    }

    @Override
    public void notifyBeforeEndMic(ILiveMicMediaModel iLiveMicMediaModel) {
        // The model is not passed on; the proxy call takes no arguments.
        proxy.notifyBeforeEndMic();
    }

    /** The room server takes a turn by its minutes only: the count asked for. */
    @Override
    public void requestMic(int micIndex, int count, int amount, int type, String songName) {
        requestMic(count);
    }

    @Override
    public void manageUser(int userId, short operation) {
        // Same as setUserRight: the operation value is sent as the user's right.
        setUserRight(userId, operation);
    }

    @Override
    public void kickOut(int userId) {
        proxy.kickUser(userId);
    }

    @Override
    public void setFirstMic(int userId) {
        proxy.advanceMic(userId);
    }

    /** The room server moves no one between mics and closes none: these are not sent. */
    @Override
    public void switchMic(int thisIndex) {
    }

    @Override
    public void leaveMic(int index) {
    }

    @Override
    public void closeMic(int index) {
    }
}
