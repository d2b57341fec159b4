package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.impls.business.me.AccountResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetActivityListResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.user.IFindPasswordResult;
import com.ralnenix.karaoke.interfaces.controller.IFindPasswordController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * Drives password recovery: sending and checking a verification code, submitting a new password,
 * and resetting it.
 */
public class FindPasswordController implements IBusinessListener<IActivityGetActivityListResult>, IFindPasswordController {
    IFindPasswordListener listener;

    private String phoneNumber;
    private String account;

    @Override
    public void init() {


    }

    @Override
    public void setListener(IFindPasswordListener listener) {
        this.listener = listener;
    }

    /**
     * The step is forwarded as given; submitNewPassword uses step 2. Only a result of 1 calls
     * onVerifySucceeded, and any other result produces no callback.
     */
    @Override
    public void sendVerifyCode(String phoneNum, int step) {
        resetPassword(phoneNum, "+86", step);
    }

    /** A code sent to the phone number (with its country code) to recover the password; the same callbacks. */
    @Override
    public void resetPassword(String phoneNum, String country, int step) {

        BusinessProvider.getVerifyBusiness().sendPhoneCode(phoneNum, country, step, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.onDataError(error);

            }

            @Override
            public void onLoadComplete(IBaseBusinessResult data, Object tag) {
                if (data.getResult() == 1) {
                    listener.onResetSucceeded();
                    listener.onVerifySucceeded();
                }
            }
        }, "");
    }

    @Override
    public void checkVerifyCode(final String password, final String code) {
        // Only the account ID is sent; the server answers with its phone number. The second value is
        // the page recovery started from, handed on to the next page. A null result, or a result
        // other than 1, does nothing.
        BusinessProvider.getMeBusiness().getFriendInfo(password, new IBusinessListener<AccountResult>() {

            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.onDataError(error);

            }

            @Override
            public void onLoadComplete(AccountResult data, Object tag) {
                if (data != null && data.getResult() == 1) {
                    listener.getPageSwitcher().showPageThreeStr(data.model.phoneNum, code, password);

                }

            }
        }, "");

    }

    /**
     * The phone status is checked before the email status, so if both are 1 the phone branch wins.
     * onVerifySucceeded fires after the phone and email branches, not after the no-binding message.
     * Null data also skips it.
     */
    @Override
    public void submitNewPassword(final String password, final String code) {
        BusinessProvider.getVerifyBusiness().findPassword(password, String.valueOf(System.currentTimeMillis()), 2, new IBusinessListener<IFindPasswordResult>() {

            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.onDataError(error);

            }

            @Override
            public void onLoadComplete(IFindPasswordResult data, Object tag) {
                if (data == null) return;
                if (data.getVerifyPhone() == 1) {
                    // account and phoneNumber are assigned only here, from the submit result.
                    account = data.getPhoneNum();
                    listener.getPageSwitcher().showPageThreeStr(account, code, "from");
                } else if (data.getVerifyEmail() == 1) {
                    phoneNumber = data.getEmail();
                    // A new code is requested for the returned phone number with step 2 before the
                    // page switches.
                    sendVerifyCode(phoneNumber, 2);
                    listener.getPageSwitcher().hidePageUrlPair(phoneNumber, code);
                } else {
                    listener.showMessage("你没有绑定任何手机或者邮箱");
                    return;
                }
                listener.onVerifySucceeded();
            }
        }, "");
    }

    @Override
    public void release() {

    }

    @Override
    public void onLoadComplete(IActivityGetActivityListResult activityResult, Object tag) {

    }

    @Override
    public void onLoadFailed(IDataSourceError error, Object tag) {

    }

    @Override
    public void onLoading(Object tag) {

    }
}
