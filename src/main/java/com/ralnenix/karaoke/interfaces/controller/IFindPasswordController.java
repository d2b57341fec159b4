/*
 * Contract for the password-recovery flow: send a code, check it, reset, then submit a new
 * password. Results come back through IFindPasswordListener as messages, data errors, or verify
 * and reset success.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;
import com.ralnenix.karaoke.interfaces.provider.ILoginManagerProvider;

public interface IFindPasswordController extends IBaseController {

    /**
     * An empty combination of ILoadingProvider and ILoginManagerProvider; setListener takes the
     * other listener type instead.
     */
    interface IFindPasswordControlleListener extends ILoadingProvider, ILoginManagerProvider {

    }

    void sendVerifyCode(String username, int id);

    void resetPassword(String username, String verifyCode, int id);

    void checkVerifyCode(String username, String verifyCode);

    void submitNewPassword(String username, String password);

    interface IFindPasswordListener {
        IPageSwitcher getPageSwitcher();

        void showMessage(String message);

        void onDataError(IDataSourceError error);

        void onVerifySucceeded();

        void onResetSucceeded();
    }

    void setListener(IFindPasswordListener listener);
}
