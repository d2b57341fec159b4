package com.ralnenix.karaoke.interfaces.live;

import com.ralnenix.karaoke.interfaces.model.IFreeGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;

import java.util.ArrayList;

/* 直播间服务: 进房、麦序、房间消息、礼物和管理 */
public interface ILiveRoomService {

    /* 房间消息的类型 */
    enum MessageType {
        ToUser, Barrage, EverySay, FreeAction, PRIVATE
    }

    /* 管理员列表和管理操作的结果 */
    interface OnManagerListLoaded {
        void onManagerListLoaded(ArrayList<ILiveUserModel> liveUserModels);

        void onManagerListEmpty(boolean isEmpty, String msg);

        void onManagerListError(int errorCode, String errorInfo);

        void onManagerRemoved(int result, String roomName);

        /* 设置/移除管理员和禁言的结果; a listener that does not override it gets none */
        default void onManageResult(int result, String msg) {
        }

        /* 踢人的结果; a listener that does not override it gets none */
        default void onKickResult(boolean success, String msg) {
        }

        /* The names the room's connection gives these results by */
        default void onAuthChanged(int result, String msg) {
            onManageResult(result, msg);
        }

        default void onAuthChangedMsg(int result, String msg) {
            onManageResult(result, msg);
        }

        default void onManagerList(ArrayList<ILiveUserModel> liveUserModels) {
            onManagerListLoaded(liveUserModels);
        }

        default void onKickUserOff(boolean success, String msg) {
            onKickResult(success, msg);
        }
    }

    void exitRoom();

    void login();

    /* The mic list is asked for again: a service takes this name or refreshProxy, each reaching the other. */
    default void refreshMicList() {
        refreshProxy();
    }

    default void refreshProxy() {
        refreshMicList();
    }

    void loadMemberList();

    /* The audience changed: its list is loaded again. */
    default void refreshAudienceList() {
        loadMemberList();
    }

    void enterRoom(ILiveRoomEnterModel liveRoomEnterModel);

    void loadMoreMembers();

    void loadManagerList();

    /* A room message: a service takes this name or sendTypedText, each reaching the other. */
    default int sendRoomMessage(int userId, String msg, MessageType type) {
        return sendTypedText(userId, msg, type);
    }

    default int sendTypedText(int userId, String msg, MessageType type) {
        return sendRoomMessage(userId, msg, type);
    }

    int sendPrivateMessage(int userId, String msg);

    void giveGift(int refId, int target, int pictureId, int count, int combo, int type, int price, int body1,
                  int relationMaiId);

    void notifyBeforeEndMic(ILiveMicMediaModel iLiveMicMediaModel);

    void requestMic(int micIndex, int count, int amount, int type, String songName);

    /* The room's listener: a service takes this name or setRoomListener, each reaching the other. */
    default void setListener(ILiveRoomServiceListener liveRoomServiceListener) {
        setRoomListener(liveRoomServiceListener);
    }

    default void setRoomListener(ILiveRoomServiceListener liveRoomServiceListener) {
        setListener(liveRoomServiceListener);
    }

    void manageUser(int userId, short operation);

    void kickOut(int userId);

    void setFirstMic(int userId);

    void switchMic(int thisIndex);

    void leaveMic(int index);

    void closeMic(int index);

    /* The manager list's listener: a service takes this name or setManagerListListener, each reaching the other. */
    default void setOnManagerListLoaded(OnManagerListLoaded managerListLoaded) {
        setManagerListListener(managerListLoaded);
    }

    default void setManagerListListener(OnManagerListLoaded managerListLoaded) {
        setOnManagerListLoaded(managerListLoaded);
    }

    /*
     * The requests of a room on the app's own room server (LiveRoomServiceImpl); a service on another
     * server takes none of them.
     */
    default int sendText(int userId, String text) {
        return 0;
    }

    default void disconnectProxy() {
    }

    default void sendRoomCommand(int type, int userId, int conParam, int songId, int orderMinute, int subType,
                                 int tone, int isShield, int noticeEnableFlag) {
    }

    default void orderMic(int userId, int totalMinutes, int songId, int orderMinute, String songPath) {
    }

    default void setUserRight(int operatedUserId, short right) {
    }

    default void stopMic(ILiveMicMediaModel param) {
    }

    default void clearManagerIds() {
    }

    default void sendFreeAction(int actionId) {
    }

    default void startFreeGift(IFreeGiftModel freeGift) {
    }

    default void setMicState(int state) {
    }

    default void sendMicOrder(int mood) {
    }

    default void requestMic(int orderMinute) {
    }

    default void resumeRoom() {
    }

    default void resetAudienceTime() {
    }

    default void reportAudienceTime() {
    }

    default void cancelMicRequest(int type) {
    }

    /* The names the room's controller calls the service by: each does the request above. */
    default void leaveRoom() {
        exitRoom();
    }

    default void connect(ILiveRoomEnterModel liveRoomEnterModel) {
        enterRoom(liveRoomEnterModel);
    }

    default int sendMessage(int userId, String msg, MessageType type) {
        return sendRoomMessage(userId, msg, type);
    }

    default int sendChatMessage(int userId, String msg) {
        return sendPrivateMessage(userId, msg);
    }

    default void orderSong(int micIndex, int count, int amount, int type, String songName) {
        requestMic(micIndex, count, amount, type, songName);
    }

    /* The mic list is asked for again. */
    default void requestMic() {
        refreshMicList();
    }
}
