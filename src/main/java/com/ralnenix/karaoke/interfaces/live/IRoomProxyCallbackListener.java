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

    void onLoginStatus(boolean success, int operate, ILiveUserModel user);

    void onRelogin(String user);

    void onUserComeMsg(ILiveMessageModel message);

    void onAudienceList(ArrayList<ILiveUserModel> users, boolean allAudience);

    void onAudienceNumberChanged(int count);

    void onUpdateAudienceTime(String audienceTime);

    void onManagerList(ArrayList<ILiveUserModel> users);

    void onMicList(ArrayList<ILiveMicModel> mics);

    void onMicHint(ILiveMicMediaModel micMediaModel);

    void onOtherMicStart(ILiveMicMediaModel micMediaModel);

    void onUpdateMicList(int micId, int type);

    void onOrderMicStatus(boolean success, String text);

    void onGiveUpMicStatus(boolean success, String text);

    void onDeleteMicStatus(boolean success, String text);

    void onAdvanceStatus(boolean success, String text);

    void onSendGiftStatus(boolean success, String text, int errorCode);

    void onAuthChanged(int right, String text);

    void onAuthChangedMsg(int result, String text);

    void onKickUserOff(boolean success, String text);

    void onSystemMessage(ILiveMessageModel message);

    void onReceiveMessage(ILiveMessageModel message);

    void onReceiveOwnMessage(int type, ILiveMessageModel message);

    void onReceivePrivateMessage(ILiveMessageModel message);

    void onPrivateMessageResp(boolean success, String text, boolean received, ILiveMessageModel message);

    void onBarrageMsg(ILiveMessageModel message);

    void onReceiveGift(ILiveMessageModel message);

    void onLightMsg(IFreeGiftModel freeGiftModel);

    void onFreeAction(int userId, int count);
}
