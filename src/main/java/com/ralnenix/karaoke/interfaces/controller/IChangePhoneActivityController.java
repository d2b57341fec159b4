/*
 * Contract between the phone-change screen and its controller. The screen calls the submit and
 * verify methods, and the controller answers only through the nested listener, which also hands
 * over the page switcher.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface IChangePhoneActivityController extends IBaseController {
    interface IChangePhoneActivityControllerListener {
        IPageSwitcher getPageSwitcher();

        void showError(String text);

        void showChangePhoneMessage(String text);

        void onVerifyCodeChecked();

        void onVerifyCodeSubmitted();

        void onSubmitSucceeded(String text);

        void onSubmitFailed(String text);

        void showVerifyError(String text);

        void onPhoneChanged();

        /**
         * Receives the pendingPage stored by the most recent submitPhoneChange call.
         */
        void onChangeSucceeded(int pendingPage);

    }

    void submitVerifyInfo(String phone, String code, String oldCode, String FreezePeriod);

    void verifyCode(String phone, String oldCode);


    void submitPhoneChange(String phone,int type,int pendingPage,String oldCode);


    void submitVerifyCode(String phone, String oldPhone, String code, int type);


    /**
     * 设置监听器
     *
     * @param listener
     */
    void setListener(IChangePhoneActivityControllerListener listener);

    void goToProfilePage();

}
