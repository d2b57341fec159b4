package com.ralnenix.karaoke.interfaces.login;

/**
 * Told by the login manager when a user has logged in, and when the login state changed in any
 * way (logged out, login lost, login failed).
 */
public interface ILoginManagerListener {

    void onLogin();

    default void onLoginStateChange() {
    }
}
