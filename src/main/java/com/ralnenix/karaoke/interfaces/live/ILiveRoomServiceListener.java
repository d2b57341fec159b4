/*
 * Receives a live room service's events: audience, managers, mic list and mic turns, messages,
 * gifts, kicks and the connection. An implementation writes the abstract callbacks. Most default
 * methods are other names that senders call, and each of those passes its arguments unchanged to
 * one core callback. A few defaults do nothing, so those events are dropped unless overridden.
 * Some chains take two hops, such as onStyledMessage to onPublicMessage to onReceiveNotice.
 */
package com.ralnenix.karaoke.interfaces.live;

import com.ralnenix.karaoke.interfaces.model.IFreeGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;

import java.util.ArrayList;

/* 直播间服务的事件: 观众、麦序、消息、礼物和连接状态 */
public interface ILiveRoomServiceListener {
    /**
     * Also reached by onAudienceList and onMemberListLoaded, with the list and flag passed as
     * given.
     */
    void onReceiveAudienceList(ArrayList<ILiveUserModel> mlist, boolean f);

    /**
     * Also reached by onOnlineUserNumChanged and onAudienceNumberChanged.
     */
    void onReceiveAudienceNumber(int usrCount);

    /**
     * Also reached by onLight, onStatusChanged and onLightReceived, each passing the user id and
     * count.
     */
    void onFreeAction(int userId, int count);

    /**
     * Also reached by onManagerList and onManagerListLoaded.
     */
    void onReceiveManagerList(ArrayList<ILiveUserModel> mlist);

    /**
     * Also reached by onMicList and onMicListLoaded.
     */
    void onReceiveMicList(ArrayList<ILiveMicModel> mlist);

    /**
     * Reached by onMicMediaUpdate and onMicHint, while onMicMediaStart goes to onOtherMicStart
     * instead.
     */
    void onMyMicStart(ILiveMicMediaModel model);

    /**
     * Also reached by onRecvOwnMessage with the same index and message.
     */
    void onReceiveMessage(int index, ILiveMessageModel model);

    /**
     * Also reached by onFreeGift and onFirstLight.
     */
    void onReceiveFreeGift(IFreeGiftModel model);

    /**
     * Room lines end here from onRoomMessage, onLiveMessage, onPublicMessage (and so from
     * onStyledMessage and onReceivePublicText), and from onSystemMessage when the message has no
     * red packet.
     */
    void onReceiveNotice(ILiveMessageModel model);

    /**
     * Reached by onPrivateMessage with one message and by onChatMessage; the three-argument
     * onPrivateMessage goes to onPrivateMessageSuccess instead.
     */
    void onReceivePrivateMessage(ILiveMessageModel model);

    /**
     * No default method here forwards to it, so only a direct call reaches it.
     */
    void onReceivePrivateText(ILiveMessageModel message);

    /* A gift reaches a listener by either name: each listener takes one of the two. */
    default void onReceiveGift(ILiveMessageModel message) {
        onGiftMessage(message);
    }

    /* A gift the room's server pushes to the room: shown as a received gift. */
    default void onGiftMessage(ILiveMessageModel message) {
        onReceiveGift(message);
    }

    /**
     * Also reached by onBarrageMessage and onRecvBarrage.
     */
    void onReceiveBarrage(ILiveMessageModel msg);

    /**
     * Reached from onSystemMessage when the message carries a red packet.
     */
    void onReceiveRedPacket(ILiveMessageModel msg);

    void onDisconnect();

    /**
     * Also reached by onKickedOut, so a kick-out and a relogin share this handler.
     */
    void onReloginOrKickOff(String msg);

    /**
     * Also reached by onLiveStart with the same seat and user.
     */
    void onLoginSuccess(int seat, ILiveUserModel user);

    /**
     * Also reached by onSelfMicChanged and onRequestMicSuccess.
     */
    void onOrderMicSuccess(String msg);

    /**
     * Also reached by onRequestMicFailed.
     */
    void onOrderMicFailed(String msg);

    /**
     * Also reached by onGiveupMicSuccess, the name spelled with a lowercase u.
     */
    void onGiveUpMicSuccess(String msg);

    void onGiveUpMicFailed(String msg);

    void onDeleteMicSuccess(String msg);

    void onDeleteMicFailed(String msg);

    /**
     * Also reached by onCutMicSuccess.
     */
    void onPromoteMicSuccess(String msg);

    /**
     * Takes both onFirstMicFailed and onCutMicFailed, so this callback cannot tell the two
     * failures apart.
     */
    void onPromoteMicFailed(String msg);

    /**
     * Also reached by onUpdateMicList and onMicChanged, with the argument order kept.
     */
    void onMicStatusChanged(int micStatus, int status);

    /**
     * Also reached by onAdminNotice and onSendMessageError, each passing its code and text.
     */
    void onRoomNotice(int code, String msg);

    /**
     * Also reached by onSysToast.
     */
    void onRequestFailed(String msg);

    void onLoginFailed();

    void onRequestError(String msg);

    /**
     * Not reached from onAuthChangedNotice, which goes to onSpeakChanged instead.
     */
    void onAuthChanged(int seat, String msg);

    void onSpeakChanged(String msg);

    void onAuthChangedMsg(String msg);

    /**
     * Also reached by onPrivateChatMessage and by the three-argument onPrivateMessage.
     */
    void onPrivateMessageSuccess(boolean isSuccess, String msg, ILiveMessageModel saysModel);

    void onPrivateMessageFailed(String msg);

    /**
     * Also reached by onMicMediaStart.
     */
    void onOtherMicStart(ILiveMicMediaModel model);

    void onOtherMicStop();

    /**
     * Also reached by onUserKicked and onKickUserOffSuccess.
     */
    void onKickUserComplete(String msg);

    /**
     * Also reached by onKickUserOffFailed and onKickFailed.
     */
    void onKickUserFailed(String msg);

    void onReceiveTip(ILiveMessageModel msg);

    void onRoomLoading();

    /* Events a room may leave unshown: by default they are ignored. */
    default void onSendGiftSuccess() {
    }

    /* The server refused the gift, for instance for want of balance. */
    default void onSendGiftRejected(String msg) {
    }

    /**
     * Also reached by onSendFailed; with no override, both are dropped.
     */
    default void onSendGiftFailed(String msg) {
    }

    /* A public chat line of the room goes where the room's notices go: into its message list. */
    default void onPublicMessage(ILiveMessageModel message) {
        onReceiveNotice(message);
    }

    /**
     * Does nothing by default, and no other default here reaches it.
     */
    default void onUserMessage(ILiveMessageModel message) {
    }

    default void onReconnected() {
    }

    /* The names the room's server messages call the listener by: each reaches the event above. */
    default void onPrivateMessage(ILiveMessageModel message) {
        onReceivePrivateMessage(message);
    }

    default void onPrivateChatMessage(boolean isSuccess, String msg, ILiveMessageModel message) {
        onPrivateMessageSuccess(isSuccess, msg, message);
    }

    default void onChatMessage(ILiveMessageModel message) {
        onReceivePrivateMessage(message);
    }

    default void onAdminNotice(int code, String msg) {
        onRoomNotice(code, msg);
    }

    default void onOnlineUserNumChanged(int usrCount) {
        onReceiveAudienceNumber(usrCount);
    }

    default void onBarrageMessage(ILiveMessageModel message) {
        onReceiveBarrage(message);
    }

    default void onStyledMessage(ILiveMessageModel message) {
        // Two hops: first onPublicMessage, then by default onReceiveNotice.
        onPublicMessage(message);
    }

    default void onRoomMessage(ILiveMessageModel message) {
        onReceiveNotice(message);
    }

    default void onLiveMessage(ILiveMessageModel message) {
        onReceiveNotice(message);
    }

    /* A system line that carries a red packet is a red packet; any other is a notice. */
    default void onSystemMessage(ILiveMessageModel message) {
        // The message must not be null, since getRedPacket is called on it. For example, a line
        // whose getRedPacket returns a packet goes only to onReceiveRedPacket and never to
        // onReceiveNotice.
        if (message.getRedPacket() != null) {
            onReceiveRedPacket(message);
        } else {
            onReceiveNotice(message);
        }
    }

    default void onSysToast(String msg) {
        onRequestFailed(msg);
    }

    default void onUserKicked(String msg) {
        onKickUserComplete(msg);
    }

    default void onKickedOut(String msg) {
        onReloginOrKickOff(msg);
    }

    default void onSelfMicChanged(String msg) {
        onOrderMicSuccess(msg);
    }

    default void onMicMediaStart(ILiveMicMediaModel model) {
        onOtherMicStart(model);
    }

    default void onMicMediaUpdate(ILiveMicMediaModel model) {
        onMyMicStart(model);
    }

    default void onMicEnded() {
        onOtherMicStop();
    }

    default void onLight(int userId, int count) {
        onFreeAction(userId, count);
    }

    default void onFreeGift(IFreeGiftModel model) {
        onReceiveFreeGift(model);
    }

    /* The names the room's connection calls the listener by: each reaches the event above. */
    default void onAudienceNumberChanged(int usrCount) {
        onReceiveAudienceNumber(usrCount);
    }

    default void onStatusChanged(int userId, int count) {
        onFreeAction(userId, count);
    }

    default void onRecvOwnMessage(int index, ILiveMessageModel model) {
        onReceiveMessage(index, model);
    }

    default void onAuthChangedNotice(String msg) {
        onSpeakChanged(msg);
    }

    default void onMicHint(ILiveMicMediaModel model) {
        onMyMicStart(model);
    }

    default void onMicList(ArrayList<ILiveMicModel> mlist) {
        onReceiveMicList(mlist);
    }

    default void onAudienceList(ArrayList<ILiveUserModel> mlist, boolean f) {
        onReceiveAudienceList(mlist, f);
    }

    default void onManagerList(ArrayList<ILiveUserModel> mlist) {
        onReceiveManagerList(mlist);
    }

    default void onRequestMicSuccess(String msg) {
        onOrderMicSuccess(msg);
    }

    default void onRequestMicFailed(String msg) {
        onOrderMicFailed(msg);
    }

    default void onGiveupMicSuccess(String msg) {
        onGiveUpMicSuccess(msg);
    }

    default void onGiveupMicFailed(String msg) {
        onGiveUpMicFailed(msg);
    }

    default void onUpdateMicList(int micStatus, int status) {
        onMicStatusChanged(micStatus, status);
    }

    default void onPrivateMessage(boolean isSuccess, String msg, ILiveMessageModel saysModel) {
        onPrivateMessageSuccess(isSuccess, msg, saysModel);
    }

    default void onPrivateMessageSendFailed(String msg) {
        onPrivateMessageFailed(msg);
    }

    default void onReceivePublicText(ILiveMessageModel message) {
        onPublicMessage(message);
    }

    default void onRecvBarrage(ILiveMessageModel msg) {
        onReceiveBarrage(msg);
    }

    default void onKickUserOffSuccess(String msg) {
        onKickUserComplete(msg);
    }

    default void onKickUserOffFailed(String msg) {
        onKickUserFailed(msg);
    }

    /* The names the room's play service calls the listener by: each reaches the event above. */
    default void onMemberListLoaded(ArrayList<ILiveUserModel> mlist, boolean f) {
        onReceiveAudienceList(mlist, f);
    }

    default void onManagerListLoaded(ArrayList<ILiveUserModel> mlist) {
        onReceiveManagerList(mlist);
    }

    default void onMicListLoaded(ArrayList<ILiveMicModel> mlist) {
        onReceiveMicList(mlist);
    }

    default void onMicChanged(int micStatus, int status) {
        onMicStatusChanged(micStatus, status);
    }

    default void onFirstMicFailed(String msg) {
        onPromoteMicFailed(msg);
    }

    default void onCutMicFailed(String msg) {
        onPromoteMicFailed(msg);
    }

    default void onCutMicSuccess(String msg) {
        onPromoteMicSuccess(msg);
    }

    default void onKickFailed(String msg) {
        onKickUserFailed(msg);
    }

    default void onSpecialError(String msg) {
        // onSendGiftRejected is empty by default, so this message is dropped unless one of the two
        // is overridden.
        onSendGiftRejected(msg);
    }

    default void onSendFailed(String msg) {
        onSendGiftFailed(msg);
    }

    default void onSendMessageError(int code, String msg) {
        onRoomNotice(code, msg);
    }

    default void onLightReceived(int userId, int count) {
        onFreeAction(userId, count);
    }

    default void onFirstLight(IFreeGiftModel model) {
        onReceiveFreeGift(model);
    }

    default void onLiveStart(int seat, ILiveUserModel user) {
        onLoginSuccess(seat, user);
    }

    default void onConnectionLost() {
        onDisconnect();
    }

    /**
     * Does nothing, and no other default reaches it.
     */
    default void onPrivateMessageRecvFailed(ILiveMessageModel message) {
    }
}
