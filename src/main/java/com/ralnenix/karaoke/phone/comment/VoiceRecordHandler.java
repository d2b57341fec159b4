/*
 * Runs hold-to-talk voice recording from the touch events of recordButton, with an AudioRecorder
 * and a RecordDialog. In mode 1, a press starts the recorder and a volume ticker that runs every
 * 100 ms. Lifting the finger above the button's top edge throws the file away, and lifting it
 * elsewhere keeps a take of 2 to 60 whole seconds. In mode 0, a press only reports an abort.
 * setTextView and setOnRecordListener must be called before touch events arrive, since
 * onRecordStart is called without a null check.
 */
package com.ralnenix.karaoke.phone.comment;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ralnenix.karaoke.dialog.RecordDialog;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.log.Logger;

import java.io.File;

public class VoiceRecordHandler {

    RecordDialog dialog;
    Context context;

    /**
     * The ticker sets this event to ACTION_UP and dispatches it again to end a recording that
     * reaches the time limit.
     */
    private MotionEvent lastEvent;
    private boolean cancelled = false;

    // 1: ready to record, 0: a recording has been made
    private int mode = 1;
    // milliseconds
    private long startTime;
    private long stopTime;

    /**
     * One recorder serves every take. release sets its internal MediaRecorder to null, so the next
     * start builds a new one.
     */
    private AudioRecorder recorder;

    // 1: idle, 2: recording
    private int state = 1;
    /**
     * The runnables are posted on the thread that created this handler, the same thread that
     * delivers the touch events.
     */
    private Handler handler = new Handler();
    private Runnable cleanupRunnable = new Runnable() {
        @Override
        public void run() {
            stopRecording();
        }
    };
    /**
     * Smooths the level as 0.6 × new + 0.4 × old. For example, two samples of 50 give 30 and then
     * 42.
     */
    private Runnable volumeTicker = new Runnable() {
        @Override
        public void run() {
            double amplitude = VoiceRecordHandler.this.recorder.smoothAmplitude();
            VoiceRecordHandler.this.updateVolume(amplitude);
            // When the elapsed whole seconds reach 60, the button is sent a release as if the
            // finger had lifted, and the ticker does not post itself again.
            if ((int)((System.currentTimeMillis() - startTime)/1000) >= 60) {
                lastEvent.setAction(MotionEvent.ACTION_UP);
                recordButton.dispatchTouchEvent(lastEvent);
                return;
            }
            handler.postDelayed(volumeTicker, 100L);
        }
    };
    /**
     * Sends the same release as the ticker, but only when the elapsed whole seconds equal exactly
     * 60.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if ((int)((System.currentTimeMillis() - startTime)/1000) == 60) {
                lastEvent.setAction(MotionEvent.ACTION_UP);
                recordButton.dispatchTouchEvent(lastEvent);
            }
        }
    };
    private TextView recordButton;

    public VoiceRecordHandler(Context context, RecordDialog dialog) {
        this.dialog = dialog;
        this.context = context;
        recorder = new AudioRecorder();
    }

    /**
     * Gets the 0–100 level from AudioRecorder.
     */
    private void updateVolume(double amplitude) {
        dialog.progressBar.setProgress(amplitude);
    }

    /**
     * The first tick runs 100 ms later on the same thread, so startTime, set after this call in
     * onTouch, is already there when the tick reads it.
     */
    private void startRecording(String path) {
        recorder.start(path);
        handler.postDelayed(volumeTicker, 100L);
    }

    /**
     * All pending callbacks are removed before release, so no tick runs after the recorder is
     * gone.
     */
    private void stopRecording() {
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(cleanupRunnable);
        handler.removeCallbacks(volumeTicker);
        recorder.release();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTextView(TextView textView) {
        this.recordButton = textView;
    }


    public interface OnRecordListener {
        void onRecordStart();
        void onRecordComplete(int secs);
        void onRecordAbort(int mode);
    }

    OnRecordListener listener;

    /**
     * The button's position comes from getLocationInWindow, but the finger's from getRawX and
     * getRawY. The two agree when the window starts at the top-left of the screen.
     */
    public boolean onTouch(MotionEvent event, String path) {
        Logger.e("voice_record", "event.getAction === " + event.getAction() + " btn_vocie === " + mode);
        lastEvent = event;
        cancelled = false;
        if (mode == 1) {
            final int[] location = new int[2];
            // Only the top-left corner is used. A press counts when it is below and to the right
            // of that corner, and a release cancels when it is above the top edge.
            recordButton.getLocationInWindow(location);
            final int x = location[0];
            final int y = location[1];

            if (event.getAction() == MotionEvent.ACTION_DOWN && state == 1) {

                recordButton.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(35, 0xFFDDDDDD, 1, 0xFFDDDDDD));
                // A press that misses the corner test changes only the background, and state stays
                // 1.
                if (event.getRawY() > y && event.getRawX() > x) {
                    if (!cancelled) {
                        dialog.showRecording();
                    }
                    // The dialog is shown before the recorder starts.
                    startRecording(path);
                    startTime = System.currentTimeMillis();
                    state = 2;
                    listener.onRecordStart();
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP && state == 2) {
                recordButton.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(35, 0xFFFFFFFF, 1, 0xFFDDDDDD));
                // The file is deleted, and onRecordAbort(1) is reported only when the file
                // existed.
                if (event.getRawY() < y) {
                    dialog.dismiss();
                    stopRecording();
                    state = 1;
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                        if (listener != null) {
                            listener.onRecordAbort(1);
                        }
                    }
                } else {
                    stopRecording();
                    stopTime = System.currentTimeMillis();
                    state = 1;
                    // Whole seconds, rounded down. For example, 2900 ms gives 2 and is kept, while
                    // 1900 ms gives 1 and is too short.
                    int time = (int) ((stopTime - startTime) / 1000);
                    // Over 60 seconds goes to cancelRecording, which reports 20. From 2 to 60
                    // seconds completes the take and sets mode to 0.
                    if (time >= 2) {
                        if (time > 60) {
                            cancelRecording();
                        } else {
                            mode = 0;
                            if (listener != null) {
                                listener.onRecordComplete(time);
                            }
                            dialog.dismiss();
                        }

                    } else {
                        cancelled = true;
                        // A too-short take held longer than 600 ms shows the too-short message for
                        // 300 ms. A shorter one closes the dialog at once.
                        if (Math.abs(stopTime - startTime) > 600) {
                            dialog.showTooShort();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    cancelled = false;
                                }
                            }, 300);
                        } else {
                            dialog.dismiss();
                            cancelled = true;
                        }
                        if (listener != null) {
                            listener.onRecordAbort(1);
                        }
                    }
                }

            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                recordButton.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(35, 0xFFFFFFFF, 1, 0xFFDDDDDD));
                stopRecording();
                state = 1;
                dialog.dismiss();
                if (listener != null) {
                    listener.onRecordAbort(mode);
                }
            }
            // Move events fall through the branches above to here, so a finger that drifts above
            // the button while recording shows the cancel prompt.
            if (state == 2 && event.getRawY() < y) {
                dialog.showCancel();
            }
        } else {
            // After a finished take, a press only resets state and reports an abort with mode 0.
            // mode stays 0 until setMode is called.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                recordButton.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(35, 0xFFFFFFFF, 1, 0xFFDDDDDD));
                state = 1;
                if (listener != null) {
                    listener.onRecordAbort(mode);
                }
            }
        }
        // Always returns true, so the button keeps receiving the rest of the touch stream.
        return true;
    }

    /**
     * Setting mode to 0 here routes the next press to the abort-only branch of onTouch.
     */
    public void cancelRecording() {
        dialog.dismiss();
        stopRecording();
        state = 1;
        if (listener != null) {
            listener.onRecordAbort(20);
        }
        mode = 0;
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }
}
