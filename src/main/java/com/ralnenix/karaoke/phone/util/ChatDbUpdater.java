package com.ralnenix.karaoke.phone.util;

/**
 * Reports the schema steps the message database runs after an app update. A listener set while no
 * update is running hears onFinished at once.
 */
public class ChatDbUpdater {

    public interface UpdateListener {
        void onFinished();

        void onProgress(String name, int progress, int total);
    }

    private static UpdateListener listener;
    private static boolean running;

    public static synchronized void setListener(UpdateListener updateListener) {
        listener = updateListener;
        if (listener != null && !running) {
            listener.onFinished();
        }
    }

    /** Step number progress of total, named name, has begun. */
    public static synchronized void onStep(String name, int progress, int total) {
        running = true;
        if (listener != null) {
            listener.onProgress(name, progress, total);
        }
    }

    public static synchronized void onDone() {
        running = false;
        if (listener != null) {
            listener.onFinished();
        }
    }
}
