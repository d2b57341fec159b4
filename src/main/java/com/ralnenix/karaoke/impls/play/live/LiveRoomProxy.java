package com.ralnenix.karaoke.impls.play.live;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.live.IRoomProxyCallbackListener;
import com.ralnenix.kroom.engine.RoomProxyCallBack;
import com.ralnenix.kroom.engine.RoomProxyEngine;

/**
 * The link to the room server of a room on the app's own room engine (LiveRoomServiceImpl): the
 * requests go to the native RoomProxyEngine, and what the server pushes comes back through
 * RoomProxyCallBack to the listener. Requests the engine has no call for (room commands, mic state
 * and order, cancelling a mic request, resuming, audience time) are kept or dropped, not sent.
 */
public class LiveRoomProxy {

    private final Context context;
    private int userId;
    private int roomId;
    private String sessionId;
    private int micState;
    private String audienceTime = "0";

    public LiveRoomProxy(Context context) {
        this.context = context;
    }

    /** Must run on a thread with a Looper: the server's pushes are handed on on that thread. */
    public void setCallbackListener(IRoomProxyCallbackListener listener) {
        RoomProxyCallBack.setListener(listener);
    }

    /** Logs in to the room; the engine knows the room server, so ip and port are not sent. */
    public void connect(int userId, int roomId, String ip, int port, String sessionId) {
        this.userId = userId;
        this.roomId = roomId;
        this.sessionId = sessionId;
        RoomProxyEngine.login(0, roomId, sessionId, userId, "", 0, 0, 0);
    }

    public void disconnect() {
        RoomProxyEngine.logout();
    }

    /** A public message, with the given info id, to the user (0 for everyone). */
    public void sendText(int toUserId, String text, String infoId) {
        RoomProxyEngine.publicMsg(Integer.parseInt(infoId), text, toUserId);
    }

    /** A public message of the given kind: 0 plain, 1 to a user, 2 barrage, 3 free action. */
    public void sendMessage(int toUserId, String text, int type) {
        RoomProxyEngine.publicMsg(type, text, toUserId);
    }

    public void sendFreeAction(String action, int actionId) {
        RoomProxyEngine.sendDianLiangCmd(actionId, action);
    }

    public void setUserRight(int operatedUserId, short right) {
        RoomProxyEngine.setUserRight(operatedUserId, right);
    }

    /** Asks for a turn on the mic: the song, its minutes and the kind of request. */
    public void orderMic(int type, int totalMinutes, int orderUserId, int songId, int orderMinute, String songPath) {
        RoomProxyEngine.applyMic(orderUserId, songId, orderMinute, totalMinutes, type, sessionId);
    }

    public void requestMic(int orderMinute) {
        RoomProxyEngine.applyMic(userId, 0, orderMinute, orderMinute, 0, sessionId);
    }

    public void sendPrivateMessage(int toUserId, String text) {
        RoomProxyEngine.privateMsg(toUserId, text, "");
    }

    /** A gift from this user: the gift, its icon, how many and to whom, at its price. */
    public void sendGift(int giftId, int targetUserId, int iconId, int count, int price) {
        RoomProxyEngine.sendGift(userId, giftId, count, targetUserId, 0, 0, 0, iconId, price);
    }

    /** Tells the room this user's turn on the mic is about to end. */
    public void notifyBeforeEndMic() {
        RoomProxyEngine.beforGiveupMai();
    }

    public void kickUser(int kickedUserId) {
        RoomProxyEngine.kickUser(kickedUserId);
    }

    /** Moves the user to the head of the mic queue. */
    public void advanceMic(int advancedUserId) {
        RoomProxyEngine.advanceMic(advancedUserId);
    }

    public void cancelMicRequest(int type) {
    }

    public void stopMic() {
        RoomProxyEngine.giveUpMic(userId);
    }

    /** Asks again for the mic list, the managers and the audience. */
    public void refresh() {
        RoomProxyEngine.micList();
        RoomProxyEngine.managerList();
        RoomProxyEngine.audienceList(sessionId);
    }

    public void sendRoomCommand(int type, int commandUserId, int conParam, int songId, int orderMinute, int subType,
                                int tone, int isShield, int noticeEnableFlag) {
    }

    public void setMicState(int state) {
        micState = state;
    }

    public void sendMicOrder(int mood) {
    }

    public void resumeRoom() {
    }

    public void reportAudienceTime(String audienceTime) {
        this.audienceTime = audienceTime;
    }
}
