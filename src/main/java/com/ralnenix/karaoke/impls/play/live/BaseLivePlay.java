/*
 * Gives every ILivePlay call a default: each void method does nothing, and duration, position and
 * tone all read 0. A subclass overrides only what its engine supports. The only state is the
 * context the constructor stores.
 */
package com.ralnenix.karaoke.impls.play.live;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.ralnenix.karaoke.impls.model.RoomConfig;
import com.ralnenix.karaoke.interfaces.live.ILivePlay;
import com.ralnenix.karaoke.interfaces.live.ILivePlayStateListener;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

/**
 * Base of the live room's players (LivePlayer, ZegoLivePlayer, ZegoLivePlayer2, LiveKaraokePlayer,
 * QiniuLivePlayer). It holds the context; a player overrides the calls its engine supports, and the
 * others do nothing on it.
 */
public abstract class BaseLivePlay implements ILivePlay {
    /**
     * Set once by the constructor and kept for subclasses; nothing in this class reads it.
     */
    protected Context mContext;

    public BaseLivePlay(Context context) {
        mContext = context;
    }

    @Override
    public void play(ILiveMicMediaModel liveMicMediaModel, boolean isPushing) {
    }

    @Override
    public void playNext(IMvLibSongModel songModel) {
    }

    @Override
    public void playSong(IMvLibSongModel songModel) {
    }

    @Override
    public void stopPlaySong() {
    }

    @Override
    public void prePare() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
    }

    @Override
    public void seek(long seekTime) {
    }

    /**
     * A player that doesn't override this reports 0 both when the length is unknown and when
     * nothing plays, and getPosition does the same.
     */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getPosition() {
        return 0;
    }

    @Override
    public void setTrack(TRACK track) {
    }

    @Override
    public void setStreamId(String streamId) {
    }

    /**
     * The base keeps no tone, so setTone followed by getTone reads 0 unless a subclass overrides
     * both.
     */
    @Override
    public int getTone() {
        return 0;
    }

    @Override
    public void setTone(int tone) {
    }

    @Override
    public void setMute(boolean mute) {
    }

    @Override
    public void setEffect(RoomConfig roomConfig) {
    }

    @Override
    public void changeBeautify(boolean beautify) {
    }

    @Override
    public void chaneCamera(boolean isFrontCamera) {
    }

    @Override
    public void setHeadChanged(boolean headChanged) {
    }

    @Override
    public void setTypecChanged(boolean typecChanged) {
    }

    /**
     * The listener is not stored here, so a subclass that reports errors or state changes must
     * override this and keep the listener itself.
     */
    @Override
    public void setLivePlayStateListener(ILivePlayStateListener listener) {
    }

    /**
     * These view setters (surface holder, camera texture, PL texture and Qiniu views) ignore what
     * they are given unless a subclass overrides them.
     */
    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void setCameraTextureView(TextureView textureView) {
    }

    @Override
    public void setPlTextureView(PLVideoTextureView plTextureView) {
    }

    @Override
    public void setQiniuView(AspectFrameLayout layout, GLSurfaceView view) {
    }
}
