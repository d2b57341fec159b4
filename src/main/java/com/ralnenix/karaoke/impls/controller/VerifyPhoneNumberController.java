/*
 * Drives a phone verification screen, with each method sending one business request and reporting
 * through a single listener. sendCode asks the verify business to send a code, checkNumber checks
 * it through the me business, and bindPhone submits the binding. A reply counts as success only
 * when its result is 1; otherwise its text is shown as an error. init must follow setListener
 * because it reads the page switcher that reset uses.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.user.IFindPasswordResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IVerifyPhoneNumberActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.log.Logger;

public class VerifyPhoneNumberController implements IVerifyPhoneNumberActivityController{
    IVerifyPhoneNumberActivityControllerListener listener;
    IPageSwitcher pageSwitcher;
    /**
     * Status of the step that called sendCode, starting at 0. It is read only when a send reply
     * arrives, so it reflects the most recent sendCode call at that moment.
     */
    int status=0;

    @Override
    public void reset() {
        pageSwitcher.showProfilePage();
    }

    @Override
    public void setListener(IVerifyPhoneNumberActivityControllerListener listener) {
        this.listener = listener;
    }


    @Override
    public void sendCode(String phoneNumber, int type, int from_status, String timeStamp) {
        this.status=from_status;
        verifyPhone(phoneNumber,type,timeStamp);
    }

    public void verifyPhone(String mobile, int verifyCodeTpye,String timestamp){
        // Uses the verify business's findPassword request with an empty tag. A result of 1 starts
        // the countdown, so sendCode with from_status 2 ends in showCountdown(2). Any other result
        // shows the reply text. onLoading is empty, so no loading state is shown while waiting.
        BusinessProvider.getVerifyBusiness().findPassword(mobile,timestamp,verifyCodeTpye, new IBusinessListener<IFindPasswordResult>() {
            @Override
            public void onLoadComplete(IFindPasswordResult iFindPasswordResult, Object extra) {
                Logger.i("onLoadComplete", "iFindPasswordResult=" + iFindPasswordResult.getResult());
                if (iFindPasswordResult.getResult() == 1){
                    listener.showCountdown(status);
                }else{
                    listener.showError(iFindPasswordResult.getText());
                }
            }
            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                listener.showError(error.getErrorMessage());
            }

            @Override
            public void onLoading(Object o) {

            }
        },"");
    }



    @Override
    public void checkNumber(String phoneNumber,String sms_code) {
        checkVerifyCode(phoneNumber,sms_code);
    }

    public void checkVerifyCode(String sms_code,String phone_number){
        // Only a result of 1 is acted on, by hiding the loading state. Other results trigger no
        // listener call, and a failed request shows its message as a toast.
        BusinessProvider.getMeBusiness().getUserProfile(sms_code, phone_number, new IBusinessListener<BaseBusinessResult>() {
            @Override
            public void onLoadComplete(BaseBusinessResult baseBusinessResult, Object extra) {
                Logger.i("checkVerifyCode", "checkVerifyCode=" + baseBusinessResult.getText());
                if (baseBusinessResult.getResult() == 1) {
                    listener.hideLoading();
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                // Concatenating with the empty string means a null message reaches the toast as
                // the text "null" instead of as null.
                listener.showToast("" + error.getErrorMessage());
            }

            @Override
            public void onLoading(Object o) {

            }
        },"");
    }

    @Override
    public void bindPhone(String verifyCode, String password,String timestamp,int type) {
        bindPhoneNumber(verifyCode,password,timestamp,type);
    }

    public void bindPhoneNumber(String verifyCode, String password,String timestamp,int type){
        // Sends the code, password, timestamp and type through the me business's submitFeedback
        // call with an empty tag.
        BusinessProvider.getMeBusiness().submitFeedback(verifyCode,password,timestamp,type, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoadComplete(IBaseBusinessResult iBaseBusinessResult, Object extra) {
                Logger.i("checkVerifyCode", "checkVerifyCode=" + iBaseBusinessResult.getText());
                // Only result 1 counts as bound; onCodeSent then takes the page on. Any other value
                // shows the server's text as an error.
                if (iBaseBusinessResult.getResult() == 1) {
                    listener.onBindSuccess();
                    listener.onCodeSent();
                } else {
                    listener.showError(iBaseBusinessResult.getText());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                listener.showError(""+error.getErrorMessage());
            }

            @Override
            public void onLoading(Object o) {

            }
        },"");
    }
    @Override
    public void init() {
        pageSwitcher = listener.getPageSwitcher();

    }

    @Override
    public void release() {

    }
}
