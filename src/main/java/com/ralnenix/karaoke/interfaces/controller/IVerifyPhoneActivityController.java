/*
 * Declares a two-step phone check: requestCode asks for a code, then verifyCode sends the typed
 * code with the number and code type. The listener hears when a code is sent, accepted, or its
 * countdown ends.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface IVerifyPhoneActivityController extends IBaseController{
    void requestCode(String userPhoneNumber, int verifyCodeType);

    void verifyCode(String userPhoneNumber, String inputVerifyCode, String fromWhere, int verifyCodeType, String token);
    
    void setListener(IVerifyPhoneActivityControllerListener listener);

    void reset();

    interface IVerifyPhoneActivityControllerListener extends ILoadingProvider{
        void showToast(String message);

        IPageSwitcher getPageSwitcher();

        void onCodeSent();

        void onCodeVerified();

        void onCountdownFinished();
    }
}
