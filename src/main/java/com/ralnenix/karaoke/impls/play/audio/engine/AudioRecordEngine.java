/*
 * Records microphone audio as raw PCM into the record file, using two threads joined by a native
 * loop buffer. startPlayback must run first: it allocates the buffer handle, sets running and sets
 * a 30-minute limit of 1,800,000. startRecording then opens the AudioRecord and starts the file
 * writer and the microphone reader, only once. It also begins a 50 ms progress tick on the
 * handler. The reader pushes chunks into the buffer and advances progress while the writer drains
 * the buffer to disk; stopRecording clears running so both threads end, and the buffer is freed
 * only after both have released it.
 */
package com.ralnenix.karaoke.impls.play.audio.engine;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.impls.play.audio.engine.BaseAudioEngine;
import com.ralnenix.libs.LoopBuffer;
import com.ralnenix.log.Logger;

import java.io.File;
import java.io.FileOutputStream;

public class AudioRecordEngine extends BaseAudioEngine{
    public AudioRecordEngine(Context context) {
        super(context);
    }
    /**
     * Native loop buffer handle from startPlayback, shared by both threads and freed in
     * releaseBuffer.
     */
    protected long handle;
    protected AudioRecord recorder;
    /**
     * Shared stop flag for both threads and the ticker; it is cleared by stopRecording or by a
     * failed start.
     */
    protected boolean running;
    // passed to AudioRecord as the channel configuration
    protected static int audioFormat = AudioFormat.ENCODING_PCM_16BIT ;
    /**
     * Each loop thread calls this once as it exits. Because refCount starts at 2, the handle is
     * released only when the second thread leaves, and synchronized keeps the two decrements from
     * racing.
     */
    private synchronized void releaseBuffer() {
        refCount--;
        if (refCount == 0) {
            LoopBuffer.release(handle);
        }
    }

    /**
     * Replaces any earlier recorder, then opens a 44.1 kHz 16-bit microphone source with the
     * platform's minimum buffer size.
     */
    private void initAudioRecord() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;

        }

        Logger.debug("initAudioRecord_set",audioFormat+"**************************");

        int buffer = AudioRecord.getMinBufferSize(44100, audioFormat, AudioFormat.ENCODING_PCM_16BIT);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, audioFormat,
                AudioFormat.ENCODING_PCM_16BIT, buffer);
        try {
            // A start failure ends both loops and is reported to the listener.
            recorder.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
            running = false;
            if (listener != null) {
                listener.onError();
            }
        }

        // Posted even after a failed start; the ticker then sees running false and stops at once.
        handler.post(progressTicker);
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that builds the
     * engine and the ticker runs there; that thread must have a Looper.
     */
    public Handler handler = new Handler();
    /**
     * While running, reports progress every 50 ms and fires onFinished on every tick where the
     * position has reached the duration; once running is false it stops rescheduling itself.
     */
    public Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (running) {
                if (listener != null) {
                    listener.onProgress();
                    if(getPosition()>=getDuration())
                        listener.onFinished();
                }
                handler.postDelayed(progressTicker, 50);
            }
        }
    };

    /**
     * Writes the static field, so the change affects every instance and takes effect only at the
     * next initAudioRecord.
     */
    public void setAudioFormat(int audioFormat2) {
        audioFormat = audioFormat2;

        Logger.debug("initAudioRecord_set",this.audioFormat+"**************************"+audioFormat2);

    }

    @Override
    public void startPlayback() {
        // The buffer holds 20*1024 = 20480 bytes. running must be true before startRecording, or
        // both threads exit at once.
        handle = LoopBuffer.init(20 * 1024);
        running = true;
        hold=false;
        setDurationLimit(30 * 60 * 1000);
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onDecodeFail() {
        if (listener != null) {
            listener.onError();
        }
    }


    @Override
    public void stopRecording() {
        // Removing the ticker first stops progress callbacks before the recorder is stopped.
        handler.removeCallbacks(progressTicker);
        super.stopRecording();
        running = false;
        // Errors from stop or release, such as on a recorder that never started, are ignored.
        try {
            recorder.stop();
            recorder.release();
        }catch (Exception e){
        }
    }


    /**
     * Does nothing: the position comes only from the bytes captured.
     */
    @Override
    public void seek(int position) {
    }

    /**
     * While set, the reader keeps reading but drops the chunks, so held audio is neither buffered
     * nor counted in progress.
     */
    protected boolean hold = false;

    private Runnable readLoop = new Runnable() {
        @Override
        public void run() {
            byte[] tempBuf = new byte[2048];
            if (listener != null) {
                listener.onRecordStarted();
            }
            int progress = 0;
            try {
                while (running) {
                    // The read comes before the hold check, so the recorder keeps being drained
                    // while idle or held; chunks read before startRecording sets started are
                    // discarded.
                    int tsLength = recorder.read(tempBuf, 0, tempBuf.length);

                    if (!started || hold) {
                        Thread.sleep(10);
                        continue;
                    }

                    // retries the same chunk while the loop buffer is full
                    int status = -1;
                    if (tsLength > 0) {
                        progress += tsLength;
                    }
                    while (running && status == -1 && tsLength > 0) {
                        // Progress scales the bytes read. For example, 88200 bytes give
                        // 88200*5/441 = 1000 on this branch, while the other branch needs 176400
                        // bytes to reach the same 1000.
                        if (audioFormat != AudioFormat.ENCODING_PCM_8BIT) {
                            updateProgress((progress * 5 / 441));
                        } else
                            updateProgress((int) (progress * 2.5 / 441));
                        status = LoopBuffer.put(tempBuf, tsLength, handle);
                        if (status == -1) {
                            Logger.debug("record voice fast");
                            // The 5 ms wait gives the writer thread time to drain the buffer; this
                            // inner loop leaves early only if running is cleared.
                            Thread.sleep(5);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached both on normal exit and after an exception.
            releaseBuffer();
        }
    };

    private Runnable writeLoop = new Runnable() {
        @Override
        public void run() {
            byte tempBuf[] = new byte[2048];
            FileOutputStream output = null;
            try {
                // FileOutputStream truncates any earlier recording, and the bytes are written as
                // they come, with no header.
                output = new FileOutputStream(new File(StoragePaths.getRecordFile()));
                while (running) {
                    int status = 0;
                    status = LoopBuffer.read(tempBuf, tempBuf.length, handle);
                    // A status of 0 means tempBuf was filled, and all 2048 bytes are written. Any
                    // other status waits 5 ms and tries again.
                    if (status == 0) {
                        output.write(tempBuf, 0, tempBuf.length);
                    } else {
                        Thread.sleep(5);
                    }
                }
            } catch (Exception e) {
                Logger.error(e.toString());
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (Exception e) {

                    }
                }
            }
            // Runs after the file is closed, whether the loop ended normally or by an exception.
            releaseBuffer();
        }
    };

    /**
     * One reference per loop thread; see releaseBuffer.
     */
    int refCount = 2;

    @Override
    public void onRealDuration(int duration) {

    }

    @Override
    public void clearHold() {
        hold=false;
    }

    @Override
    public void setHold() {
        // setHold pauses capture; clearHold and releaseHold both clear it.
        hold=true;
    }

    @Override
    public void releaseHold() {
        hold=false;
    }

    @Override
    public void startRecording() {
        // Later calls are blocked by started. The writer starts before the reader, and started is
        // set last, so the reader discards what it reads until this method returns.
        if (!started) {
            initAudioRecord();
            new Thread(writeLoop).start();
            new Thread(readLoop).start();
            started = true;
        }
    }

    @Override
    public void onDataPrepareComplete(int position) {

    }
}
