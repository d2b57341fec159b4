/*
 * Only the prepared and completion listeners are ever called; the error, info, size and frame
 * listeners are kept but never fire, where the real player reports through them.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

/**
 * Stand-in for the PLDroid player's video view (a native player); here only the view the app
 * hands to a live room's player. It keeps the path and listeners; starting a path reports prepared,
 * and stopping it reports completion. Nothing is decoded, so times stay 0.
 */
public class PLVideoTextureView extends FrameLayout {

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String videoPath;
    private boolean mirror;
    private int displayOrientation;
    private PLOnPreparedListener preparedListener;
    private PLOnInfoListener infoListener;
    private PLOnCompletionListener completionListener;
    private PLOnVideoSizeChangedListener videoSizeChangedListener;
    private PLOnErrorListener errorListener;
    private PLOnVideoFrameListener videoFrameListener;
    private PLOnAudioFrameListener audioFrameListener;

    public void setVideoPath(String path) {
        videoPath = path;
    }

    /**
     * Calls onPrepared at once on the caller's thread, before start returns, where the real view
     * reports it once the media is prepared.
     */
    public void start() {
        if (videoPath != null && preparedListener != null) {
            preparedListener.onPrepared(0);
        }
    }

    public void stopPlayback() {
        if (videoPath != null) {
            videoPath = null;
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public long getRtmpAudioTimestamp() {
        return 0;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean setDisplayOrientation(int degree) {
        displayOrientation = degree;
        return true;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnVideoFrameListener(PLOnVideoFrameListener listener) {
        videoFrameListener = listener;
    }

    public void setOnAudioFrameListener(PLOnAudioFrameListener listener) {
        audioFrameListener = listener;
    }
}
