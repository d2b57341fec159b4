/*
 * Drives a native karaoke player from a decoded PCM source. setSourceType picks the decoder, and
 * its prepare callback records the duration and calls startPlay. startPlay sets the shared
 * volatile playing flag and opens a session; once audio focus is granted, it resets the native
 * player and starts worker threads. One thread feeds accompaniment blocks in, others copy the mix,
 * music and microphone buffers to files (resampled to 44100 Hz at other rates), the mic thread
 * also scores, and one keeps a silent AudioTrack running. stop2 clears playing, which ends every
 * one of those loops.
 */
package com.ralnenix.karaoke.impls.play.zteengine;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralnenix.jni.AudioSystemPlayEngine;
import com.ralnenix.jni.DirectPcm;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.impls.play.camera.audio.AccompanyPcmSource;
import com.ralnenix.karaoke.impls.play.audio.engine.BaseAudioEngine;
import com.ralnenix.karaoke.impls.play.camera.audio.Mp4PlayEngine;
import com.ralnenix.karaoke.impls.play.camera.audio.QingChangPlayEngine;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.interfaces.play.base.ToPCMInterface;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.libs.LoopBuffer;
import com.ralnenix.libs.PcmSample;
import com.ralnenix.log.Logger;
import com.tallazo.singscore.sscoreLib;
import com.ralnenix.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class ZtePcmEngine extends BaseAudioEngine
        implements AudioTrack.OnPlaybackPositionUpdateListener, DirectPcm.SampleCountListener, ToPCMInterface.onPreparePCMListener {
    /**
     * Native player singleton assigned in initEngine; the worker threads call it on every pass.
     */
    protected AudioSystemPlayEngine player;
    /**
     * Volatile because stop2 clears it on one thread while each worker loop polls it on its own
     * thread; clearing it is what ends those threads.
     */
    protected volatile boolean playing;
    int latency = 2;
    /**
     * Stops accompanySaveTask from starting twice: playAccompany or startAudioSession sets it when
     * either one starts the task, and stop2 clears it.
     */
    protected boolean accompanyStarted;
    /**
     * Copies the native mix into the realtime file until playing turns false, sending
     * onRecordStart first.
     */
    protected Runnable accompanySaveTask = new Runnable() {
        public void run() {
            byte[] bufferOriginal;
            FileOutputStream writer = null;
            if (playListener != null) {
                playListener.onRecordStart();
            }

            bufferOriginal = new byte[1024];
            boolean sample = false;
            int mIoHandle = 0;
            byte[] bufferSample = null;
            // When the engine does not run at 44100 Hz, a stereo resampler to 44100 Hz is opened;
            // if init returns handle 0, the raw blocks are written unconverted instead.
            if (AudioSystemPlayEngine.sampleRate != 44100) {
                mIoHandle = PcmSample.init(context, AudioSystemPlayEngine.sampleRate, 44100, 2, 5);
                sample = mIoHandle != 0;
            }
            if (sample) {
                bufferSample = new byte[2048];
            }
            int read = -1;
            try {
                File recordRealtiemFile = new File(StoragePaths.getRealtimeFile());
                writer = new FileOutputStream(recordRealtiemFile);

                while (playing) {
                    if (player != null) read = player.getMixBuffer(bufferOriginal,
                            bufferOriginal.length);
                    // A return of 0 is taken as a full 1024-byte block ready to write; any other
                    // value waits 5 ms and polls again.
                    if (read == 0) {
                        if (sample) {
                            int len = PcmSample.doSample(bufferOriginal, bufferSample,
                                    bufferOriginal.length, mIoHandle);
                            writer.write(bufferSample, 0, len);
                        } else {
                            writer.write(bufferOriginal, 0, bufferOriginal.length);
                        }
                    } else {
                        Thread.sleep(5);
                    }
                }
            } catch (Exception ex) {
                Logger.d(ex.toString());
            } finally {
                try {
                    writer.close();
                } catch (Exception ex2) {
                }
            }
            if (sample) {
                PcmSample.release(mIoHandle);
            }
            System.out.println("tlkgstop--------------saveThread  getRealTimeRecordFile");
        }
    };
    /**
     * Same loop as accompanySaveTask, but it pulls the native music buffer into the music file and
     * sends no start notice.
     */
    private Runnable musicSaveTask = new Runnable() {
        public void run() {
            byte[] bufferOriginal = new byte[1024];
            byte[] bufferSample = null;
            FileOutputStream writer = null;
            boolean sample = false;
            int mIoHandle = 0;
            try {
                File musicFromFile = new File(StoragePaths.getMusicFile());
                writer = new FileOutputStream(musicFromFile);
                if (AudioSystemPlayEngine.sampleRate != 44100) {
                    mIoHandle = PcmSample.init(context, AudioSystemPlayEngine.sampleRate, 44100, 2, 5);
                    sample = mIoHandle != 0;
                }
                if (sample) {
                    bufferSample = new byte[2048];
                }
                int read = -1;
                while (playing) {
                    if (player != null) read = player.getMusicBuffer(bufferOriginal, bufferOriginal.length);
                    if (read == 0) {
                        if (sample) {
                            int len = PcmSample.doSample(bufferOriginal, bufferSample, bufferOriginal.length, mIoHandle);
                            writer.write(bufferSample, 0, len);
                        } else writer.write(bufferOriginal, 0, bufferOriginal.length);
                    } else Thread.sleep(5);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    writer.close();
                } catch (Exception ex) {
                }
            }
            if (sample) {
                PcmSample.release(mIoHandle);
            }
            System.out.println("tlkgstop--------------saveMusicThread  getRecordMusicFile");
        }
    };
    /**
     * Hands score results to playListener on the main thread; only message code 1 is handled, with
     * the array carried in obj.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (playListener != null) {
                    playListener.onScore((short[]) msg.obj, 0);
                }
            }
        }
    };
    /**
     * Microphone thread: pulls 4096-byte mic blocks, appends them to the record file while
     * recording is set, and scores them when a listener and a score file are both present.
     */
    Runnable recordPcmTask = new Runnable() {
        public void run() {
            int maxlen = 4096;
            int bufferSscoreLen = 2048;
            byte[] buffer = new byte[maxlen];
            byte[] bufferSscore = null;
            short[] result = new short[4];
            int read = -1;
            boolean sample = false;
            int mIoHandle = 0;
            FileOutputStream score_cache = null;
            try {
                File f = new File(StoragePaths.getRecordFile());
                score_cache = new FileOutputStream(f);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Unlike the two save tasks, this resampler is opened for one channel, and its output
            // buffer is the same 4096 bytes as the input.
            if (AudioSystemPlayEngine.sampleRate != 44100) {
                mIoHandle = PcmSample.init(context, AudioSystemPlayEngine.sampleRate, 44100, 1, 5);
                sample = mIoHandle != 0;
            }
            if (sample) {
                bufferSscore = new byte[maxlen];
            }

            while (playing) {
                if (player != null) read = player.getMicBuffer(buffer, maxlen);
                if (read == 0) {
                    // Mic blocks are still read and scored while recording is false; only the file
                    // write is skipped.
                    if (recording) {
                        try {
                            if (sample) {
                                int dst_len = PcmSample.doSample(buffer, bufferSscore, buffer.length, mIoHandle);
                                score_cache.write(bufferSscore, 0, dst_len);
                            } else {
                                score_cache.write(buffer, 0, buffer.length);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (playListener != null) {
                        if (sscoreLib.hasScoreFile) {
                            // doScoring fills the same four-element result on every pass, so each
                            // message needs its own copy or the main thread could read values from
                            // a later block.
                            sscoreLib.doScoring(buffer, bufferSscoreLen, result);

                            Message msg = new Message();
                            msg.what = 1;
                            // A copy of the result array is sent in each message.
                            msg.obj = result.clone();
                            uiHandler.sendMessage(msg);
                        } else {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (sample) {
                PcmSample.release(mIoHandle);
            }
            // score_cache stays null if the file could not be opened, and then the flush and close
            // are skipped.
            if (score_cache != null) {
                try {
                    score_cache.flush();
                    score_cache.close();
                } catch (Exception e) {
                }
            }
            System.out.println("tlkgstop--------------scoreThread  getRecordPcmFile");
        }
    };
    /**
     * End position in the units of onSampleCount's count, derived in onRealDuration and compared
     * there to fire onNearEnd.
     */
    protected int totalBytes;
    /**
     * While playing, writes a zeroed 1024-byte block to the AudioTrack every 50 ms, so the track
     * plays silence; afterwards it stops and releases the track it captured at start.
     */
    Runnable playbackTask = new Runnable() {
        public void run() {
            byte[] buffer = new byte[1024];
            AudioTrack track = audioTrack;
            while (playing) {
                track.write(buffer, 0, buffer.length);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            track.stop();
            track.release();
            // The field is cleared only if no newer session has stored a different track there in
            // the meantime.
            if (audioTrack == track) {
                audioTrack = null;
            }
        }
    };
    /**
     * Feeds the native player one 1024-byte block per pass from either the original or the
     * accompaniment loop buffer, chosen by originalVocal each pass, so toggling it mid-song
     * switches source at the same position.
     */
    Runnable accompanyFeedTask = new Runnable() {
        public void run() {
            byte[] buffer = new byte[1024];

            long current = pcmSource.getOriginalHandle();
            long upcoming = pcmSource.getAccompanyHandle();

            // Non-zero handles are retained here and released after the loop; a zero handle is
            // never retained, stepped or released.
            if (current != 0) LoopBuffer.retain(current);
            if (upcoming != 0) LoopBuffer.retain(upcoming);

            int read = -1;
            while (playing) {
                // read the selected track and skip the same amount in the other one so both stay in step
                if (originalVocal) {
                    read = LoopBuffer.read(buffer, buffer.length, current);
                    if (read != -1 && upcoming != 0) {
                        LoopBuffer.stepRead(buffer.length, upcoming);
                    }
                } else {
                    read = LoopBuffer.read(buffer, buffer.length, upcoming);
                    if (read != -1 && current != 0) {
                        LoopBuffer.stepRead(buffer.length, current);
                    }
                }
                try {
                    if (read != -1) {
                        // A return of -1 means the block was not taken: the same block is retried
                        // every 10 ms until it goes in or playing turns false.
                        while (true) {
                            if (player.putAccompany(buffer, buffer.length) != -1) {
                                break;
                            } else if (playing) {
                                Thread.sleep(10);
                            } else {
                                break;
                            }
                        }
                    } else {
                        Thread.sleep(10);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (current != 0) LoopBuffer.release(current);
            if (upcoming != 0) LoopBuffer.release(upcoming);
            System.out.println("tlkgstop--------------putAccompanyRunnable");
        }
    };
    /**
     * Result of the audio focus request; stop2 abandons focus only when this equals
     * AUDIOFOCUS_REQUEST_GRANTED, then resets it to AUDIOFOCUS_NONE.
     */
    int focusState;
    AudioTrack audioTrack;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Makes notifyStart fire once per session: the first positive sample count sets it, and stop2
     * clears it.
     */
    private boolean started = false;

    public ZtePcmEngine(Context context) {
        super(context);
        // Stores the context in a static field of the native wrapper, so it holds the context of
        // the most recently built engine.
        AudioSystemPlayEngine.appContext = context;
    }

    /**
     * Position callback from the native player; it is ignored when no listener is set or the count
     * is negative.
     */
    @Override
    public void onSampleCount(int sampleCount) {
        if (playListener != null) {
            if (sampleCount < 0) {
                return;
            }
            if (!started && sampleCount > 0) {
                notifyStart();
                started = true;
            }
            // With a 48000 Hz rate the divisor is 480, so 48000 samples give 480000 / 480 = 1000.
            // The multiply is int arithmetic, so counts must stay below about 214 million to stay
            // in range.
            setPosition(sampleCount * 10 / (AudioSystemPlayEngine.sampleRate / 100));
            playListener.onProgress();
            // Fires on every callback from 24000 before totalBytes onward, not just once, and the
            // 24000 does not change with the rate: with totalBytes 480000 it starts at 456000.
            if (sampleCount >= totalBytes - 48000 / 2) {
                playListener.onNearEnd();
            }
        }
    }

    /**
     * Builds the decoder for the type and passes this engine as its prepare listener, so
     * accompanySource and originalSource must already be set. Other types leave pcmSource and
     * bufferSize unchanged.
     */
    @Override
    public void setSourceType(SourceType type) {
        if (type == SourceType.MP3) {
            pcmSource = new AccompanyPcmSource(context, accompanySource, originalSource, AudioSystemPlayEngine.sampleRate, this);
            bufferSize = pcmSource.getBufferSize();
        } else if (type == SourceType.MP4) {
            pcmSource = new Mp4PlayEngine(context, accompanySource, originalSource, AudioSystemPlayEngine.sampleRate, this);
            bufferSize = 1024;
        } else if (type == SourceType.QingChang) {
            pcmSource = new QingChangPlayEngine(this);
            bufferSize = 1024;
        }
    }

    /**
     * Mute turns the native accompaniment off by passing !mute; without a native player, neither
     * that switch nor the base mute state changes.
     */
    @Override
    public void setMute(boolean mute) {
        if (player != null) {
            player.setAccompany(!mute);
            super.setMute(mute);
        }
    }

    /**
     * The effect level goes to native volume channel 1 as well as into the base class state.
     */
    @Override
    public void setEffect(int effect) {
        AudioSystemPlayEngine.setVolume(effect, 1);
        super.setEffect(effect);
    }

    /**
     * Fetches the native singleton and picks effect model 0 unless the effect switch is 1; it then
     * registers this engine as the native listener.
     */
    @Override
    protected void initEngine() {
        player = AudioSystemPlayEngine.getInstance();
        int effectType = 0;
        //音控龙音效模型开关是否打开，为1时开启音控龙
        if (VivoAudioManager.effectOpen == 1) {
            effectType = EffectHelper.getYinXiaoModel(context);
        }
        AudioSystemPlayEngine.setEffect(effectType);
        player.setListener(this);
    }

    @Override
    public void onRealDuration(int duration) {
        // Divides by 4, then rescales from 44100 Hz to the engine rate: a duration of 1764000
        // gives 441000, and at 48000 Hz 441000 / 441 * 480 = 480000. Dividing by 441 first drops
        // any remainder below 441.
        totalBytes = duration / 4;
        if (AudioSystemPlayEngine.sampleRate != 44100) {
            totalBytes = totalBytes / 441 * (AudioSystemPlayEngine.sampleRate / 100);
        }
    }

    @Override
    public void stop2() {
        // Does nothing unless playing. Clearing playing lets each worker loop exit and release its
        // own resources, while the native player is stopped here.
        if (playing) {
            if (focusState == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioManager.abandonAudioFocus(focusListener);
                focusState = AudioManager.AUDIOFOCUS_NONE;
            }
            playing = false;
            started = false;
            accompanyStarted = false;
            Logger.log("zte playEngine========================666=======");
            player.stopPlay();
            // The source is dropped afterwards, so setSourceType must run again before
            // startAudioSession can open playback.
            if (pcmSource != null) {
                pcmSource.startDecode();
                pcmSource = null;
            }
        }
    }

    @Override
    public void setPitch2(int value) {
        // Values outside -5..5 are ignored silently. A value in range is kept even without a
        // native player and is only pushed when one exists.
        if (value > 5 || value < -5) {
            return;
        }
        pitch = value;
        if (player != null) {
            player.setPitchFromAndroid(pitch);
        }
    }

    public void startPlay() {
        // Runs once per session; playing is set before the session and threads start, because
        // every worker loop checks it on entry.
        if (!playing) {
            playing = true;
            startAudioSession();
            latency = EffectHelper.getScoreFlag(context);
            new Thread(recordPcmTask).start();
            // Applies the current original-vocal choice to the native accompaniment switch through
            // the setMute path.
            setMute(originalVocal);
        }
    }

    @Override
    public void onMarkerReached(AudioTrack arg0) {

    }

    @Override
    public void onPeriodicNotification(AudioTrack arg0) {

    }

    /**
     * Sets native channel 0 to the stored music volume and opens a 44100 Hz stereo 16-bit
     * streaming AudioTrack. Native playback and the worker threads start only when there is a
     * pcmSource and focus is granted; otherwise the track is released at once.
     */
    protected void startAudioSession() {
        AudioSystemPlayEngine.setVolume(EffectHelper.getMusicVolume(context), 0);
        int bufferLength = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferLength, AudioTrack.MODE_STREAM);

        if (pcmSource != null) {
            audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    System.out.println("tlkg-----------onAudioFocusChange focusChange = " + focusChange);
                    // Any focus change, gain or loss alike, pauses the native player and notifies
                    // the listener.
                    muteVocal();
                    playListener.onAudioFocusChanged();
                }
            };
            focusState = audioManager.requestAudioFocus(focusListener, 15, AudioManager.AUDIOFOCUS_GAIN);
            if (focusState == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                System.out.println("tlkg------------申请成功");
                audioTrack.play();
                Logger.log("zte playEngine=========================777======");
                // Stopping before initPlay resets the native player even if an earlier session
                // left it running. Recording, the mixer path from the voiceInput preference
                // (default 0), zero pitch and the unpaused state are applied before startPlay.
                player.stopPlay();
                player.initPlay();
                player.setRecording(recording);
                int micInput = PreferenceUtils.getInstance(context).getInt("voiceInput", 0);
                player.setMixerPath(micInput, 0);
                player.setPitchFromAndroid(0);
                player.setPause(false);
                new Thread(accompanyFeedTask).start();
                int timestamp = createTimestamp();
                player.startPlay(timestamp);
                new Thread(musicSaveTask).start();
                // Starts the accompaniment save here only if recording was already set when the
                // session began; during play, playAccompany starts that thread itself.
                if (recording && !accompanyStarted) {
                    accompanyStarted = true;
                    new Thread(accompanySaveTask).start();
                }
                new Thread(playbackTask).start();
            } else {
                System.out.println("tlkg------------申请失败");
                audioTrack.release();
                audioTrack = null;
                // Refused focus is reported as onError, and the track is gone by then.
                playListener.onError();
            }
        } else {
            audioTrack.release();
            audioTrack = null;
        }
    }

    // random value in the high 16 bits, low 16 bits mixed with the current time
    public int createTimestamp() {
        int intValue = (int) (System.currentTimeMillis() / 1000);
        short startTmp = (short) (intValue % 10000);
        short endTmp = (short) (new Random().nextInt(31234) + 1);
        int tmp2 = ((startTmp >> 8) & 255) ^ ((endTmp >> 8) & 255);
        // Since + binds tighter than ^, the XOR changes only the low byte of the sum, so tmp3
        // works out to startTmp XOR endTmp.
        int tmp3 = (tmp2 << 8) + (startTmp & 255) ^ (endTmp & 255);
        // For example, startTmp 1234 and endTmp 1000 give tmp2 7 and tmp3 1850, so the result is
        // 1000 * 65536 + 1850 = 65537850. endTmp is at most 31234, so the result is always
        // positive.
        return (endTmp << 16) + tmp3;
    }

    public void notifyStart() {
        // Only onSampleCount calls this, after its listener check.
        playListener.onStart();
    }

    @Override
    public void playAccompany() {
        // Turns recording on once: the first call starts the accompaniment save thread if already
        // playing, and later calls only reassert native recording.
        if (!recording) {
            if (playing) {
                accompanyStarted = true;
                new Thread(accompanySaveTask).start();
            }
            recording = true;
        }
        player.setRecording(true);
    }

    @Override
    public void resumeEngine() {
        // Nothing happens before initEngine has set the native player.
        if (player != null) {
            player.syncAV();
        }
    }

    @Override
    public void muteVocal() {
        // Pauses the whole native player rather than one channel, and unmuteVocal resumes it; the
        // focus listener calls this on every focus change.
        if (player != null) {
            player.setPause(true);
        }
    }

    @Override
    public void unmuteVocal() {
        if (player != null) {
            player.setPause(false);
        }
    }

    @Override
    public void onDataPrepareComplete(int totalSize) {
        // The decoder calls this when its data is ready. The duration is totalSize * 2.5 / 441, so
        // 1764000 gives 10000, and playback then starts at once through startPlay, so playListener
        // must already be set.
        setDuration((int) ((totalSize * 2.5 / 441.0)));
        onRealDuration(totalSize);
        playListener.onPrepared();
        startPlay();
    }

    @Override
    public void onDecodeFail() {
        if (playListener != null) {
            playListener.onError();
        }
    }
}
