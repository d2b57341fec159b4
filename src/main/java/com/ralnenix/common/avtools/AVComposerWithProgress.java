package com.ralnenix.common.avtools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralnenix.libs.jvm.Mp4Mux;

import java.io.File;

/**
 * Puts the encoded song (ADTS AAC) and, for a camera work, the camera's video (an MP4 file)
 * together into the work's MP4 file, on its own thread. compose takes the target first, then
 * the two inputs in either order (the one with a video track is the video).
 */
public class AVComposerWithProgress {
    public interface AVComposerListener {
        void onUpdateComposerProgress(String percent);

        void onComposeFailed(String error);

        void onComposeComplete(String outputPath, String error);
    }

    private final AVComposerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;
    private int isMV;

    public AVComposerWithProgress(Context context, AVComposerListener listener) {
        this.listener = listener;
    }

    /** A flag of the work being an MV; it does not change how the file is written. */
    public void setIsMV(int isMV) {
        this.isMV = isMV;
    }

    public void stop() {
        stopped = true;
    }

    /** startMs and tag are not used: the camera and the voice start together. */
    public void compose(final String target, final String input, final String other, int startMs, int flag, String tag) {
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String video = null, audio = input;
                if (other != null && new File(other).exists()) {
                    if (Mp4Mux.hasVideo(input)) {
                        video = input;
                        audio = other;
                    } else if (Mp4Mux.hasVideo(other)) {
                        video = other;
                    }
                }
                try {
                    boolean done = Mp4Mux.mux(audio, video, target, new Mp4Mux.Progress() {
                        @Override
                        public boolean onProgress(final int percent) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onUpdateComposerProgress(String.valueOf(percent));
                                }
                            });
                            return !stopped;
                        }
                    });
                    if (done) post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComposeComplete(target, "");
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComposeFailed(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, "av-compose").start();
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
