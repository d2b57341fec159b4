package com.ralnenix.karaoke.impls.play.karaoke.engine.standard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.impls.play.audio.engine.AudioRecordEngine;
import com.ralnenix.karaoke.impls.play.audio.engine.BaseAudioEngine;
import com.ralnenix.karaoke.impls.play.base.PlayerFactory;
import com.ralnenix.karaoke.impls.play.camera.audio.karaoke.KaraokePlayerBase;
import com.ralnenix.karaoke.interfaces.play.base.PlayInterface;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.karaoke.avseparate.IKaraokeAudioPlayer;
import com.tallazo.singscore.sscoreLib;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * The karaoke player of an ordinary phone, which has no karaoke audio hardware: the
 * accompaniment (or the original track, when the vocal is switched on) plays through the
 * system player, the voice is recorded by AudioRecordEngine into the record file, and the
 * pitch scorer follows that file as it grows, block by block.
 */
public class DefaultKaraokePlayer extends KaraokePlayerBase {
    /** 1024 mono samples, the scorer's block */
    private static final int SCORE_BLOCK = 2048;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayInterface accompany;
    private volatile boolean scoring;
    private boolean ticking;

    public DefaultKaraokePlayer(Context context) {
        super(context);
    }

    /** The engine that records the voice into the record file. */
    protected BaseAudioEngine createRecorder() {
        return new AudioRecordEngine(getContext());
    }

    /** Whether the record file is PCM the scorer can follow. */
    protected boolean scoresRecord() {
        return true;
    }

    @Override
    protected IKaraokeAudioPlayer createPlayer() {
        BaseAudioEngine engine = createRecorder();
        engine.setEngineListener(new BaseAudioEngine.EngineListener() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onError() {
                audioListener.onError();
            }

            @Override
            public void onFinished() {
                audioListener.onNearEnd();
            }

            @Override
            public void onRecordStarted() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        audioListener.onRecordStart();
                    }
                });
            }

            @Override
            public void onProgress() {
            }
        });
        return engine;
    }

    private BaseAudioEngine recorder() {
        return (BaseAudioEngine) player;
    }

    /** Plays the song's track through the system player. */
    @Override
    public void start() {
        preparePlayback();
        recorder().startPlayback();
        setStatus(PlayStatus.prepare);
        String path = isVocalMuted() && getMedia() != null && !TextUtils.isEmpty(getMedia().getOriginPath())
                ? getMedia().getOriginPath() : getMedia() == null ? null : getMedia().getAccompanyPath();
        if (sourceType == BaseAudioEngine.SourceType.QingChang || TextUtils.isEmpty(path)) {
            audioListener.onPrepared();
            startTicks();
            return;
        }
        accompany = PlayerFactory.create(getContext()).createPlayer();
        accompany.setVolume(musicVolume);
        accompany.setOnPreparedListener(new PlayInterface.OnPreparedListener() {
            @Override
            public void onPrepared(PlayInterface mp) {
                mp.start();
                audioListener.onPrepared();
                audioListener.onStart();
                startTicks();
            }
        });
        accompany.setOnCompletionListener(new PlayInterface.OnCompletionListener() {
            @Override
            public void onCompletion(PlayInterface mp) {
                audioListener.onNearEnd();
            }
        });
        accompany.setOnErrorListener(new PlayInterface.OnErrorListener() {
            @Override
            public boolean onError(PlayInterface mp, int what, int extra) {
                audioListener.onError();
                return true;
            }
        });
        try {
            accompany.setDataSource(path);
            accompany.prepareAsync();
        } catch (Exception e) {
            audioListener.onError();
        }
    }

    private void startTicks() {
        if (ticking) return;
        ticking = true;
        handler.post(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!ticking) return;
            if (getPlayStatus() == PlayStatus.play) audioListener.onProgress();
            handler.postDelayed(this, 50);
        }
    };

    /** Records the voice and scores it as it is written. */
    @Override
    public void startSing() {
        super.startSing();
        recorder().startRecording();
        if (sscoreLib.hasScoreFile && scoresRecord() && !scoring) {
            scoring = true;
            new Thread(scoreTask, "score").start();
        }
    }

    private final Runnable scoreTask = new Runnable() {
        @Override
        public void run() {
            File record = new File(StoragePaths.getRecordFile());
            byte[] block = new byte[SCORE_BLOCK];
            long offset = 0;
            while (scoring) {
                try {
                    if (!record.exists() || record.length() - offset < SCORE_BLOCK) {
                        Thread.sleep(10);
                        continue;
                    }
                    try (RandomAccessFile in = new RandomAccessFile(record, "r")) {
                        in.seek(offset);
                        while (scoring && in.length() - offset >= SCORE_BLOCK) {
                            in.readFully(block);
                            offset += SCORE_BLOCK;
                            final short[] result = new short[4];
                            sscoreLib.doScoring(block, SCORE_BLOCK / 2, result);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    audioListener.onScore(result, 0);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    scoring = false;
                }
            }
        }
    };

    @Override
    public void setMusicVolume(int volume) {
        musicVolume = volume;
        if (accompany != null) accompany.setVolume(volume);
    }

    @Override
    public int getPosition() {
        return accompany != null && getPlayStatus() != PlayStatus.prepare ? accompany.getCurrentPosition() : super.getPosition();
    }

    @Override
    public int getDuration() {
        return accompany != null && getPlayStatus() != PlayStatus.prepare ? accompany.getDuration() : super.getDuration();
    }

    @Override
    public void seekTo(int ms) {
        if (accompany != null) accompany.seekTo(ms);
    }

    @Override
    public void pause() {
        if (accompany != null && accompany.isPlaying()) accompany.pause();
        if (player != null) recorder().setHold();
        setStatus(PlayStatus.pause);
        if (callback != null) callback.onPlayStatusChanged();
    }

    @Override
    public void play() {
        if (player != null && getPlayStatus() == PlayStatus.pause) {
            if (accompany != null) accompany.start();
            recorder().releaseHold();
            setStatus(PlayStatus.play);
            if (callback != null) callback.onPlayStatusChanged();
        } else {
            super.play();
        }
    }

    @Override
    public void stop() {
        scoring = false;
        ticking = false;
        if (accompany != null) {
            accompany.stop();
            accompany = null;
        }
        if (player != null) recorder().stopRecording();
        setStatus(PlayStatus.stop);
        if (callback != null) callback.onPlayStatusChanged();
    }

    @Override
    public void release() {
        stop();
        player = null;
    }
}
