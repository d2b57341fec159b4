/*
 * Runs a verification-confirm screen: it requests a code for an account, then submits the code
 * with the user's details through the me business. type 0 takes the sendPhoneCode path and any
 * other value takes the sendEmailCode path. setListener must come before init, which stores the
 * page switcher, and init must come before the other calls, because they all navigate through that
 * switcher. A successful send opens the URL page for the account, and a completed submit shows the
 * rank page.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.user.IFindPasswordResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IVerifyPhoneConfirmActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.log.Logger;

public class VerifyPhoneConfirmController implements IVerifyPhoneConfirmActivityController {
    IVerifyPhoneConfirmActivityController.IVerifyPhoneConfirmActivityControllerListener listener;
    IPageSwitcher pageSwitcher;

    @Override
    public void setListener(IVerifyPhoneConfirmActivityControllerListener listener) {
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
    public void confirmCode(String account, int type) {
        requestVerifyCode(account, type);
    }

    @Override
    public void submitPhone(String account, String name, String code, int type) {
        // The user model is fetched for both branches, but its email is used only when type is 0.
        ICommunityUserCompleteModel userModel = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel();


        // verifyType follows the branch. Type 0 sends 1, with the account as mobile and the stored
        // email. Any other type sends 0, with an empty mobile and the account sent as email.
        if (type == 0){
            submitVerifyInfo(account, code, userModel.getEmail(), type == 0 ? 1 : 0, name, "");
        } else {
            submitVerifyInfo("", code,account, type == 0 ? 1 : 0, name, "");
        }
    }

    @Override
    public void reset() {
        pageSwitcher.showProfilePage();
    }

    public void requestVerifyCode(String mobile, int type) {

        // Both branches handle replies the same way: a result code of 1 opens the URL page for
        // this account and type, and any other code shows the server text as a toast.
        if (type == 0) {
            pageSwitcher.showPageUrlWithId(mobile, type);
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
                    // A failure reports the message twice, once through showError and once as a
                    // toast; hideLoading is called only on the onResult path.
                    listener.showError(result.getErrorMessage());
                    listener.showToast(result.getErrorMessage());
                }

                public void onResult(IFindPasswordResult result, Object object) {
                    listener.hideLoading();
                    // Only a result code of exactly 1 counts as a successful send; for any other
                    // code no navigation happens.
                    if (result.getResult() == 1) {
                        pageSwitcher.showPageUrlWithId(mobile,type);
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
                    if (result.getResult() == 1) {
                        pageSwitcher.showPageUrlWithId(mobile,type);
                    } else {
                        listener.showToast(result.getText());
                    }
                }
            }, "");

        }
    }

    /**
     * submitPhone always passes an empty extracode. Once onResult is reached, this shows the
     * server text and opens the rank page without checking any result code.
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
                pageSwitcher.showRankPage();
            }
        }, "");
    }
}
