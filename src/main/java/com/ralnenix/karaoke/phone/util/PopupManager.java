package com.ralnenix.karaoke.phone.util;

/**
 * Carries a message from the page that produced it (e.g. a committed work's result) to the page
 * that waits for it, which registers as the input listener.
 */
public class PopupManager {
    private static PopupManager instance;

    private PopupInputListener inputListener;

    public interface PopupInputListener {
        void onInput(CharSequence input);
    }

    public static synchronized PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    public void setInputListener(PopupInputListener listener) {
        this.inputListener = listener;
    }

    /** Hands the message to the waiting page; nothing happens when none waits. */
    public void showMessage(CharSequence message) {
        PopupInputListener listener = inputListener;
        if (listener != null && message != null) {
            listener.onInput(message);
        }
    }
}
