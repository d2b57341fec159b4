/*
 * Turns Zego room events into errors for an ILivePlayStateListener. A disconnect or a kick-out
 * from the room each reports OTHER_ERROR, stream updates are only logged, and the other callbacks
 * are no-ops.
 */
package com.ralnenix.karaoke.impls.play.live.player;

import android.util.Log;

import com.ralnenix.karaoke.interfaces.live.ILivePlayStateListener;
import com.ralnenix.log.Logger;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public class ZegoRoomEventListener implements IZegoRoomCallback
{
    /**
     * Public and may be null; both forwarding callbacks check it first, so events that arrive with
     * no listener are dropped.
     */
    public ILivePlayStateListener stateListener;

    public ZegoRoomEventListener(ILivePlayStateListener listener)
    {
        this.stateListener = listener;
    }

    @Override
    public void onTempBroken(int i, String s)
    {

    }

    @Override
    public void onReconnect(int reason, String roomId)
    {

    }

    @Override
    public void onDisconnect(int reason, String roomId)
    {
        // Only the disconnect path writes the reason code and room id to the platform log before
        // reporting.
        Log.v("onDisconnect","onDisconnect" +reason+"-----"+roomId);
        if(this.stateListener !=null)
        this.stateListener.onError(ILivePlayStateListener.ERRORTYPE.OTHER_ERROR);
    }

    @Override
    public void onKickOut(int reason, String roomId)
    {
        // A kick-out is reported with the same error type as a disconnect, so the listener
        // receives the same value for both.
        if(this.stateListener !=null)
        {

            this.stateListener.onError(ILivePlayStateListener.ERRORTYPE.OTHER_ERROR);
        }

    }


    @Override
    public void onStreamUpdated(int i, ZegoStreamInfo[] zegoStreamInfos, String s)
    {
        Logger.info("ZegoLivePlayer", "onStreamUpdated" + i + "|" + s);
        if (zegoStreamInfos != null && zegoStreamInfos.length > 0)
        {

        }
    }
    @Override
    public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s)
    {

    }
    @Override
    public void onRecvCustomCommand(String s, String s1, String s2, String s3)
    {

    }
}
