package com.ralnenix.kalaoke.interfaces.business.yy;

/**
 * Told how a YY gateway login goes.
 */
public interface ILoginCallback {

    void onLoginStart();

    void onLoginSuccess();

    void onLoginFailed(String message);
}
