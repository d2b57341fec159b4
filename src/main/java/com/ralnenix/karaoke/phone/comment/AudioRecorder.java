package com.ralnenix.karaoke.phone.comment;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * MediaRecorder wrapper that records mono AMR-NB at 8000 Hz, capped at 60000 ms to match the
 * handler's 60 s limit.
 */
public class AudioRecorder
{
    private MediaRecorder recorder;

    private double smoothedAmplitude;

    boolean recording = false;
    public AudioRecorder()
    {
        recorder = null;
        smoothedAmplitude = 0;
    }

    public void release() {
        try {
            if (recorder != null) {
                if (recording) {
                    recorder.stop();
                }
                recorder.release();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while a recorder exists. If prepare or start throws, the error is logged and
     * the recorder is released, so a later start can try again.
     */
    public void start(String fileName)
    {
        // Check if we're already recording
        if (null == recorder) {

            recorder = new MediaRecorder();

            // Setting audio source and destination
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            recorder.setAudioEncodingBitRate(2);

            recorder.setAudioSamplingRate(8000);

            recorder.setAudioChannels(1);

            recorder.setMaxDuration(60000);

            // Setting output file path
            recorder.setOutputFile(fileName);

            // Try to prepare the recorder
            try {
                recorder.prepare();
                recorder.start();
                smoothedAmplitude = 0;

            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                recorder.release();
                recorder = null;
            }
        }
    }

    /**
     * Returns the maximum amplitude sampled since the last call, scaled to 0-100.
     *
     * @return the scaled amplitude, or 0 when no recorder is active
     */
    public double getNormalizedAmplitude() {
        if (recorder != null)
            return (double) recorder.getMaxAmplitude() / 327.68;
        else
            return 0;
    }

    /**
     * Exponential smoothing: a previous value of 50 and a new reading of 100 give 0.6 * 100 + 0.4
     * * 50 = 80. The value is reset to 0 on each start.
     */
    public double smoothAmplitude() {
        smoothedAmplitude = getNormalizedAmplitude() * 0.6 + smoothedAmplitude * 0.4;
        return smoothedAmplitude;
    }
}
