/*
 * Declares the login screen contract. The screen triggers login, registration, captcha requests,
 * account switching and related actions on the controller. The controller reads the account from
 * the listener and reports back through it: field errors, coded login errors, success details, an
 * avatar bitmap, a phone number, and loading show and hide.
 */
package com.ralnenix.karaoke.interfaces.controller.me;

import android.graphics.Bitmap;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface ILoginActivityController extends IBaseController {
    void login();

    interface ILoginActivityControllerListener extends ILoadingProvider {
        void showFieldError(String phone, String Msg);

        void onLoginError(int code, String errorMsg);

        IPageSwitcher getPageSwitcher();

        String getAccount();

        void onLoginSuccess(String account, int tag, String password);

        void onAvatarLoaded(Bitmap bitmap);
        void showPhone(String number);

        void showLoading();

        void hideLoading();
    }

    void setListener(ILoginActivityControllerListener listener);

    /**
     * Unlike register, this also takes an int tag, which onLoginSuccess hands back along with the
     * account and password.
     */
    void loginWithAccount(String account, int tag, String password,String authCode);

    void register(String account, String password, String authenticationCode);
    void clearInput();

    void showAgreement();
    void openForgotPassword();
    void requestCaptcha();
    void switchAccount();
}
