/*
 * Passes a login reply to the LoginManager singleton, then reports its text to the controller's
 * listener as a submit success. A failed load reports onSubmitFailed with the error message.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.login.ILoginResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

class LoginManagerListener implements IBusinessListener<ILoginResult> {

    ChangePhoneActivityController controller;

    /**
     * Reports success whatever code the result holds; only the result's text reaches the listener.
     */
    public void handleResult(ILoginResult iLoginResult, Object requestKey) {
        LoginManager.getInstance().onLoginResult(iLoginResult, requestKey);
        controller.listener.onSubmitSucceeded("" + iLoginResult.getText());
    }

    @Override
    public void onLoading(Object requestKey) {
    }

    @Override
    public void onLoadFailed(IDataSourceError error, Object requestKey) {
        controller.listener.onSubmitFailed("" + error.getErrorMessage());
    }

    @Override
    public void onLoadComplete(ILoginResult iLoginResult, Object requestKey) {
        handleResult(iLoginResult, requestKey);
    }
}
