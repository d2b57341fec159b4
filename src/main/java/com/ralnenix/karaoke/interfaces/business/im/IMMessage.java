/*
 * Room messaging contract that uses io.rong.imlib callback types: login takes an Android Context
 * and a token, connect and disconnect manage the session, joinRoom and quitRoom take String room
 * ids, and sendMessage and sendCommand target a room. Connection changes go to the
 * OnStatusChangeListener that is set here, with failures carried as ErrorResult, while room events
 * go to the ILiveRoomServiceListener instances added through addListener.
 */
package com.ralnenix.karaoke.interfaces.business.im;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.live.ILiveRoomService;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;

import io.rong.imlib.IRongCallback;

public interface IMMessage {

    interface OnMessageListener {
    }

    interface OnStatusChangeListener {
        void onConnected();

        void onDisconnected();

        void onReconnecting();

        void onError(ErrorResult errorMessage);
    }

    void login(Context context, String token);

    void connect();

    void disconnect();

    void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener);


    void addListener(ILiveRoomServiceListener listener);


    void joinRoom(String roomId);

    void quitRoom(String roomId);

    void sendMessage(String roomId, String content, ILiveRoomService.MessageType messageType, IRongCallback.ISendMessageCallback callBack, int extra);

    void sendCommand(String roomId, int command);
}
