/*
 * Plays a live room's media: the mic turn's stream, which the isPushing flag of play marks as
 * pushed from this side or pulled, plus the accompaniment song, tone, mute, effects, beauty and
 * camera side. The caller hands it the views it draws into and an ILivePlayStateListener, which
 * receives the preparing, start, position, end and error events.
 */
package com.ralnenix.karaoke.interfaces.live;

import android.view.SurfaceHolder;
import android.view.TextureView;
import android.opengl.GLSurfaceView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.ralnenix.karaoke.impls.model.RoomConfig;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

/* 直播间的播放器: 拉流/推流、麦上歌曲、音调音效和预览画面 */
public interface ILivePlay {

    /* 音轨, by its ordinal; no caller names one yet */
    enum TRACK {
    }

    void play(ILiveMicMediaModel liveMicMediaModel, boolean isPushing);

    void playNext(IMvLibSongModel songModel);

    void playSong(IMvLibSongModel songModel);

    void stopPlaySong();

    void prePare();

    void pause();

    void resume();

    void stop();

    void release();

    void seek(long seekTime);

    long getDuration();

    long getPosition();

    void setTrack(TRACK track);

    void setStreamId(String streamId);

    int getTone();

    void setTone(int tone);

    void setMute(boolean mute);

    void setEffect(RoomConfig roomConfig);

    void changeBeautify(boolean beautify);

    void chaneCamera(boolean isFrontCamera);

    void setHeadChanged(boolean headChanged);

    void setTypecChanged(boolean typecChanged);

    void setLivePlayStateListener(ILivePlayStateListener listener);

    /**
     * Each set call hands over a different kind of view: a SurfaceHolder, a camera TextureView, a
     * PLVideoTextureView for the pili player, or Qiniu's AspectFrameLayout with its GLSurfaceView.
     */
    void setSurfaceHolder(SurfaceHolder surfaceHolder);

    void setCameraTextureView(TextureView textureView);

    void setPlTextureView(PLVideoTextureView plTextureView);

    void setQiniuView(AspectFrameLayout layout, GLSurfaceView view);
}
