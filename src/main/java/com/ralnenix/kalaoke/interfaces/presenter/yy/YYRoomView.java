package com.ralnenix.kalaoke.interfaces.presenter.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.GiftModel2;

/**
 * What the YY room screen asks of its presenter: enter the room, play its video, chat and send
 * gifts and flowers.
 */
public interface YYRoomView {

    void setListener(YYRoomViewListener listener);

    void start();

    void startVideo();

    void pause();

    void release();

    void sendMessage(String text);

    void sendGift(int count, GiftModel2 gift);

    void sendFlower();
}
