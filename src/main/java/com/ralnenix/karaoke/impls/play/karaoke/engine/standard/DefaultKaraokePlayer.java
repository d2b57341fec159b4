/*
 * Runs a take on three threads that share the volatile fields below. start or startSing opens the
 * song source, whose completion callback launches the accompany-track thread and, on the main
 * looper, the 50 ms progress tick; startSing also launches the score thread that reads the record
 * file. The track thread advances framesPlayed, the clock that getPosition reports and seekTo
 * resets. The track, score and decode callbacks post their listener calls to the main looper. stop
 * clears playing, scoring and ticking, and each loop ends on its next pass.
 */
package com.ralnenix.karaoke.impls.play.karaoke.engine.standard;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.impls.play.audio.engine.AudioRecordEngine;
import com.ralnenix.karaoke.impls.play.audio.engine.BaseAudioEngine;
import com.ralnenix.karaoke.impls.play.camera.audio.AccompanyPcmSource;
import com.ralnenix.karaoke.impls.play.camera.audio.QingChangPlayEngine;
import com.ralnenix.karaoke.impls.play.camera.audio.karaoke.KaraokePlayerBase;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.play.base.ToPCMInterface;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.karaoke.avseparate.IKaraokeAudioPlayer;
import com.ralnenix.libs.AudioDecoder;
import com.ralnenix.libs.AudioUtil;
import com.ralnenix.libs.LoopBuffer;
import com.tallazo.singscore.sscoreLib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 * The karaoke player of an ordinary phone, which has no karaoke audio hardware: the song is
 * decoded by AccompanyPcmSource and its accompaniment (or original track, when the vocal is
 * switched on) plays through an AudioTrack and is saved to the music file while the voice is
 * recorded; the voice is recorded by AudioRecordEngine into the record file, and the pitch scorer
 * follows that file as it grows, block by block.
 */
public class DefaultKaraokePlayer extends KaraokePlayerBase {
    /** 1024 mono samples, the scorer's block */
    private static final int SCORE_BLOCK = 2048;
    /**
     * Main-looper handler: worker threads post listener calls through it, and the progress tick
     * runs on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Bytes per AudioTrack write: 4096 bytes of 16-bit stereo is 1024 frames, about 23 ms at 44100
     * Hz.
     */
    private static final int TRACK_BLOCK = 4096;
    /**
     * Non-null from openSource until stop; getPosition, getDuration and seekTo choose between this
     * class's clock and the base class's values by whether it is set.
     */
    private AccompanyPcmSource source;
    /**
     * Keeps the track thread looping; stop clears it, and the thread checks it on every pass.
     */
    private volatile boolean playing;
    /**
     * Stereo frames written to the track, 4 bytes each; set again by seekTo.
     */
    private volatile long framesPlayed;
    /**
     * Total PCM bytes the decoder reports through onRealDuration; while it is -1 the track thread
     * keeps waiting for data instead of ending.
     */
    private volatile int decodedBytes = -1;
    private int durationMs;
    /**
     * Keeps the score thread reading; it is also the guard that stops startSing from launching a
     * second score thread.
     */
    private volatile boolean scoring;
    /**
     * Song position in ms when scoring began; it is handed to the scorer as its start time before
     * the first block.
     */
    private volatile int scoreFrom;
    /**
     * Touched only on the main looper; it stops startTicks from posting the tick twice, and
     * clearing it ends the tick.
     */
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
        // A subclass returns false when its recorder does not write PCM, and then startSing
        // launches no score thread.
        return true;
    }

    @Override
    protected IKaraokeAudioPlayer createPlayer() {
        // Recorder events are relayed to audioListener: a recorder error is an error of the take,
        // and the recorder finishing counts as near the end of the song.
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
                // Only record start is posted to the main looper; the error and finish relays
                // above call audioListener directly from the engine's callback.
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
        // The recorder is kept in the base class's player field; the cast holds because
        // createPlayer here returns a BaseAudioEngine.
        return (BaseAudioEngine) player;
    }

    /** Decodes the song and plays its accompaniment (or original track) through an AudioTrack. */
    @Override
    public void start() {
        preparePlayback();
        recorder().startPlayback();
        // Status stays prepare until the decoder reports completion; when no song is set yet,
        // openSource returns and play opens it later.
        setStatus(PlayStatus.prepare);
        openSource();
    }

    /** Decodes the song once it is set (the MV screen begins the take before it sets the song). */
    private void openSource() {
        // Returns at once when a source is already open, so a second start or play does not decode
        // again, or when there is no song yet.
        if (source != null || getMedia() == null) return;
        ToPCMInterface.onPreparePCMListener prepared = new ToPCMInterface.onPreparePCMListener() {
            @Override
            public void onDataPrepareComplete(int totalBytes) {
                // Bytes to ms for 44100 Hz 16-bit stereo, which is 176400 bytes a second: 176400 *
                // 2.5 / 441 = 1000 ms.
                durationMs = (int) (totalBytes * 2.5 / 441);
                // The real length is unknown until onRealDuration reports it, so the new track
                // thread starts with no end.
                decodedBytes = -1;
                playing = true;
                new Thread(trackTask, "accompany-track").start();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        audioListener.onPrepared();
                        audioListener.onStart();
                        startTicks();
                    }
                });
            }

            @Override
            public void onRealDuration(int bytes) {
                decodedBytes = bytes;
            }

            @Override
            public void onDecodeFail() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        audioListener.onError();
                    }
                });
            }
        };
        IMvLibSongModel song = getMedia();
        // A take whose source type is QingChang, or a song with an empty accompaniment path, uses
        // QingChangPlayEngine; any other song decodes both its accompaniment and original paths at
        // 44100 Hz.
        if (sourceType == BaseAudioEngine.SourceType.QingChang || TextUtils.isEmpty(song.getAccompanyPath())) {
            source = new QingChangPlayEngine(prepared);
        } else {
            source = new AccompanyPcmSource(getContext(), song.getAccompanyPath(), song.getOriginPath(), 44100, prepared);
        }
    }

    /** Plays the PCM of the source at the pace of the clock, and saves what played while the voice is recorded. */
    private final Runnable trackTask = new Runnable() {
        @Override
        public void run() {
            // The source is read once into a local, so stop setting the field to null does not
            // reach this thread; retain here is paired with release in the finally block.
            AccompanyPcmSource pcm = source;
            long accompany = pcm.getAccompanyHandle(), original = pcm.getOriginalHandle();
            LoopBuffer.retain(accompany);
            if (original != 0) LoopBuffer.retain(original);
            // The track buffer is at least two writes, 8192 bytes, or the platform minimum when
            // that is larger.
            int min = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, TRACK_BLOCK * 2), AudioTrack.MODE_STREAM);
            track.play();
            byte[] block = new byte[TRACK_BLOCK];
            FileOutputStream music = null;
            long clockStart = System.currentTimeMillis(), clockFrames = 0;
            try {
                while (playing) {
                    // While paused the thread sleeps and restarts the pacing clock, so the time
                    // spent paused is not counted as playback that must be caught up.
                    if (getPlayStatus() == PlayStatus.pause) {
                        Thread.sleep(10);
                        clockStart = System.currentTimeMillis();
                        clockFrames = 0;
                        continue;
                    }
                    // When isVocalMuted is true and there is an original track, the block comes
                    // from the original, and the other buffer is skipped by the same amount so
                    // both stay at the same point.
                    boolean fromOriginal = isVocalMuted() && original != 0;
                    if (LoopBuffer.read(block, block.length, fromOriginal ? original : accompany) != 0) {
                        // A non-zero read means too little data; once the length is known and the
                        // next block would pass it, the loop ends. Example: decodedBytes 40000 and
                        // framesPlayed 9000 give 36000 + 4096 > 40000, so it ends.
                        if (decodedBytes >= 0 && framesPlayed * 4 + block.length > decodedBytes) break;
                        Thread.sleep(5);
                        continue;
                    }
                    if (original != 0) LoopBuffer.stepRead(block.length, fromOriginal ? accompany : original);
                    // A musicVolume of 100 leaves the block as it is; other values scale it before
                    // it is played and saved.
                    if (musicVolume != 100) AudioUtil.volumeChange(block, block.length, musicVolume);
                    track.write(block, 0, block.length);
                    if (isRecording()) {
                        // The music file is opened on the first block played while recording, so
                        // it holds only the blocks played during the take.
                        if (music == null) music = new FileOutputStream(StoragePaths.getMusicFile());
                        music.write(block);
                    }
                    // 4 bytes per stereo frame, so a 4096-byte block adds 1024 frames.
                    framesPlayed += block.length / 4;
                    clockFrames += block.length / 4;
                    // no faster than the clock, whatever the track takes
                    long ahead = clockFrames * 1000 / 44100 - (System.currentTimeMillis() - clockStart) - 200;
                    if (ahead > 0) Thread.sleep(ahead);
                }
            } catch (Exception e) {
                // Any failure, including a failed write to the music file, posts onError; the
                // finally block still stops the track and releases both buffers.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        audioListener.onError();
                    }
                });
            } finally {
                try {
                    if (music != null) music.close();
                } catch (Exception e) {
                }
                track.stop();
                track.release();
                LoopBuffer.release(accompany);
                if (original != 0) LoopBuffer.release(original);
            }
            // playing is still set only when the loop ended at the end of the data or on an error;
            // after stop cleared it, no onNearEnd is sent.
            if (playing) {
                playing = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        audioListener.onNearEnd();
                    }
                });
            }
        }
    };

    private void startTicks() {
        // Called on the main looper once decoding completes; repeat calls are ignored while the
        // tick runs.
        if (ticking) return;
        ticking = true;
        handler.post(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!ticking) return;
            // Progress is reported only in play status, but the tick keeps rescheduling through
            // pause until ticking is cleared.
            if (getPlayStatus() == PlayStatus.play) audioListener.onProgress();
            handler.postDelayed(this, 50);
        }
    };

    /** Records the voice and scores it as it is written. */
    @Override
    public void startSing() {
        // the MV screen begins the take before it plays the song
        if (source == null) start();
        super.startSing();
        recorder().startRecording();
        // Scoring needs a loaded score file, a PCM record file and no score thread already
        // running; scoreFrom takes the song position at this moment.
        if (sscoreLib.hasScoreFile && scoresRecord() && !scoring) {
            scoring = true;
            scoreFrom = getPosition();
            new Thread(scoreTask, "score").start();
        }
    }

    private final Runnable scoreTask = new Runnable() {
        @Override
        public void run() {
            // The record file is read as the recorder grows it: the thread waits until a full
            // block past offset exists, then reads every complete block and leaves a partial tail
            // for the next pass.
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
                            // the voice is held against the song from where the take began
                            if (offset == 0) sscoreLib.starttime = scoreFrom;
                            in.readFully(block);
                            offset += SCORE_BLOCK;
                            final short[] result = new short[4];
                            // SCORE_BLOCK / 2 is the sample count, 1024 for 2048 bytes of 16-bit
                            // mono; each block gets a new result array because the posted runnable
                            // reads it later on the main looper.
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
                    // Any read or scoring failure ends the score thread for this take.
                    scoring = false;
                }
            }
        }
    };

    @Override
    public int getPosition() {
        // Example: 441000 frames * 1000 / 44100 = 10000 ms.
        return source != null ? (int) (framesPlayed * 1000 / 44100) : super.getPosition();
    }

    @Override
    public int getDuration() {
        return source != null ? durationMs : super.getDuration();
    }

    /** Both tracks go on from ms: the decoders jump, what was buffered is dropped. */
    @Override
    public void seekTo(int ms) {
        if (source == null) return;
        // The decoders jump through AccompanyPcmSource's static handles, then every buffered byte
        // is skipped so that audio from before ms is not played; 2000 ms sets framesPlayed to
        // 88200.
        AudioDecoder.seek(AccompanyPcmSource.accompanySource, ms);
        if (AccompanyPcmSource.vocalSource != 0) AudioDecoder.seek(AccompanyPcmSource.vocalSource, ms);
        LoopBuffer.stepRead(LoopBuffer.avail(source.getAccompanyHandle()), source.getAccompanyHandle());
        if (source.getOriginalHandle() != 0) {
            LoopBuffer.stepRead(LoopBuffer.avail(source.getOriginalHandle()), source.getOriginalHandle());
        }
        framesPlayed = (long) ms * 44100 / 1000;
    }

    @Override
    public void pause() {
        // The recorder is held; the track thread sees pause status and stops writing.
        if (player != null) recorder().setHold();
        setStatus(PlayStatus.pause);
        if (callback != null) callback.onPlayStatusChanged();
    }

    @Override
    public void play() {
        // Resume from pause; or open the song when a take began before it was set; otherwise fall
        // back to the base class's play.
        if (player != null && getPlayStatus() == PlayStatus.pause) {
            recorder().releaseHold();
            setStatus(PlayStatus.play);
            if (callback != null) callback.onPlayStatusChanged();
        } else if (isSinging() && source == null) {
            preparePlayback();
            openSource();
        } else {
            super.play();
        }
    }

    @Override
    public void stop() {
        // During a take stop only calls stopSing and returns, leaving the flags below as they
        // were.
        if (isSinging()) {
            stopSing();
            return;
        }
        scoring = false;
        ticking = false;
        playing = false;
        if (source != null) {
            source.startDecode();
            source = null;
        }
        // The recorder stops after the loops are told to end, and status then moves to stop.
        if (player != null) recorder().stopRecording();
        setStatus(PlayStatus.stop);
        if (callback != null) callback.onPlayStatusChanged();
    }

    @Override
    public void release() {
        // stop runs first so that every loop is told to end before the recorder reference is
        // dropped.
        stop();
        player = null;
    }
}
