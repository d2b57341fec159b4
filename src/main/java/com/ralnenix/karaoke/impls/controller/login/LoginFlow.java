package com.ralnenix.karaoke.impls.controller.login;

import android.content.Intent;
import android.text.TextUtils;

import com.ralnenix.karaoke.BaseApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.phone.notification.NotificationService;

/**
 * What follows a change of the login state. With a signed-in user the message service is started
 * (again) for the new session; without one the stored token login, if a token is stored, is run again.
 */
public class LoginFlow {

    /**
     * Told of the flow; the callers need no answer from it.
     */
    public interface Callback {
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        if (LoginManager.getInstance().isLoggedIn()) {
            BaseApplication.getAppContext().startService(
                    new Intent(BaseApplication.getAppContext(), NotificationService.class));
        } else if (!TextUtils.isEmpty(KaraokeFactory.getInstance().getUtilsFactory().getSharedPreferencesUtils()
                .getString("logintoken", null))) {
            // a guest's session (no stored token) is not logged in again: its end would start this anew
            LoginManager.getInstance().reLogin();
        }
    }
}
