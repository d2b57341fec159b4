/*
 * Declares a controller that submits a phone number with country code, token and type, then
 * confirms the code the user typed under a type.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface IVerifyPhoneConfirmActivityController extends IBaseController {
    void submitPhone(String phoneNumber, String countryCode, String token, int type);

    void confirmCode(String inputCode, int type);

    void setListener(IVerifyPhoneConfirmActivityControllerListener listener);

    void reset();

    /**
     * Adds toasts and page navigation to the loading display.
     */
    interface IVerifyPhoneConfirmActivityControllerListener extends ILoadingProvider {
        void showToast(String message);

        IPageSwitcher getPageSwitcher();
    }
}
