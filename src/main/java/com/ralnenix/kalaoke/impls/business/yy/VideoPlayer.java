package com.ralnenix.kalaoke.impls.business.yy;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceHolder;

public class VideoPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private PlayerListener listener;
    public MediaPlayer player;
    private String url;
    private int pauseFlag = 0;
    private Context context;

    public VideoPlayer(Context context) {
        this.context = context;
    }

    private boolean stopped = false;

    public void start() {
        synchronized (this) {
            if (!stopped) {
                player.start();
            }
        }
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void play(String url, SurfaceHolder surfaceHolder) {

        if (TextUtils.isEmpty(url)) {
            if (listener != null)
                listener.onEmptyUrl("");
            return;
        }

        if (listener != null)
            listener.onStarted();

        this.url = url;

        try {
            stopped = false;
            player = new MediaPlayer();
            try {
                player.setDataSource(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.setDisplay(surfaceHolder);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(this);
            player.setOnErrorListener(this);
            player.setOnInfoListener(this);
            player.setOnCompletionListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnVideoSizeChangedListener(this);
            player.prepareAsync();
            player.setLooping(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void stop() {
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                    player.release();
                    player = null;
                } else {
                    // not playing yet: detach the display and keep a pending prepare from starting playback
                    stopped = true;
                    player.setDisplay(null);
                    player.setOnPreparedListener(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            pauseFlag = 1;
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (percent == 100 || player.isPlaying()) {
            if (listener != null) {
                listener.onPrepared2();
            } else if (listener != null) {
                listener.onStarted();
            }
        }
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null)
            listener.onCompleted();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (listener != null)
            listener.onPrepared2();

        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        start();
        if (listener != null)
            listener.onPrepared2();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listener != null)
            listener.onVideoSize(width, height);
    }

    public interface PlayerListener {

        void onStarted();

        void onVideoSize(int width, int height);

        void onEmptyUrl(String s);

        void onPrepared2();

        void onCompleted();
    }
}
