package com.ralnenix.karaoke.impls.play.live;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/* 聊天室消息的接收者: what RongIMMessageManager hands to the IM client; it takes no message itself */
public abstract class ReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    @Override
    public boolean onReceived(Message message, int left) {
        return false;
    }
}
