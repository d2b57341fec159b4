package com.ralnenix.karaoke.interfaces.provider;

public interface ILoadingProvider {
    void show();

    /**
     * Variant of show that also takes a message.
     */
    void showWithMessage(String message);

    void hide();
}
