package com.ralnenix.karaoke.interfaces.controller;

/**
 * countryCode is an int in sendCode but a String in checkNumber and bindPhone. A caller holding
 * one form must convert it before calling the other methods.
 */
public interface IVerifyPhoneNumberActivityController extends IBaseController {

    /**
     * 发送验证码
     *
     * @param phoneNumber 手机
     * @param type        类型
     * @param countryCode 国家代码
     */
    void sendCode(String phoneNumber, int type, int countryCode, String bind);

    /**
     * 检查手机号码
     *
     * @param phoneNumber 手机
     * @param countryCode 国家代码
     */
    void checkNumber(String phoneNumber, String countryCode);

    /**
     * 绑定手机
     *
     * @param phoneNumber 手机
     * @param countryCode 国家代码
     * @param code        验证码
     * @param type        类型
     */
    void bindPhone(String phoneNumber, String countryCode, String code, int type);

    /**
     * There is one listener slot. It serves sendCode, checkNumber and bindPhone alike.
     */
    void setListener(IVerifyPhoneNumberActivityControllerListener listener);

    /**
     * 重置
     */
    void reset();

    /**
     * This listener does not extend ILoadingProvider. It declares only hideLoading and has no
     * matching show call.
     */
    interface IVerifyPhoneNumberActivityControllerListener {
        /**
         * 打开页面
         *
         * @return
         */
        IPageSwitcher getPageSwitcher();

        /**
         * 显示错误提示
         *
         * @param errorHint 提示信息
         */
        void showError(String errorHint);

        /**
         * 显示倒计时
         *
         * @param remainSeconds 显示倒计时
         */
        void showCountdown(int remainSeconds);

        /**
         * 验证码已发送
         */
        void onCodeSent();

        /**
         * 提示信息
         *
         * @param hint 提示信息
         */
        void showToast(String hint);

        /**
         * 绑定成功
         */
        void onBindSuccess();

        /**
         * This is the only loading call on this listener.
         */
        void hideLoading();

    }
}
