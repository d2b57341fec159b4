package com.ralnenix.karaoke.interfaces.provider;

public interface ILoadingProvider {
    void showLoading();

    /**
     * The message of a failed call, to show to the user.
     */
    void showError(String message);

    void hideLoading();
}
