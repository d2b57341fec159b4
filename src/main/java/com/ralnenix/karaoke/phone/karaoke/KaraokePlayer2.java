/*
 * Plays back a recorded karaoke take by mixing its voice PCM file with an accompaniment PCM file,
 * applying reverb and volume, and streaming the result to an AudioTrack, optionally alongside a
 * video. prepare() stores the paths and computes the duration, and seek() builds a fresh
 * PlaybackSession after stopping the previous one. Each session runs reader threads that fill
 * native ring buffers (no music reader for public or top records), a mixer thread that drains them
 * into the track, and, when a video path is set, a video player whose first move past its seek
 * point sets how far the audio is shifted. The outer fields (status, volumes, effect mode,
 * listener) are shared by the newest session and its threads.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.libs.AudioReverb;
import com.ralnenix.libs.AudioUtil;
import com.ralnenix.libs.EffectMode;
import com.ralnenix.libs.LoopBuffer;
import com.ralnenix.log.Logger;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers set the listener and call prepare() before seek(). seek() is the only call here that
 * creates a session, so pause, resume and stop do nothing until it has run.
 */
public class KaraokePlayer2 {
    private PlaybackSession session; //current PlaybackSession


    private String musicPath, recordPath, videoPath; //current record path and param

    /**
     * All four are in milliseconds. seekPosition and startOffset become byte offsets in the
     * readers, videoSeek is where the video is positioned, and duration stays -1 until prepare()
     * runs.
     */
    private int seekPosition, videoSeek, startOffset, duration = -1; //pay attention to the differences between them and set the correct value


    /**
     * These hold the most recently started mixer and sync threads. Each new session replaces them.
     */
    private Thread playThread, videoThread;

    /**
     * The mixer reads these for every chunk, so setRecordVolume and setMusicVolume take effect
     * while playing. createAudioTrack overwrites both from the saved settings whenever a session
     * starts.
     */
    private int recordVolume, musicVolume;

    private IRecordFinishModel record; //current record 

    private PlayStatus status = PlayStatus.none; //current PlayStatus

    private VideoPlayEngine.VideoViewListener<IMvLibSongModel> playListener; //listener for playing view

    private VideoPlayEngine.VideoSizeListener videoCallback;

    /**
     * This counts AudioTrack frames reported by the periodic callback and is reset to 0 when each
     * session initializes.
     */
    private int playedTime; //played time recorder
    private int lastReportedPosition = 0; //last written to the progress bar


    /**
     * This holds the platform minimum buffer size and is only logged. The track itself is built
     * with a fixed 10240-byte buffer.
     */
    private int bufferSize = 0;
    private Context appContext = null;
    private PlaybackSession.SongSource videoSource; //media source for playerEngine;

    private EffectMode effectMode;
    /**
     * The reverb handle of the newest session. setEffectMode writes presets here, while each
     * session destroys its own copy in sessionReverb when its mixer exits.
     */
    private long reverbHandle = 0;

    public KaraokePlayer2(Context appContext, EffectMode mode) {
        this.appContext = appContext.getApplicationContext();
        this.effectMode = mode;
    }

    /**
     * One playback run from a fixed start point. Sessions are never restarted: restartAt stops the
     * old one and builds a new one, and each one owns its track, buffers, readers and reverb.
     */
    class PlaybackSession implements AudioTrack.OnPlaybackPositionUpdateListener {


        private PcmReader recordReader, musicReader; //read file to ring buffer asynchronously;

        private int musicRefCount = 0, recordRefCount = 0; //ring buffer reference counter

        private long musicBuffer, recordBuffer; //ring buffer for read;

        private AudioMixThread mixer; //mixer;

        private AudioTrack audioTrack; //for output audio


        private VideoPlayer videoPlayer; //video and sound player ;

        private boolean active = true;

        /**
         * A single flag shared by both readers and the mixer. Once it is set, a failed read ends
         * the mixer loop.
         */
        private boolean finished = false; //is read finish

        private long sessionReverb; //reverb handle owned by this session

        /**
         * This needs record to be set, and restartAt ensures that before calling it. Buffers and
         * references must exist before any thread starts, which is why initialize() runs first.
         */
        private void start() {
            //create output track, ring buffers and reverb
            initialize();

            // The mixer's references are taken before the readers start, so that a reader that
            // reaches its file's end first cannot free a buffer the mixer has yet to read. Its music
            // one matches the music reader's; public and top records start no music reader.
            recordRefCount++;
            if (!record.isPublic() && !record.isTop()) {
                musicRefCount++;
                //start music pcm read
                musicReader = new PcmReader();
                LoopBuffer.retain(musicBuffer); //retain music ring buffer
                Logger.trace("jdoe===" + record.getDuration() + "===seekTo---" + seekPosition);
                musicReader.start(seekPosition + 0, musicPath, musicBuffer); //byte count per second: 44100 sample rate; 2 channel ; 2 byte for every sample
            }

            recordReader = new PcmReader();
            LoopBuffer.retain(recordBuffer); //retain record ring buffer
            // The record reader pads the start of its buffer with startOffset + seekPosition
            // milliseconds of silence instead of skipping into the file, so the voice begins later
            // by that amount.
            recordReader.start(startOffset + seekPosition, recordPath, recordBuffer);

            //set state prepare
            status = PlayStatus.prepare;
            //start audio mix thread;
            mixer = new AudioMixThread();
            mixer.start();


            // With a video, the audio waits: onPrepared calls notifyPlaying, and the sync task
            // later calls mixer.seek with the measured drift.
            if (!TextUtils.isEmpty(videoPath)) {
                //create video player
                videoPlayer = new VideoPlayer(appContext);
                videoPlayer.setListener(playListener);
                videoPlayer.setVideoSizeListener(videoCallback);
                videoSource = new SongSource();
                videoSource.songPath = videoPath;
                videoSource.loadSong(record.getSong());
                videoPlayer.play(videoSource);
            } else {
                //no video: start the audio right away
                notifyPlaying();
                // seek(0) moves the mixer out of its silence-writing state so that it starts
                // draining the buffers with no shift.
                mixer.seek(0);
                Logger.error("karaoke_playThread", "play.seek(0)--0");
            }
        }

        /**
         * mixer is null only before start() has created it. In that case the listener is not told
         * and nothing plays.
         */
        private void notifyPlaying() {
            //switch to play and notify the listener on the main thread
            if (mixer != null) {
                status = PlayStatus.play;
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        playListener.onStart();
                    }
                });

                mixer.play();
            }
        }


        /**
         * The reverb handle is stored both in the session and in the outer field, so setEffectMode
         * configures the newest session's reverb.
         */
        private void initialize() {
            createAudioTrack();
            initBuffers();
            playedTime = 0;


            sessionReverb = reverbHandle = AudioReverb.init(appContext);
            // On the first session the status is still none, so this call applies nothing. The
            // mixer calls it again after setting the status to play.
            KaraokePlayer2.this.setEffectMode(effectMode);


        }

        /**
         * This is synchronized because the reader and mixer threads release from different
         * threads. Zeroing the handle prevents a second release and makes the mixer's musicBuffer
         * != 0 test false.
         */
        private synchronized void releaseMusic() {
            musicRefCount--;
            Logger.debug("release_", "releaseMusic" + musicRefCount);
            if (musicRefCount == 0 && musicBuffer != 0) {
                LoopBuffer.release(musicBuffer);
                musicBuffer = 0;
            }
        }

        private synchronized void releaseRecord() {
            recordRefCount--;
            Logger.debug("release_", "releaseRecord" + recordRefCount);
            if (recordRefCount == 0 && recordBuffer != 0) {
                LoopBuffer.release(recordBuffer);
                recordBuffer = 0;
            }
        }

        private void createAudioTrack() {
            // 44100 Hz, stereo, 16-bit gives 176400 bytes per second, or 176.4 bytes per
            // millisecond. The music byte offsets elsewhere use this rate.
            bufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            Logger.debug("JDOE---BUFER==", "---" + bufferSize);
            audioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC, 44100,
                    AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT,
                    10240, AudioTrack.MODE_STREAM);

            // A notification every 50 frames, which is about 1.13 ms at 44100 Hz.
            // onPeriodicNotification adds exactly this period each time.
            audioTrack.setPositionNotificationPeriod(50);
            audioTrack.setPlaybackPositionUpdateListener(this);
            recordVolume = EffectHelper.getMicVolume(appContext);
            musicVolume = EffectHelper.getMusicVolume(appContext);

            // On these devices the voice volume is forced to 100, whatever the saved mic setting
            // is.
            if (DeviceUtilsImpl.getInstance(appContext).isNceDevice()) {
                recordVolume = 100;
            }
        }

        private void initBuffers() {
            // 4194304 bytes hold about 47 s of voice at 88.2 bytes/ms, or about 23 s of music at
            // 176.4 bytes/ms. Readers wait when a buffer is full.
            musicBuffer = LoopBuffer.init(4*1024*1024);
            recordBuffer = LoopBuffer.init(4*1024*1024);
            // Each buffer starts at 1, held for its reader. start() adds the mixer's one before the
            // readers start, for music only when a music reader exists. Reader and mixer each release
            // on exit, and the buffer is freed at 0. For public or top records the mixer's release
            // alone frees the music buffer.
            musicRefCount = 1;
            recordRefCount = 1;
        }


        /**
         * The mixer stops writing, but the track is not paused. The status changes only from play,
         * so pausing during prepare leaves it as prepare.
         */
        public void pause() {
            if (videoPlayer != null) {
                videoPlayer.pause();
            }
            if (status == PlayStatus.play) {
                status = PlayStatus.pause;
            }
            if (mixer != null) {
                mixer.pause();
            }
            playListener.onPause();
        }

        public void resume() {
            if (videoPlayer != null) {
                videoPlayer.resume();
            }
            if (mixer != null) {
                mixer.play();
            }
            if (status == PlayStatus.pause) {
                status = PlayStatus.play;
            }
            playListener.onResume();
        }

        /**
         * Stopping is asynchronous: onStop fires at once, while the mixer thread later releases
         * the track, buffers and reverb. Because the stop was requested, the mixer does not fire
         * onComplete.
         */
        public void stop() {
            if (videoPlayer != null) {
                Logger.info("zte playEngine============================[[[[===");
                videoPlayer.start5();
            }
            if (musicReader != null) {
                musicReader.cancel();
            }
            if (recordReader != null) {
                recordReader.cancel();
            }
            if (mixer != null) {
                mixer.requestStop();
            }

            playListener.onStop();

        }

        @Override
        public void onMarkerReached(AudioTrack audioTrack) {

        }

        @Override
        public void onPeriodicNotification(AudioTrack audioTrack1) {
            // This checks the field rather than the argument. The mixer nulls the field on exit,
            // so callbacks that arrive after release are ignored.
            if (audioTrack == null || audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
                return;

            playedTime += audioTrack1.getPositionNotificationPeriod();

            // Frames are turned into milliseconds at 44.1 frames per ms. For example, 4410 frames
            // gives 4410 * 10 / 441 = 100 ms.
            int newposition = playedTime * 10 / 441;
            Logger.error("karaoke_playThread", "onPeriodicNotification-newposition-" + newposition);
            // Progress is reported only after it has advanced at least 150 ms since the last
            // report.
            if (newposition - lastReportedPosition >= 150) {
                playListener.onProgress(newposition);
                lastReportedPosition = newposition;
            }

        }


        /**
         * This drains both ring buffers in fixed chunks, processes the voice, mixes in the music
         * and writes the result to the track. The mixer thread alone stops and releases the
         * AudioTrack.
         */
        class AudioMixThread implements Runnable {

            volatile boolean stopRequested;

            volatile boolean playing;

            /**
             * The shift in milliseconds applied once at the next chunk. A positive value writes
             * that much silence; a negative value drops that much voice from the record buffer.
             */
            private volatile int seekOffset;

            private volatile boolean seeking;

            private void requestStop() {
                this.stopRequested = true;
                Logger.error("karaoke_playThread", "stop--" + stopRequested);
            }

            public void start() {
                lastReportedPosition = 0;
                playThread = new Thread(this, "playaudio");
                playThread.start();
            }

            /**
             * seekOffset is written before the volatile seeking flag. A mixer that sees seeking as
             * true therefore also sees the new offset.
             */
            public void seek(int time) {
                Logger.error("karaoke_playThread", "public--" + time);
                seekOffset = time;
                seeking = true;
                Logger.error("karaoke_playThread", "!isStop" + playing + "----" + seeking + "----+" + time);
            }

            public void play() {
                playing = true;
                Logger.error("karaoke_playThread", "play--" + playing);
            }

            public void pause() {
                playing = false;
                Logger.error("karaoke_playThread", "pause--" + playing);
            }


            @Override
            public void run() {

                // A 1024-byte voice chunk at 88.2 bytes/ms and a 2048-byte music chunk at 176.4
                // bytes/ms span the same time.
                byte[] music, record, effet;
                if( DeviceUtilsImpl.getInstance(appContext).isZteBa620()) {
                    record = new byte[2048];
                }else{
                    record = new byte[1024];
                }
                music = new byte[2048];
                effet = new byte[2048];
                status = PlayStatus.play;
                // The status is now play, so setEffectMode actually configures the reverb. The
                // call from initialize ran while the status could still be none.
                KaraokePlayer2.this.setEffectMode(KaraokePlayer2.this.effectMode);

                if (audioTrack != null) {
                    Logger.error("karaoke_playThread", "newposition--" + audioTrack.getPlayState());
                    audioTrack.play();//开始播放
                    Logger.error("karaoke_playThread", "newposition--" + audioTrack.getPlayState() + "---" );
                }

                Logger.error("karaoke_playThread", "!is11Stop" + !stopRequested);
                while (!stopRequested) {
                    Logger.error("karaoke_playThread", "!isStop" + playing + "----" + seeking + "----+" + seekOffset);
                    if (!playing) {
                        Logger.error("karaoke_playThread", "sleep10");
                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.error("karaoke_playThread", "play");
                        int musicReaded = 0, fx = 0;

                        // Before the first seek, this writes the record array, which is still all
                        // zeros, so the track is fed silence. seeking is never cleared, so after
                        // the first seek every pass takes the other branch.
                        if (!seeking) {
                            Logger.error("karaoke_playThread", "record.length2" + record.length);
                            if (audioTrack != null)
                            {
                                audioTrack.write(record, 0, record.length);
                                Logger.error("karaoke_playThread", "newposition-==-" + audioTrack.getPlayState() + "---");
                            }
                        } else {
                            Logger.error("karaoke_playThread", "realPlay");
                            if (seekOffset < 0) {
                                Logger.error("karaoke_playThread", "seek < 0--" + seekOffset);
                                // Voice bytes are dropped at 88.2 bytes/ms, rounded up to an even
                                // count so whole 16-bit samples are removed. For example, a drift
                                // of -40 ms gives 40 * 441 * 2 / 10 = 3528 bytes.
                                int readCount = (int) Math.abs(seekOffset * 441 * 4L / 10) % 2;
                                int readCount1 = (int) Math.abs(seekOffset * 441 * 2L / 10);
                                if (readCount1 % 2 != 0) readCount1 += 1;

                                // stepRead is retried every 10 ms until the buffer can give up
                                // that many bytes, or until a stop is requested.
                                while (!stopRequested && LoopBuffer.stepRead(readCount1, recordBuffer) != 0) {
                                    try {
                                        Logger.error("karaoke_playThread", "stepRead10");
                                        Thread.sleep(10);
                                    } catch (Exception e) {

                                    }
                                }
                                Logger.error("karaoke_playThread", "stepR");

                            } else if (seekOffset > 0) {
                                Logger.error("karaoke_playThread", "step2Read10");
                                // Silence is written at the stereo rate of 176.4 bytes/ms. For
                                // example, a drift of 40 ms writes 40 * 441 * 4 / 10 = 7056 zero
                                // bytes.
                                int readCount = (int) Math.abs(seekOffset * 441 * 4L / 10);
                                audioTrack.write(new byte[readCount], 0, readCount);
                            }
                            // The offset is cleared so that the shift is applied once, even though
                            // seeking stays true.
                            seekOffset = 0;

                            Logger.error("karaoke_playThread", "recordHandle" + recordBuffer);

                            // A chunk is taken only when both buffers hold one, or the one short of it
                            // has no more coming, so neither the voice nor the music is read and
                            // dropped without the other while a reader is behind.
                            boolean withMusic = !DeviceUtilsImpl.getInstance(appContext).isHlte() && !KaraokePlayer2.this.record.isPublic() && !KaraokePlayer2.this.record.isTop() && musicBuffer != 0;
                            if (LoopBuffer.avail(recordBuffer) < record.length && !recordReader.stopped
                                    || withMusic && LoopBuffer.avail(musicBuffer) < music.length && !musicReader.stopped) {
                                continue;
                            }
                            // musicReaded starts from the voice result. When no music is mixed,
                            // the end test below uses the voice read alone.
                            musicReaded = fx = LoopBuffer.read(record, record.length, recordBuffer);
                            Logger.error("karaoke_playThread", "read1" + record.length);

                            if (withMusic) {
                                musicReaded = LoopBuffer.read(music, music.length, musicBuffer);
                                Logger.error("karaoke_playThread", "musicHandle" + record.length);
                            }

                            Logger.error("---karaoke_playThread", "finish---" + finished + "===" + musicReaded);

                            //LoopBuffer reads return 0 on success; a reader is done and no more data comes in
                            if (finished && musicReaded != 0) {
                                break;
                            }
                            // Both reads succeeded. If either read failed and nothing has
                            // finished, nothing is written and the loop tries again.
                            if (musicReaded == 0 && fx == 0) {
                                if (KaraokePlayer2.this.record != null && !KaraokePlayer2.this.record.isTop()) {
                                    if (!DeviceUtilsImpl.getInstance(appContext).isZteBa620()) {
                                        // On this device the voice chunk is written unprocessed,
                                        // with no effect, volume or music.
                                        if (DeviceUtilsImpl.getInstance(appContext).isHlte()) {
                                            Logger.error("karaoke_playThread", "isHisense" + record.length);
                                            audioTrack.write(record, 0, record.length);
                                            Logger.error("karaoke_playThread", "isHisensexxx" + record.length);
                                            continue;
                                        }

                                        // With an effect selected, reverb writes into effet.
                                        // Otherwise the voice chunk is copied into effet through
                                        // stereoMono, so both paths fill the 2048-byte output.
                                        if (effectMode != null && effectMode != EffectMode.NONE) {
                                            AudioReverb.process(record, effet, record.length, sessionReverb);
                                        } else {
                                            AudioUtil.stereoMono(record, effet, record.length, 1);
                                        }

                                        if (KaraokePlayer2.this.record != null && !KaraokePlayer2.this.record.isTop())
                                            AudioUtil.volumeChange(effet, effet.length, KaraokePlayer2.this.recordVolume);
                                        // Public records play voice only, with no music mixed in.
                                        // Other records get the music chunk scaled by musicVolume
                                        // and merged into effet.
                                        if (KaraokePlayer2.this.record != null && !KaraokePlayer2.this.record.isPublic()) {
                                            if (!KaraokePlayer2.this.record.isTop()) {
                                                AudioUtil.volumeChange(music, music.length, KaraokePlayer2.this.musicVolume);
                                            }
                                            AudioUtil.merge(music, effet, music.length);
                                        }
                                        audioTrack.write(effet, 0, effet.length);
                                        continue;
                                    }
                                } else {
                                    Logger.error("karaoke_playThread", "record.length1" + record.length);
                                }
                                // For ZteBa620 devices and for top records, the voice chunk is
                                // written as read, with no effect or music.
                                audioTrack.write(record, 0, record.length);
                            }
                        }
                    }
                }
                Logger.error("karaoke_playThread", "sleep7");
                // The request flag is captured before it is forced to true. The main-thread task
                // can then tell a stop call apart from the data running out.
                final boolean requested = stopRequested;
                stopRequested = true;
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
                // These drop the mixer's references. For public or top records this alone frees
                // the music buffer.
                releaseMusic();
                releaseRecord();
                AudioReverb.destroy(sessionReverb);
                // A new session may already be running when an old mixer exits. This check keeps
                // the old mixer from overwriting the new session's status.
                if (session == PlaybackSession.this) {
                    status = PlayStatus.stop;
                }
                // Listener calls run on the main thread. onComplete fires only when the loop ended
                // without a stop request and a listener is set.
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        if (videoPlayer != null) {
                            Logger.info("zte playEngine===========================88888888====");
                            videoPlayer.start5();
                            if (requested || playListener == null) {
                                return;
                            }
                        } else {
                            if (playListener == null) {
                                return;
                            }
                            if (requested) {
                                return;
                            }
                        }
                        playListener.onComplete();
                    }
                });
            }
        }

        /**
         * Streams one PCM file into a ring buffer from a start time in milliseconds. After
         * reading, it marks itself stopped, sets the shared finished flag and drops its reference.
         */
        class PcmReader implements Runnable {

            private String path;
            private long bufferHandle;
            private boolean stopped;
            private int startFrame;

            public void cancel() {
                stopped = true;
            }

            public void start(int start, String path, long bufferHandle) {
                stopped = false;
                this.path = path;
                this.bufferHandle = bufferHandle;
                this.startFrame = start;
                new Thread(this, "readpcm").start();
            }

            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                try {
                    int ret = 0;
                    FileInputStream fs = new FileInputStream(path);
                    // The handle is compared with the session's record buffer to pick the voice
                    // layout (88.2 bytes/ms, padded) over the music layout (176.4 bytes/ms,
                    // skipped).
                    if (recordBuffer == bufferHandle) {
                        // For example, a start of 1000 ms gives 88200 bytes of padding. That is 86
                        // full 1024-byte puts plus 136 bytes, all zeros from the fresh buffer.
                        int recordOffset = (int) (startFrame * 441 * 2L / 10);
                        if (recordOffset % 2 != 0) recordOffset += 1;
                        ret = (-recordOffset);
                        if (ret < 0) {
                            int absValue = Math.abs(ret);
                            int count1 = (absValue / 1024);
                            int count2 = (absValue % 1024);
                            if (count2 > 0) {
                                LoopBuffer.put(buffer, count2, bufferHandle);
                            }
                            for (int i = 0; i < count1; i++) {
                                while (!stopped && LoopBuffer.put(buffer, buffer.length, bufferHandle) != 0) {
                                    Thread.sleep(10);
                                }
                            }
                        }
                    } else {
                        //双声道16bit
                        ret = (int) (startFrame * 441 * 4L / 10);
                        // The offset is rounded up to an even count so the skip lands on a 16-bit
                        // sample boundary.
                        if (ret % 2 != 0)
                            ret += 1;
                    }


                    // Only music offsets are positive. The record path leaves ret at zero or
                    // below, so it never skips into the file.
                    if (ret > 0) {
                        fs.skip(ret);
                    }
                    while (!stopped && (ret = fs.read(buffer, 0, buffer.length)) != -1) {
                        Logger.trace("--jdoe===" + !stopped + "--read-");
                        //以下片段保证不丢帧 如果环形缓冲没有空间 则等待
                        while (!stopped && LoopBuffer.put(buffer, ret, bufferHandle) != 0) {
                            Logger.trace("--jdoe===" + !stopped + "--put-");
                            Thread.sleep(10);
                        }

                    }
                    fs.close();
                    stopped = true; //no more puts: the mixer waits no longer for this buffer

                    // finished is shared by both readers and the mixer, and either file ending
                    // sets it. Cancel also exits the read loop and sets it. An exception sets it too.
                    finished = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    stopped = true;
                    finished = true;
                }
                // The handle is matched against the session's current handles. A buffer whose
                // handle has already been zeroed is not released again.
                if (bufferHandle == musicBuffer) {
                    releaseMusic();
                } else if (bufferHandle == recordBuffer) {
                    releaseRecord();
                }
            }
        }


        /**
         * Shows the take's video on a TextureView handed to the listener. When prepared, it seeks
         * to videoSeek, starts the audio and measures the drift.
         */
        class VideoPlayer extends VideoPlayEngine<IMvLibSongModel> {
            public VideoPlayer(Context context) {
                super(context);
            }

            @Override
            protected boolean bindItem(ValueHolder<IMvLibSongModel> status) {
                textureView = new TextureView(context);
                ((VideoPlayEngine.VideoViewListener) listener).onViewAdded(textureView);
                textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                        startPlayback();

                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                        // Detaching the surface keeps the MediaPlayer from drawing to a destroyed
                        // texture. Returning false tells TextureView not to release the
                        // SurfaceTexture itself.
                        if (mediaPlayer != null) mediaPlayer.setSurface(null);
                        return false;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                    }
                });
                return true;
            }

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                super.onCompletion(mediaPlayer);
                // Setting completed ends the sync task's polling loop if the video ends before it
                // moves.
                completed = true;
            }

            private boolean completed;

            @Override
            public void onPrepared(MediaPlayer mp) {
                super.onPrepared(mp);
                // The video is positioned at videoSeek before the audio starts. The sync task
                // measures the drift against that same value.
                if (mediaPlayer != null) mediaPlayer.seekTo(videoSeek);
                status = PlayStatus.prepare;
                try {
                    videoThread = new Thread(syncTask);
                    videoThread.start();
                    // The audio is started here, once the video is ready, rather than in start().
                    notifyPlaying();
                } catch (Exception e) {

                }

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                startPlayback();

            }


            //waits until the video position moves away from the seek point, then shifts the audio by the difference
            Runnable syncTask = new Runnable() {
                @Override
                public void run() {
                    // Polls every 5 ms until the reported position differs from videoSeek, then
                    // hands the difference to the mixer once and exits.
                    while (!completed) {
                        int position = 0;
                        try {
                            // If the call throws, position stays 0 and the difference equals
                            // videoSeek.
                            position = mediaPlayer.getCurrentPosition();

                        } catch (Exception e) {
                        }
                        Logger.error("karaoke_playThread", " position--" + position + " ----videoSeek--" + videoSeek);
                        // For example, with videoSeek at 5000: a position of 5040 gives -40, which
                        // drops 40 ms of voice; a position of 4960 gives 40, which writes 40 ms of
                        // silence.
                        int r = videoSeek - position;
                        if (r == 0) {
                            Logger.error("karaoke_playThread", "r--" + r);
                            try {
                                Thread.sleep(5);
                            } catch (Exception e) {
                            }
                        } else {

                            mixer.seek(r);
                            break;
                        }
                    }
                }
            };
        }


        /**
         * The media source handed to the video player. Its path comes from songPath, which must be
         * set before loadSong.
         */
        public class SongSource extends MediaSource<IMvLibSongModel> {
            public String songPath;
            public String songName;

            @Override
            public void loadSong(IMvLibSongModel model) {
                super.loadSong(model);
                setPath(songPath);
                songName = model.getName();
            }
        }
    }

    /**
     * seek() passes its value as videoSeek, so it becomes startOffset (the voice padding), while
     * seekPosition becomes playSeek (0 there). Does nothing before prepare().
     */
    private void restartAt(int videoSeek, int playSeek) {
        if (record == null)
            return;
        seekPosition = playSeek;
        startOffset = videoSeek;
        PlaybackSession st = session;
        if (st != null) {
            // The old session is stopped before the new one replaces it. Its threads then wind
            // down on their own, and any outer state they touch now belongs to the new session.
            st.stop();
        }
        st = session = new PlaybackSession();
        st.start();
    }

    public PlayStatus getStatus() {
        return status;
    }


    public void setMusicVolume(int value) {
        musicVolume = value;
    }

    public void prepare(IRecordFinishModel record, String videoPath, String musicPath, String recordPath) {
        this.record = record;
        this.musicPath = musicPath;
        this.recordPath = recordPath;

        if (!record.isUploaded()) {
            // For records that are not uploaded, the video starts at the record's duration plus
            // startRecord scaled by 1000. For example, 2000 and 1.5 give 3500.
            this.videoSeek = (int) (record.getDuration() + record.getSong().getStartRecord() * 1000.0F);
            this.videoPath = record.getSong().getVideoPath();
        } else {
            this.videoSeek = 0;
            this.videoPath = videoPath;
        }
        File file = new File(recordPath);

        // Milliseconds from byte length: 88.2 bytes/ms for normal takes and 176.4 for top takes.
        // For example, an 882000-byte normal file gives 882000 * 5 / 441 = 10000 ms.
        duration = (int) (file.length() * 5 / (record.isTop() ? 882 : 441));

        if (playListener != null) {
            playListener.onDuration(duration);
        }
    }

    public void setPlayListener(VideoPlayEngine.VideoViewListener<IMvLibSongModel> playListener) {
        this.playListener = playListener;
        // This replays the duration if prepare() ran first, so the listener gets it whichever call
        // comes first.
        if (duration > -1) {
            playListener.onDuration(duration);
        }
    }

    public void setVideoCallback(VideoPlayEngine.VideoSizeListener player) {
        this.videoCallback = player;
    }


    public void setEffectMode(EffectMode mode) {
        this.effectMode = mode;
        // The mode is always stored, but it is applied only while a session is active. NONE,
        // CUSTOM_MANAGER, CUSTOM and null configure nothing here. Presets pass the two arrays from
        // presetParams to the newest session's reverb.
        if (status != PlayStatus.none && status != PlayStatus.stop) {
            if (mode != null && mode != EffectMode.NONE && mode != EffectMode.CUSTOM_MANAGER && mode != EffectMode.CUSTOM) {
                Logger.debug("effectMode", mode + "|" + recordVolume + "|" + musicVolume);
                if (mode == EffectMode.STUDIO) {
                    int[][] param = EffectHelper.presetParams(mode);
                    AudioReverb.setEffectCustomPhone(param[0], param[1], reverbHandle);
                } else if (mode == EffectMode.CONCERT) {
                    int[][] param = EffectHelper.presetParams(mode);
                    AudioReverb.setEffectCustomPhone(param[0], param[1], reverbHandle);
                } else if (mode == EffectMode.OPERA) {
                    int[][] param = EffectHelper.presetParams(mode);
                    AudioReverb.setEffectCustomPhone(param[0], param[1], reverbHandle);
                } else if (mode == EffectMode.BAR) {
                    int[][] param = EffectHelper.presetParams(mode);
                    AudioReverb.setEffectCustomPhone(param[0], param[1], reverbHandle);
                } else if (mode == EffectMode.KTV) {
                    int[][] param = EffectHelper.presetParams(mode);
                    AudioReverb.setEffectCustomPhone(param[0], param[1], reverbHandle);
                } else if (mode == EffectMode.OPERA) {
                    int[][] param = EffectHelper.presetParams(mode);
                    AudioReverb.setEffectCustomPhone(param[0], param[1], reverbHandle);
                } else if (mode == EffectMode.PHONOGRAPH) {
                    //no preset is applied for phonograph
                } else if (mode == EffectMode.VALLEY) {
                    int[][] param = EffectHelper.presetParams(mode);
                    AudioReverb.setEffectCustomPhone(param[0], param[1], reverbHandle);
                } else if (mode == EffectMode.CUSTOM_ITEM) {
                    // Custom settings come from a saved JSON object with gainvalue, disvalue,
                    // reverbs and equalizers. An empty or missing string applies nothing, and a
                    // JSONException leaves the reverb as it was.
                    String effectjson = EffectHelper.getSelectedEffectJson(appContext);
                    if (effectjson != null && !effectjson.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(effectjson);
                            int disvalue = jsonObject.getInt("disvalue");
                            int gainvalue = jsonObject.getInt("gainvalue");

                            // Entries beyond the length of the JSON arrays stay 0. The fixed
                            // sizes, 10 and 12, bound how many entries fit.
                            int[] reverbParams = new int[10];
                            int[] eqParams = new int[12];
                            int[] systemParams = new int[2];
                            systemParams[0] = gainvalue;
                            systemParams[1] = disvalue;

                            JSONArray reverbArray = jsonObject.getJSONArray("reverbs");
                            int reverbSize = reverbArray.length();
                            for (int i = 0; i < reverbSize; i++) {
                                int val = reverbArray.getInt(i);
                                reverbParams[i] = val;
                            }

                            JSONArray eqArray = jsonObject.getJSONArray("equalizers");
                            int eqSize = eqArray.length();
                            for (int i = 0; i < eqSize; i++) {
                                int val = eqArray.getInt(i);
                                eqParams[i] = val;
                            }
                            AudioReverb.setEffectCustomPhone(reverbParams, eqParams, reverbHandle);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public void pause() {
        PlaybackSession st = session;
        if (st != null) {
            st.pause();
        }
    }

    public void setRecordVolume(int value) {
        recordVolume = value;
    }


    public void resume() {
        PlaybackSession st = session;
        if (st != null) {
            st.resume();
        }
    }

    /**
     * Starts or restarts playback, with the voice delayed by startFrame milliseconds and the music
     * read from its beginning.
     */
    public void seek(int startFrame) {
        restartAt(startFrame, 0);
    }

    public void stop() {
        PlaybackSession st = session;
        if (st != null) {
            st.stop();
        }
    }

    /**
     * The value is read only when the video is prepared and by the sync task. prepare() overwrites
     * it, so it must be set after prepare() to take effect.
     */
    public void setVideoSeek(int videoSeek) {
        this.videoSeek = videoSeek;
    }
}
