/*
 * Drives karaoke playback and recording through a native engine: it requests audio focus, opens a
 * streaming AudioTrack, starts the native session, and runs worker threads. One thread feeds
 * accompaniment from LoopBuffer into the engine. Others drain the mixed, music and microphone
 * streams into files, resampling to 44100 Hz when the engine rate differs. The microphone thread
 * also scores the voice and reports loudness. Every worker loops while the volatile playing flag
 * is true, so stopPlayback ends them all. The native engine reports sample counts back through
 * onSampleCount, which turns them into progress, start and near-end events.
 */
package com.ralnenix.karaoke.impls.play.audio.track;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.ralnenix.jni.DirectPcm;
import com.ralnenix.jni.PhonePlayEngine;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.impls.play.camera.audio.AccompanyPcmSource;
import com.ralnenix.karaoke.impls.play.audio.engine.BaseAudioEngine;
import com.ralnenix.karaoke.impls.play.camera.audio.QingChangPlayEngine;
import com.ralnenix.karaoke.interfaces.play.base.ToPCMInterface;
import com.ralnenix.libs.LoopBuffer;
import com.ralnenix.libs.PcmSample;
import com.ralnenix.log.Logger;
import com.tallazo.singscore.sscoreLib;
import com.ralnenix.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class PlaybackEngine extends BaseAudioEngine implements  AudioTrack.OnPlaybackPositionUpdateListener, DirectPcm.SampleCountListener, ToPCMInterface.onPreparePCMListener {
    protected PhonePlayEngine nativeEngine;
    /**
     * Volatile because every worker thread polls it as its loop condition, and stopPlayback clears
     * it from another thread.
     */
    protected volatile boolean playing;
    /**
     * Guards against starting saveRecordRunnable twice: both resume and setupAudioTrack may start
     * it, and each checks and sets this flag.
     */
    protected boolean recordStarted;
    /**
     * Track length in engine samples, set by onRealDuration and compared with native sample counts
     * in onSampleCount.
     */
    protected int durationSamples;
    int mode = 2;
    AudioTrack audioTrack;
    private AudioManager focusManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    int audioFocusResult;

    public PlaybackEngine(Context context) {
        super(context);
        PhonePlayEngine.appContext = context;
    }

    @Override
    public void onSampleCount(int count) {
        // Counts arrive from the native engine. Negative counts are dropped, and the first
        // positive count fires onStart once per session, since startNotified is reset in
        // stopPlayback.
        if (playListener != null) {
            if(count < 0){
                return;
            }
            if(!startNotified){
                if(count > 0){
                    notifyReady();
                    startNotified = true;
                }
            }
            // Converts samples to milliseconds. At 44100 the divisor is 441, so a count of 44100
            // gives 441000 / 441 = 1000.
            int s = count * 10 / (PhonePlayEngine.sampleRate / 100);
            setPosition(s);
            playListener.onProgress();
            // Near-end fires on every callback once the count is within 24000 samples of
            // durationSamples, not only once.
            if (count >= durationSamples - 24000) {
                playListener.onNearEnd();
            }
        }
    }

    @Override
    public void setSourceType(SourceType sourceType) {
        // MP3 uses the decoder's sample rate as the buffer size, while MP4 and QingChang use 1024
        // bytes. Any other type leaves pcmSource and bufferSize unchanged.
        if (sourceType == SourceType.MP3) {
            this.pcmSource = new AccompanyPcmSource(context, this.songPath, this.songInfo, PhonePlayEngine.sampleRate, this);
            this.bufferSize = this.pcmSource.getSampleRate();
        } else if (sourceType == SourceType.MP4) {
            this.pcmSource = new AccompanyPcmSource(context, this.songPath, this.songInfo, PhonePlayEngine.sampleRate, this);
            this.bufferSize = 1024;
        } else if (sourceType == SourceType.QingChang) {
            this.pcmSource = new QingChangPlayEngine(this);
            this.bufferSize = 1024;
        }
    }

    @Override
    public void setPaused(boolean paused) {
        // With no native engine yet the call is ignored entirely, so the base paused state is not
        // updated either. Otherwise the accompaniment is switched off while paused.
        if(nativeEngine!=null){
            nativeEngine.setAccompany(!paused);
            super.setPaused(paused);
        }
    }

    @Override
    public void setVolume2(int num) {
        PhonePlayEngine.setVolume(num, 1);
        super.setVolume2(num);
    }

    @Override
    protected void initEngine() {
        // Registering this object as listener is what makes onSampleCount receive progress. The
        // pitch effect is applied only when effect index 1 is selected, and is 0 otherwise.
        nativeEngine = PhonePlayEngine.getInstance();
        PhonePlayEngine.setPitch(EffectHelper.currentEffectIndex == 1 ? EffectHelper.getYinXiaoModel(this.context) : 0);
        nativeEngine.setListener(this);
    }

    @Override
    public void stopPlayback() {
        // Ignored unless playing, so repeated stops are harmless. Clearing playing ends every
        // worker loop, and each then closes its file and releases its buffers.
        if (playing) {
            if(audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
                focusManager.abandonAudioFocus(focusListener);
                audioFocusResult = 0;
            }
            playing = false;
            startNotified=false;
            recordStarted = false;
            Logger.print("vendor playEngine========================666=======");
            nativeEngine.stopPlay();
            if(this.pcmSource!=null) {
                this.pcmSource.startDecode();
                this.pcmSource = null;
            }
        }
    }

    @Override
    public void setKeyShift(int keyShift) {
        // Shifts outside -5..5 are silently ignored. A valid shift is stored even when the native
        // engine does not exist yet.
        if (keyShift <= 5 && keyShift >= -5) {
            this.keyShift = keyShift;
            if(nativeEngine!=null){
                nativeEngine.setPitchFromAndroid(this.keyShift);
            }
        }
    }

    public void startPlayback() {
        // setupAudioTrack runs first, and the score thread starts after it. Re-applying the
        // current paused state pushes the accompaniment switch to the freshly initialised engine.
        if (!playing) {
            playing = true;
            setupAudioTrack();
            this.mode = EffectHelper.getScoreFlag(this.context);

            new Thread(scoreRunnable).start();

            setPaused(paused);
        }
    }

    public void notifyReady(){
        this.playListener.onStart();
    }

    @Override
    public void resume() {
        // If playback is already running, the record saver starts here. Otherwise setupAudioTrack
        // starts it later, because recording is now true and recordStarted is false.
        if (!recording) {
            if (playing) {
                recordStarted = true;
                new Thread(saveRecordRunnable).start();
            }
            recording = true;
        }
        nativeEngine.setRecording(true);
    }

    @Override
    public void pause() {
        // Only asks the native engine to sync audio and video. No flag in this class changes.
        if(nativeEngine!=null)
            nativeEngine.syncAV();
    }

    @Override
    public void mute(){
        if(nativeEngine!=null)
            nativeEngine.setPause(true);
    }

    @Override
    public void unmute(){
        if(nativeEngine!=null)
            nativeEngine.setPause(false);
    }


    @Override
    public void onDataPrepareComplete(int length) {
        // Derives milliseconds from a byte length. For 1,764,000 bytes, 1,764,000 × 2.5 / 441 =
        // 10,000, matching 441,000 four-byte frames at 44100 Hz.
        setDuration((int) (length * 2.5 / 441));
        onRealDuration(length);
        // The listener learns of preparation before playback starts. The media volume is then
        // passed to the engine as a percentage: current 7 of max 15 gives 700 / 15 = 46.
        playListener.onPrepared();
        startPlayback();

        volumeManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVol = volumeManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currVol = volumeManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        PhonePlayEngine.setVolume(currVol * 100 / maxVol, 2);
    }

    @Override
    public void onDecodeFail() {
        if (this.playListener != null)
            playListener.onError();
    }

    private AudioManager volumeManager;

    @Override
    public void onMarkerReached(AudioTrack track) {
    }

    @Override
    public void onPeriodicNotification(AudioTrack track) {
    }

    @Override
    public void onRealDuration(int duration) {
        // Divides the byte length by 4, then rescales for other engine rates. For 1,764,000 bytes
        // at 48000 Hz: 441,000 / 441 × 480 = 480,000 samples.
        durationSamples = duration / 4;
        if(PhonePlayEngine.sampleRate != 44100){
            durationSamples = durationSamples / 441 * (PhonePlayEngine.sampleRate/100);
        }
    }

    //由当前时间和随机数拼出会话id
    public int createSessionId(){
        // o1 is 0..9999 and o2 is 1..31234, both non-negative 16-bit values. Byte-wise XOR
        // therefore gives o1 ^ o2 in the low 16 bits, with o2 shifted into bits 16 and up.
        // Example: o1 = 0x04D2 and o2 = 0x0100 give 0x010005D2.
        int t = (int) (System.currentTimeMillis() / 1000);
        short o1 = (short) (t % 10000);
        Random random = new Random();
        short o2 = (short) (random.nextInt(31234) + 1);
        return ((((o1 >> 8) & 0xFF) ^ ((o2 >> 8) & 0xFF)) << 8) + (0xFF & o1 ^ 0xFF & o2) + (o2 << 16);
    }


    protected void setupAudioTrack() {
        // Without a pcmSource nothing else here runs, so the session is never started.
        PhonePlayEngine.setVolume(EffectHelper.getMicVolume(this.context), 0);

        int minBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);

        // Without a pcmSource no AudioTrack is created, and no worker thread
        // starts.
        if (pcmSource != null) {
            //这里要加一个音频焦点获取，如果拿不到让他退出
            focusManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // Any focus change, whatever its value, mutes the native engine and notifies the
            // listener.
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                System.out.println("tlkg-----------onAudioFocusChange focusChange = " + focusChange);

                    mute();
                    playListener.onFocusChange();
                }
            };

            audioFocusResult = focusManager.requestAudioFocus(focusListener, 15, AudioManager.AUDIOFOCUS_GAIN);

            // A refused focus request reports an error and creates no track or threads. playing
            // stays true until stopPlayback.
            if (audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                System.out.println("tlkg------------申请成功");
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
                audioTrack.play();
                Logger.print("vendor playEngine=========================777======");
                // stopPlay before initPlay resets any previous native session. The accompaniment
                // feeder starts before startPlay so data can be queued as soon as the session
                // runs.
                nativeEngine.stopPlay();
                nativeEngine.initPlay();
                nativeEngine.setRecording(recording);
                nativeEngine.setPitchFromAndroid(0);
                nativeEngine.setPause(false);

                new Thread(accompanyRunnable).start();

                int sessionId = createSessionId();
                nativeEngine.startPlay(sessionId);

                new Thread(saveMusicRunnable).start();

                // Covers resume having been called before playback began.
                if (recording && !recordStarted) {
                    recordStarted = true;
                    new Thread(saveRecordRunnable).start();
                }
                new Thread(trackWriter).start();
            } else {
                System.out.println("tlkg------------申请失败");
                playListener.onError();
            }
        }
    }

    /**
     * Writes the engine's mixed stream to the realtime file until playing becomes false. A
     * non-zero sp is a resampler handle from 44100 to the engine rate, and buff1 is twice the
     * input size to hold its output.
     */
    protected Runnable saveRecordRunnable = new Runnable() {
        @Override
        public void run() {
            if (playListener != null) {
                playListener.onRecordStart();
            }

            byte[] buff = new byte[1024];
            int sp = 0;
            if (PhonePlayEngine.sampleRate != 44100) {
                sp = PcmSample.init(context, PhonePlayEngine.sampleRate, 44100, 2, 5);
            }
            byte[] buff1 = null;
            if (sp != 0) {
                buff1 = new byte[2048];
            }

            FileOutputStream fos = null;
            try {
                File realTimeRecord = new File(StoragePaths.getRealtimeFile());
                fos = new FileOutputStream(realTimeRecord);
                int len = -1;
                while (playing) {
                    if (nativeEngine != null) {
                        // A return of 0 is treated as a full 1024-byte block. Any other value
                        // means no data yet, so the loop sleeps briefly.
                        len = nativeEngine.getMixBuffer(buff, buff.length);
                    }
                    if (len == 0) {

                        if (sp != 0) {
                            int st = PcmSample.doSample(buff, buff1, buff.length, sp);
                            fos.write(buff1, 0, st);
                        } else {
                            fos.write(buff, 0, buff.length);
                        }
                    } else {
                        Thread.sleep(2);
                    }
                }

            } catch (Exception e) {
                Logger.log(e.toString());
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e) {
                }
            }

            // The resampler handle is released only after the loop ends and the file is closed, so
            // doSample is never called on a released handle.
            if (sp != 0) {
                PcmSample.release(sp);
            }
            System.out.println("tlkgstop--------------saveThread  getRealTimeRecordFile");
        }
    };

    /**
     * Same pattern as the record saver but for the music stream, with a longer 5 ms wait when no
     * data is ready.
     */
    private Runnable saveMusicRunnable = new Runnable() {
        @Override
        public void run() {
            FileOutputStream fos = null;
            //需要重采样才会不为空，现在默认是44100，可配置，所以需要重采样成44100
            byte[] buff = new byte[1024];
            int len = -1;
            int sp = 0;
            byte[] buff1 = null;
            try {
                fos = new FileOutputStream(new File(StoragePaths.getMusicFile()));
                if (PhonePlayEngine.sampleRate != 44100) {
                    sp = PcmSample.init(context, PhonePlayEngine.sampleRate, 44100, 2, 5);
                }
                if (sp != 0) {
                    buff1 = new byte[2048];
                }
                while (playing) {
                    if (nativeEngine != null) {
                        len = nativeEngine.getMusicBuffer(buff, buff.length);
                    }
                    if (len == 0) {
                        if (sp != 0) {
                            int st = PcmSample.doSample(buff, buff1, buff.length, sp);
                            fos.write(buff1, 0, st);
                        } else {
                            fos.write(buff, 0, buff.length);
                        }
                    } else {
                        Thread.sleep(5);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
            if (sp != 0) {
                PcmSample.release(sp);
            }
            System.out.println("tlkgstop--------------saveMusicThread  getRecordMusicFile");
        }
    };


    private boolean startNotified = false;

    /**
     * Posts to the main looper so onScore always runs on the main thread, whatever thread scored
     * the audio.
     */
    private Handler scoreHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                if (playListener != null) {
                    playListener.onScore((short[]) msg.obj, 0);
                }
            }
        }
    };

    /**
     * Drains microphone data in 2048-byte blocks. While recording it saves each block, resampled
     * with one channel when the rate differs. When a score file exists, each block is scored and
     * loudness is reported.
     */
    Runnable scoreRunnable = new Runnable() {
        @Override
        public void run() {
            byte[] buf = new byte[2048];
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(new File(StoragePaths.getRecordFile()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            byte[] buff1 = null;
            int sp = 0;
            if (PhonePlayEngine.sampleRate != 44100) {
                sp=PcmSample.init(context, PhonePlayEngine.sampleRate, 44100, 1, 5);
            }
            if (sp != 0) {
                buff1 = new byte[buf.length  * 2];
            }

            int len = -1;

            short[] result = new short[4];

            // Loudness is reported at most about every 80 ms, while scores are posted for every
            // block.
            long prevTimeVolume=System.currentTimeMillis();

            while (playing) {
                if (nativeEngine != null) {
                    len = nativeEngine.getMicBuffer(buf, buf.length);
                }
                if (len == 0) {
                    if(recording) {
                        try {
                            if (sp != 0) {
                                int st = PcmSample.doSample(buf, buff1, buf.length, sp);
                                fos.write(buff1, 0, st);
                            } else {
                                fos.write(buf, 0, buf.length);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    if (playListener != null && sscoreLib.hasScoreFile) {
                        sscoreLib.doScoring(buf, 1024, result);

                        android.os.Message msg = new android.os.Message();
                        msg.what = 1;
                        // A copy of the result array is posted each time.
                        msg.obj = result.clone();
                        scoreHandler.sendMessage(msg);

                        long currentTimeVolume = System.currentTimeMillis();

                        if (currentTimeVolume - prevTimeVolume > 80) {
                            long value = 0;
                            for (int i = 0; i < buf.length; i++) {
                                // Sums squares of signed bytes, so a mean square of 1000 gives
                                // log10 = 3 and a volume of 100 × 3 − 330 = −30.
                                value += buf[i] * buf[i];
                            }

                            double realVolume = Math.log10(value / (double) buf.length);
                            double volume = 100 * realVolume - 330;
                            Logger.log("audioRecord", "voice volume is :" + volume + "," + "realvolume is " + realVolume + "|" + buf.length);
                            if (playListener != null) {
                                playListener.onVolume((int) volume);
                            }
                            prevTimeVolume = currentTimeVolume;
                        }
                    } else {
                        // When scoring does not run, the thread sleeps to avoid spinning on
                        // back-to-back blocks.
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
            if (sp != 0) {
                PcmSample.release(sp);
            }
            try {
                fos.flush();
                fos.close();
            } catch (Exception e) {
            }
            System.out.println("tlkgstop--------------scoreThread  getRecordPcmFile");
        }
    };

    /**
     * buff is never filled, so each write sends 1024 zero bytes to the track every 50 ms until
     * playback stops.
     */
    Runnable trackWriter = new Runnable() {
        @Override
        public void run() {
            byte[] buff = new byte[1024];
            int len = buff.length;
            // Holds its own reference so stop and release act on the track this thread was started
            // for.
            AudioTrack track = audioTrack;
            while (playing) {
                track.write(buff, 0, len);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            track.stop();
            track.release();
            // The field is cleared only if it still points at this thread's track, so a track
            // created by a later session is left alone.
            if (audioTrack == track) {
                audioTrack = null;
            }
        }
    };

    Runnable accompanyRunnable = new Runnable() {
        @Override
        public void run() {
            int len = 1024;
            byte[] buff = new byte[len];
            int vLen = -1;
            // Both values taken from pcmSource are used as LoopBuffer handles, where 0 means no
            // buffer. Each non-zero handle is retained for the loop and released after it.
            long musicPointer = pcmSource.getPcmSize();
            long voicePointer = pcmSource.getDurationUs();

            if (musicPointer != 0) {
                LoopBuffer.retain(musicPointer);
            }
            if (voicePointer != 0) {
                LoopBuffer.retain(voicePointer);
            }

            while (playing) {
                // While paused, data is read from the first handle and the second is skipped by
                // the same length, and the reverse when not paused. Both buffers therefore stay at
                // the same read position and switching is seamless.
                if (paused) {
                    vLen = LoopBuffer.read(buff, len, musicPointer);
                    if (vLen != -1 && voicePointer != 0) {
                        LoopBuffer.stepRead(len, voicePointer);
                    }
                } else {
                    vLen = LoopBuffer.read(buff, len, voicePointer);
                    if (vLen != -1) {
                        if(musicPointer!=0){
                            LoopBuffer.stepRead(len, musicPointer);
                        }
                    }
                }

                try {
                    if (vLen != -1) {
                        // Retries every 10 ms while the engine queue is full, but gives up once
                        // playing is cleared so stopPlayback is not blocked.
                        while (PhonePlayEngine.putAccompany(buff, len) == -1 && playing) {
                            Thread.sleep(10);
                        }
                    } else {
                        Thread.sleep(10);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (musicPointer != 0) {
                LoopBuffer.release(musicPointer);
            }
            if (voicePointer != 0) {
                LoopBuffer.release(voicePointer);
            }

            System.out.println("tlkgstop--------------putAccompanyRunnable");
        }
    };
}
