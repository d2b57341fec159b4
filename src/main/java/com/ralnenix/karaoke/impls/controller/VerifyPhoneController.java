/*
 * Runs a phone or email verification screen: requestCode sends a code, and verifyCode submits it
 * with the user's name and an extra code through the me business. type 0 takes the sendPhoneCode
 * path and any other value takes the sendEmailCode path. setListener must run before init, which
 * stores the page switcher used by reset and after a submit. Unlike VerifyPhoneConfirmController,
 * a successful send does not navigate but tells the listener.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.user.IFindPasswordResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IVerifyPhoneActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.log.Logger;

public class VerifyPhoneController implements IVerifyPhoneActivityController {
    IVerifyPhoneActivityController.IVerifyPhoneActivityControllerListener listener;
    IPageSwitcher pageSwitcher;

    @Override
    public void setListener(IVerifyPhoneActivityControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        pageSwitcher = listener.getPageSwitcher();
    }

    @Override
    public void release() {
    }

    @Override
    public void requestCode(String account, int type) {
        requestVerifyCode(account, type);
    }

    @Override
    public void verifyCode(String account, String name, String code, int type, String extracode) {
        // The user model is fetched for both branches, but its email is used only when type is 0.
        ICommunityUserCompleteModel userModel = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel();

        // verifyType follows the branch: 1 for type 0, with the account as mobile and the stored
        // email, and 0 otherwise, with an empty mobile and the account as email. extracode is
        // passed on unchanged.
        if (type == 0){
            submitVerifyInfo(account, code, userModel.getEmail(), type == 0 ? 1 : 0, name,extracode);
        } else {
            submitVerifyInfo("", code, account, type == 0 ? 1 : 0, name,extracode);
        }
    }

    @Override
    public void reset() {
        pageSwitcher.showProfilePage();
    }

    public void requestVerifyCode(String mobile, int type) {
        if (type == 0) {
            // When type is not 0, the mobile parameter carries the address given to sendEmailCode.
            BusinessProvider.getVerifyBusiness().sendPhoneCode(mobile, "+86", 1, new IBusinessListener() {
                @Override
                public void onLoading(Object tag) {
                    listener.showLoading();
                }

                @Override
                public void onLoadComplete(Object result, Object tag) {
                    onResult((IFindPasswordResult) result, tag);
                }

                @Override
                public void onLoadFailed(IDataSourceError result, Object tag) {
                    // A failure sends the message to both showError and showToast; hideLoading
                    // runs only on the onResult path.
                    listener.showError(result.getErrorMessage());
                    listener.showToast(result.getErrorMessage());
                }

                public void onResult(IFindPasswordResult result, Object object) {
                    listener.hideLoading();
                    // A result code of 1 calls onCodeSent; any other code shows the server text as
                    // a toast.
                    if (result.getResult() == 1) {
                        listener.onCodeSent();
                    } else {
                        listener.showToast(result.getText());
                    }
                }
            }, "");
        } else {
            BusinessProvider.getVerifyBusiness().sendEmailCode(mobile, 1, new IBusinessListener() {
                @Override
                public void onLoading(Object tag) {
                    listener.showLoading();
                }

                @Override
                public void onLoadComplete(Object result, Object tag) {
                    onResult((IFindPasswordResult) result, tag);
                }

                @Override
                public void onLoadFailed(IDataSourceError result, Object tag) {
                    listener.showError(result.getErrorMessage());
                    listener.showToast(result.getErrorMessage());
                }

                public void onResult(IFindPasswordResult result, Object object) {
                    listener.hideLoading();
                    // On the email path a result code of 1 calls onCodeVerified, not onCodeSent.
                    if (result.getResult() == 1) {
                        listener.onCodeVerified();
                    } else {
                        listener.showToast(result.getText());
                    }
                }
            }, "");

        }
    }

    /**
     * Called from verifyCode. After any completed reply it shows the server text, calls
     * onCountdownFinished and then opens the profile page, without checking a result code.
     */
    public void submitVerifyInfo(String mobile, String vcode, String email, int verifyType, String name, String extracode) {
        BusinessProvider.getMeBusiness().updateUserInfo(mobile, vcode, verifyType, email, name,extracode, new IBusinessListener() {
            @Override
            public void onLoading(Object tag) {
                listener.showLoading();
            }

            @Override
            public void onLoadComplete(Object result, Object tag) {
                onResult((IBaseBusinessResult) result, tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError result, Object tag) {
                listener.showError(result.getErrorMessage());
                listener.showToast("" + result.getErrorMessage());
            }

            public void onResult(IBaseBusinessResult result, Object object) {
                listener.hideLoading();
                Logger.i("addVerifyInfo", "addVerifyInfo=" + result.getText());
                listener.showToast("" + result.getText());
                listener.onCountdownFinished();
                pageSwitcher.showProfilePage();
            }
        }, "");
    }

}
