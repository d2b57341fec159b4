/*
 * Records the microphone to an AAC file in MPEG-4 through MediaRecorder while an AudioTrack plays
 * silence, and takes progress from the track's playback position. startRecording sets playing and
 * starts a writer thread that feeds zeros to a 48 kHz stereo track. It then starts a second thread
 * that waits 400 ms, builds and starts the recorder, and sets started. Every 1000 frames played,
 * the track calls onPeriodicNotification, which turns the frame count into a position and reports
 * progress. stopRecording clears playing, which makes the writer stop and release the track, and
 * it tears down the recorder if one was started.
 */
package com.ralnenix.karaoke.impls.play.audio.engine;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.impls.play.audio.engine.BaseAudioEngine;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.log.Logger;

public class AudioTrackEngine extends BaseAudioEngine implements AudioTrack.OnPlaybackPositionUpdateListener{
    private AudioTrack track;
    /**
     * volatile because the writer, recorder-setup and notification paths read it while
     * stopRecording clears it from another thread.
     */
    private volatile boolean playing;
    protected MediaRecorder recorder;
    protected boolean paused=false;

    public AudioTrackEngine(Context context) {
        super(context);
        // On devices that are not generic, the audio manager helper is opened here; generic
        // devices open it just before the recorder starts.
        if(!DeviceUtilsImpl.getInstance(context).isGenericDevice())
            VivoAudioManager.openVivo();
    }

    // keeps the track running by writing silence until playback stops
    private Runnable writer = new Runnable() {
        @Override
        public void run() {
            byte[] tempBuf = new byte[1024];
            track.play();
            while (playing) {
                    // In stream mode, write blocks once the track buffer is full, so this loop is
                    // paced by playback instead of spinning.
                    track.write(tempBuf, 0, tempBuf.length);
                    dataWritten = true;
            }
            // The track is stopped and released only here, after playing is cleared; stopRecording
            // never touches it directly.
            track.stop();
            track.release();
            track = null;
        }
    };

    private void initAudioTrack() {
        int buffer = AudioTrack.getMinBufferSize(48000, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, 48000, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, buffer, AudioTrack.MODE_STREAM);
        // 1000 frames per notification, so at 48 kHz a callback arrives about every 20.8 ms.
        track.setPositionNotificationPeriod(1000);
        track.setPlaybackPositionUpdateListener(this);
    }


    @Override
    public void startPlayback() {
        // Only resets flags and sets the 30-minute limit; nothing plays or records until
        // startRecording.
        started = false;
        paused=false;
        setDurationLimit(30 * 60 * 1000);
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onDecodeFail() {
        decodeFailed = true;
        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public void stopRecording() {
        // The recorder is torn down here only once started is set, which happens after
        // recorder.start. If stop comes earlier, the setup thread sees playing false and cleans up
        // itself.
        if(started){
            if(recorder!=null) {
                try {
                    recorder.stop();
                }catch (Exception e){}
                recorder.release();
            }
            recorder = null;
        }
        playing = false;
        // The helper is closed 500 ms later rather than at once.
        VivoAudioManager.scheduleClose(500);
        super.stopRecording();
    }

    @Override
    public void seek(int pos) {
    }

    @Override
    public synchronized void startRecording() {
        // Returns at once if a recording has started; otherwise the silent track is started before
        // the recorder thread.
        if (!started) {
            playing = true;
            initAudioTrack();
            new Thread(writer).start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The recorder is built only after the silent track has been playing for
                        // 400 ms. If stopRecording runs during this wait, no recorder is created.
                        Thread.sleep(400);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!playing) {
                        return;
                    }
                    try {
                        recorder = new MediaRecorder();
                        recorder.setAudioChannels(2);
                        // MediaRecorder requires the source, then the output format, then the
                        // encoder, then prepare before start; breaking this order throws into the
                        // error path below.
                        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                            @Override
                            public void onInfo(MediaRecorder mr, int what, int extra) {
                                // Triggered when the 30-minute maximum set below is reached.
                                if(what== MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                                    listener.onFinished();
                                }
                            }
                        });
                        recorder.setAudioSamplingRate(48000);
                        recorder.setAudioEncodingBitRate(256000);
                        recorder.setAudioChannels(2);
                        recorder.setOutputFile(StoragePaths.getRecordFile());
                        recorder.setMaxDuration(30 * 60 * 1000);
                        recorder.prepare();
                        if (listener != null) {
                            listener.onRecordStarted();
                        }
                        if(DeviceUtilsImpl.getInstance(context).isGenericDevice())
                        VivoAudioManager.openVivo();
                        recorder.start();
                        // Set only after start succeeds, which is what lets stopRecording tear the
                        // recorder down.
                        started = true;
                        // Covers a stop that arrived during setup: stopRecording saw started false
                        // and skipped the recorder, so it is stopped and released here.
                        if (!playing) {
                            try {
                                recorder.stop();
                            }catch (Exception e){}
                            recorder.release();
                            recorder = null;
                        }
                    } catch (Exception e) {
                        // Any setup failure releases the partial recorder and reports onError on
                        // the main thread through the dispatcher.
                        if (recorder != null) {
                            recorder.release();
                            recorder = null;
                        }
                        MainThreadDispatcher.postTask(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError();
                            }
                        });
                    }
                }
            }).start();
        }

    }

    @Override
    public void onRealDuration(int duration) {


    }


    @Override
    public void clearHold() {
        paused=false;
    }

    @Override
    public void setHold() {
        paused=true;
    }

    @Override
    public void releaseHold() {
        paused=false;
    }

    @Override
    public void onDataPrepareComplete(int ptsMs) {

    }

    /**
     * Last reported position, capped at the duration.
     */
    int position;

    @Override
    public void onMarkerReached(AudioTrack track) {

    }

    @Override
    public void onPeriodicNotification(AudioTrack track) {
        // Worked example: after 48 callbacks frameCount is 48000 and the position is 48000*10/480
        // = 1000 ms. The value is capped at getDuration() before it is reported.
        if(playing) {
            frameCount += 1000;
            // frames at 48 kHz converted to milliseconds
            position = (int) ((frameCount * 10 / 480));
            Logger.debug("VivoVoiceAudio", "onPeriodicNotification frameCount=" + frameCount + ",position=" + position);
            if (position > getDuration())
                position = getDuration();
            updateProgress(position);
            if (listener != null) {
                listener.onProgress();
            }

        }
    }

    /**
     * Running total of frames played, advanced by the notification period.
     */
    long frameCount=0;
}
