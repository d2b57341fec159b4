/*
 * Sends a password reset to the reset-password business, either by phone and validation code or by
 * code with a token and user id. It maps the callbacks onto an IResetPasswordListener: loading
 * becomes onResetStart, a data-source failure or a result other than 1 becomes onResetError, and a
 * result of 1 becomes onResetSuccess. setResetListener must be called before either reset, since
 * the callbacks use the listener without a null check. init and release do nothing.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.user.IResetPasswordResult;
import com.ralnenix.karaoke.interfaces.controller.IResetPasswordController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * 重置密码Controller
 */
public class ResetPasswordController implements IResetPasswordController {

    /**
     * Read when each callback runs, so replacing the listener while a request is pending sends the
     * remaining callbacks to the new one.
     */
    IResetPasswordListener listener;

    @Override
    public void setResetListener(IResetPasswordListener listener) {
        this.listener = listener;
    }

    @Override
    public void resetPasswordByPhone(String phoneNumber, int i, String valid, String newpassword, String number) {

        IBusinessListener<IResetPasswordResult> iBusinessListener = new IBusinessListener<IResetPasswordResult>() {
            @Override
            public void onLoading(Object obj) {
                listener.onResetStart();
            }

            @Override
            public void onLoadFailed(IDataSourceError e, Object obj) {
                // A failure from the data source and a rejected result both end in onResetError
                // with a text. The listener cannot tell the two apart by the callback alone.
                listener.onResetError(e.getErrorMessage());
            }

            @Override
            public void onLoadComplete(IResetPasswordResult iResetPasswordResult, Object object) {
                // A result of 1 reports success; any other result is reported through
                // onResetError.
                if (iResetPasswordResult.getResult() == 1) {
                    listener.onResetSuccess();
                } else {
                    listener.onResetError(iResetPasswordResult.getText());
                }
            }
        };
        // The arguments are passed in the order received, with an empty request tag.
        BusinessProvider.getResetPasswordBusiness().resetByPhone(phoneNumber, i, valid, newpassword, number, iBusinessListener, "");
    }

    @Override
    public void resetPasswordByCode(String phoneNum, int type, String token, String pwd, String userid, String areaid) {
        IBusinessListener<IResetPasswordResult> businessListener = new IBusinessListener<IResetPasswordResult>() {
            @Override
            public void onLoading(Object obj) {
                listener.onResetStart();
            }

            @Override
            public void onLoadFailed(IDataSourceError e, Object obj) {
                listener.onResetError(e.getErrorMessage());
            }

            @Override
            public void onLoadComplete(IResetPasswordResult iResetPasswordResult, Object obj) {
                // Same rule as the phone reset: a result other than 1 is reported as an error.
                if (iResetPasswordResult.getResult() == 1) {
                    listener.onResetSuccess();
                } else {
                    listener.onResetError(iResetPasswordResult.getText());
                }
            }
        };

        // The phone number, type, token, password, user id and area id are passed unchanged, with
        // an empty request tag.
        BusinessProvider.getResetPasswordBusiness().resetByCode(phoneNum, type, token, pwd, userid, areaid, businessListener, "");
    }

    @Override
    public void init() {

    }

    @Override
    public void release() {

    }
}
