/*
 * Calls on the room gateway: login with a token and uid, joining and leaving a room, chat, gifts,
 * flowers, and nick and photo lookups; events come back through the listener given to setListener.
 */
package com.ralnenix.kalaoke.interfaces.business.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYGiftModel;

/**
 * The YY room gateway: login, join a room, chat, send gifts and flowers.
 */
public interface IYYRoomBusiness {

    void setListener(IYYRoomListener listener);

    void sendGift(IYYGiftModel giftModel);

    void getNicks(String nicks);

    void getPhoto(String uid, int logoType);

    void sendFlower(String uid, int num, String name1, String name2);

    void joinRoom(String topSid, String subSid);

    void login(String tltoken, String tluid, ILoginCallback loginCallbackIn);

    void leaveRoom();

    void setNickName(String nickName);

    void sendChat(String nickName, String chat);

    boolean isLoggedIn();

    int getUid();
}
