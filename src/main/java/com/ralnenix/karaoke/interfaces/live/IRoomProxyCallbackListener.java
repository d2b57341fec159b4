/*
 * Every push arrives through one of the abstract methods below, which an implementer must supply.
 * Each default method is a second name that forwards its arguments unchanged to one of those
 * methods. Because of this, a caller may use either name and reaches the same code. An implementer
 * that overrides a default instead cuts that alias off from the shared handler.
 */
package com.ralnenix.karaoke.interfaces.live;

import com.ralnenix.karaoke.interfaces.model.IFreeGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;

import java.util.ArrayList;

/**
 * What the room server pushes, as RoomProxyCallBack hands it on: login, audience and mic lists,
 * mic requests and their replies, messages, gifts, rights and the connection.
 */
public interface IRoomProxyCallbackListener {

    void onProxyDisconnected();

    /**
     * operate is passed through with the login outcome; user goes with it in the same call.
     */
    void onLoginStatus(boolean success, int operate, ILiveUserModel user);

    void onReloginOrKickOff(String user);

    void onReceivePublicText(ILiveMessageModel message);

    /**
     * The flag comes with the list, so one method serves both cases it tells apart.
     */
    void onAudienceList(ArrayList<ILiveUserModel> users, boolean allAudience);

    void onAudienceNumberChanged(int count);

    void onUpdateAudienceTime(String audienceTime);

    void onManagerList(ArrayList<ILiveUserModel> users);

    void onMicList(ArrayList<ILiveMicModel> mics);

    void onMicHint(ILiveMicMediaModel micMediaModel);

    void onOtherMicStart(ILiveMicMediaModel micMediaModel);

    /**
     * Only the mic id and a type come here, not a whole list, so the implementer updates the list
     * it already holds.
     */
    void onUpdateMicList(int micId, int type);

    void onRequestMicStatus(boolean success, String text);

    void onGiveupMicStatus(boolean success, String text);

    void onDeleteMicStatus(boolean success, String text);

    void onPromoteMicStatus(boolean success, String text);

    /**
     * Unlike the other mic and status replies, this one also carries a numeric error code.
     */
    void onSendGiftStatus(boolean success, String text, int errorCode);

    void onAuthChanged(int right, String text);

    void onAuthChangedMsg(int result, String text);

    void onKickUserOff(boolean success, String text);

    void onReceiveNotice(ILiveMessageModel message);

    void onRoomMessage(ILiveMessageModel message);

    void onRecvOwnMessage(int type, ILiveMessageModel message);

    void onReceivePrivateText(ILiveMessageModel message);

    void onPrivateMessageResp(boolean success, String text, boolean received, ILiveMessageModel message);

    void onRecvBarrage(ILiveMessageModel message);

    void onReceiveGift(ILiveMessageModel message);

    void onFreeGift(IFreeGiftModel freeGiftModel);

    /**
     * onFreeAction reaches this method too, with the same user id and count.
     */
    void onStatusChanged(int userId, int count);

    /* The names RoomProxyCallBack hands the pushes on by: each reaches the event above. */
    default void onFreeAction(int userId, int count) {
        onStatusChanged(userId, count);
    }

    default void onReceiveOwnMessage(int type, ILiveMessageModel message) {
        onRecvOwnMessage(type, message);
    }

    default void onLightMsg(IFreeGiftModel freeGiftModel) {
        onFreeGift(freeGiftModel);
    }

    default void onReceiveMessage(ILiveMessageModel message) {
        onRoomMessage(message);
    }

    /**
     * A relogin therefore lands in the same handler as a kick-off, which cannot tell the two apart
     * from the call alone.
     */
    default void onRelogin(String user) {
        onReloginOrKickOff(user);
    }

    default void onOrderMicStatus(boolean success, String text) {
        onRequestMicStatus(success, text);
    }

    /**
     * A user-came message is handled as public text, so it shows wherever public text does.
     */
    default void onUserComeMsg(ILiveMessageModel message) {
        onReceivePublicText(message);
    }

    default void onGiveUpMicStatus(boolean success, String text) {
        onGiveupMicStatus(success, text);
    }

    default void onReceivePrivateMessage(ILiveMessageModel message) {
        onReceivePrivateText(message);
    }

    /**
     * Advance replies and promote replies share one handler.
     */
    default void onAdvanceStatus(boolean success, String text) {
        onPromoteMicStatus(success, text);
    }

    default void onBarrageMsg(ILiveMessageModel message) {
        onRecvBarrage(message);
    }

    /**
     * System messages reach the notice handler, not onRoomMessage.
     */
    default void onSystemMessage(ILiveMessageModel message) {
        onReceiveNotice(message);
    }
}
