/*
 * Receives player callbacks from the Zego live room SDK and records two of them, play state and
 * stream quality. Each goes both to a log file under AppConfig.cacheDir and to the debug log under
 * one tag; the remaining callbacks do nothing.
 */
package com.ralnenix.karaoke.impls.play.live.player;

import com.ralnenix.karaoke.impls.prefs.AppConfig;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.log.Logger;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;

public class ZegoLivePlayerLogger implements IZegoLivePlayerCallback
{
    @Override
    public void onPlayStateUpdate(int i, String s)
    {
        AppHelper.appendLog(AppConfig.cacheDir, "onPlayStateUpdate i[" + i + "],s[" + s + "]");
        Logger.debug("ZegoLivePlayer", "onPlayStateUpdate i[" + i + "],s[" + s + "]");
    }

    @Override
    public void onPlayQualityUpdate(String s, ZegoStreamQuality zegoStreamQuality)
    {
        // zegoStreamQuality is dereferenced, so a null quality object throws here; the quality
        // value is written in the same i[..],s[..] shape as the state line.
        AppHelper.appendLog(AppConfig.cacheDir, "onPlayQualityUpdate i[" + zegoStreamQuality.quality + "],s[" + s + "]");
        Logger.debug("ZegoLivePlayer", "onPlayQualityUpdate i[" + zegoStreamQuality.quality + "],s[" + s + "]");
    }

    @Override
    public void onRecvEndJoinLiveCommand(String s, String s1, String s2)
    {

    }

    @Override
    public void onVideoSizeChangedTo(String s, int i, int i1)
    {

    }

    @Override
    public void onInviteJoinLiveRequest(int i, String s, String s1, String s2)
    {

    }
}
