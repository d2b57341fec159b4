/*
 * Backs an account write-off screen. Each public method sends one request through the verify or me
 * business and forwards the reply to a single listener. goBack uses the page switcher that init
 * reads from the listener. Requests carry fixed tags such as checkPassWord, getTlPhone, logOff and
 * getLogOffAnnouncement, or an empty tag. setListener must come before init and before any
 * request, since every callback calls the listener directly.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.impls.business.me.AccountResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.user.IFindPasswordResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IWriteOffNumberActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.log.Logger;

public class WriteOffNumberController implements IWriteOffNumberActivityController {
    IWriteOffNumberActivityControllerListener listener;
    private IPageSwitcher pageSwitcher;

    public void goBack() {
        pageSwitcher.showProfilePage();
    }

    public void setListener(IWriteOffNumberActivityControllerListener listener) {
        this.listener = listener;
    }

    public void sendVerifyCode(String phoneNo, int type, String accId) {
        requestVerifyCode(phoneNo,type,accId);

    }

    public void checkPassword(String accId, String password) {
        // Goes through the me business's bindPhone call with the account id and password. Any
        // completed reply, whatever its result, passes its text to showNumberError; only a failed
        // request reaches showHint.
        BusinessProvider.getMeBusiness().bindPhone(accId, password, new IBusinessListener<IBaseBusinessResult>() {

            @Override
            public void onLoadComplete(IBaseBusinessResult baseBusinessResult, Object extra) {
                Logger.debug("========" + baseBusinessResult);
                listener.showNumberError(baseBusinessResult.getText());
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                Logger.debug("========error" + error);
                listener.showHint(error.getErrorMessage());
            }

            @Override
            public void onLoading(Object o) {

            }
        }, "checkPassWord");
    }

    public void verifyCode(String accId, String password, String timestamp,int type) {
        submitVerifyCode(accId, password,timestamp,type);
    }

    public void loadTlPhone(String accId, String password) {
        // A completed reply hands its model to onResult. A failure passes the error detail, not
        // the message, to onNumberValid.
        BusinessProvider.getMeBusiness().getFriendInfo(accId,
                new IBusinessListener<AccountResult>() {

                    @Override
                    public void onLoadComplete(AccountResult baseBusinessResult, Object extra) {
                        listener.onResult(baseBusinessResult.model);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object extra) {
                        Logger.debug("========error" + error);
                        listener.onNumberValid(error.getErrorDetail());
                    }

                    @Override
                    public void onLoading(Object o) {

                    }
                }, "getTlPhone");
    }

    public void submitVerifyCode(String accId, String password,String timestamp,int type) {
        // Any completed reply only hides the loading state, whatever its result. A failure
        // finishes the screen first and then shows the error message as a toast.
        BusinessProvider.getMeBusiness().submitFeedback(accId, password, timestamp,type, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoadComplete(IBaseBusinessResult iBaseBusinessResult, Object extra) {
                Logger.i("checkVerifyCode", "checkVerifyCode=" + iBaseBusinessResult.getText());
                listener.hideLoading();

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                listener.finish();
                listener.showToast("" + error.getErrorMessage());
            }

            @Override
            public void onLoading(Object o) {

            }
        },"");
    }

    public void requestVerifyCode(String phoneNumber, int type, String timestamp){
        final String mobile = phoneNumber;
        int verifyCodeTpye = type;
        // A result of 1 calls onNumberInvalid with the string "0". Any other result shows the
        // reply text as a toast, and a failed request shows its error message the same way.
        BusinessProvider.getVerifyBusiness().findPassword(mobile,timestamp,verifyCodeTpye, new IBusinessListener<IFindPasswordResult>() {
            @Override
            public void onLoadComplete(IFindPasswordResult iFindPasswordResult, Object extra) {
                Logger.i("onLoadComplete", "iFindPasswordResult=" + iFindPasswordResult.getResult());
                if (iFindPasswordResult.getResult() == 1) {
                    listener.onNumberInvalid("0");
                } else {
                    listener.showToast(iFindPasswordResult.getText());
                }

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                listener.showToast(error.getErrorMessage());
            }

            @Override
            public void onLoading(Object o) {

            }
        },"");
    }


    @Override
    public void init() {
        // Reads the page switcher from the listener, so setListener must come first and this must
        // run before goBack.
        pageSwitcher = listener.getPageSwitcher();
    }

    @Override
    public void release() {

    }

    public void logOff(String accId, String password){
        // Goes through the me business's getSettings call tagged logOff. A completed reply calls
        // showLoading, and a failure shows the error message as an error.
        BusinessProvider.getMeBusiness().getSettings(new IBusinessListener<IBaseBusinessResult>() {

            @Override
            public void onLoadComplete(IBaseBusinessResult iBaseBusinessResult, Object extra) {
                listener.showLoading();
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                listener.showError(error.getErrorMessage());
            }

            @Override
            public void onLoading(Object o) {

            }
        },"logOff");
    }

    public void loadLogOffAnnouncement(){
        BusinessProvider.getMeBusiness().getFriendList(new IBusinessListener<AccountResult>() {
            @Override
            public void onLoadComplete(AccountResult accountResult, Object extra) {
                // Hands the content of the reply's model to onWriteOffSuccess. A failed request is
                // not reported to the listener.
                listener.onWriteOffSuccess(accountResult.model.content);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {

            }

            @Override
            public void onLoading(Object o) {

            }
        },"getLogOffAnnouncement");
    }

    public enum WriteOffStep {
        checkPossword, verifycode, guide, success, noBindingNumber, failed
    }
}
