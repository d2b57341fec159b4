/*
 * Drives the phone-change screen by turning each request from the listener into one asynchronous
 * business call and routing the answer back to that same listener. setListener must come first,
 * then init, which caches the page switcher taken from that listener. Every callback below reads
 * the listener field at the moment it fires. Every completion is judged by a result code of 1. One
 * failure path also looks at the errCode inside the error detail. pendingPage is the only state
 * carried from a request to its callback.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.user.IFindPasswordResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.log.Logger;

public class ChangePhoneActivityController implements IChangePhoneActivityController {
    /**
     * init and every callback dereference this, so setListener must run before init and before any
     * request.
     */
    IChangePhoneActivityControllerListener listener;

    @Override
    public void setListener(IChangePhoneActivityControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        // goToProfilePage uses the switcher cached here, so init has to run before it.
        pageSwitcher = listener.getPageSwitcher();

    }

    /**
     * Clears nothing, so a callback that arrives after release still reaches the listener.
     */
    @Override
    public void release() {

    }

    IPageSwitcher pageSwitcher;

    /**
     * Page index handed back through onChangeSucceeded. It starts at 0 and each submitPhoneChange
     * overwrites it, so a reply reports the value stored by the latest submit, even when the reply
     * belongs to an earlier request.
     */
    int pendingPage = 0;

    @Override
    public void goToProfilePage() {
        pageSwitcher.showProfilePage();
    }

    @Override
    public void submitPhoneChange(String phone, int count, int page, String oldCode) {
        // Stored before the request goes out because the request does not carry the page; the
        // completion callback reads it from here.
        pendingPage = page;
        requestPhoneChange(phone, count, oldCode);
    }

    /**
     * Calls findPassword on the verify business, passing oldCode before count. The empty string
     * passed last goes unchanged to every business call in this class. When called directly rather
     * than through submitPhoneChange, the reply reports the previous pendingPage.
     */
    public void requestPhoneChange(String phone, int count, String oldCode) {
        BusinessProvider
                .getVerifyBusiness()
                .findPassword(phone,
                        oldCode, count, new IBusinessListener<IFindPasswordResult>() {

                            @Override
                            public void onLoading(Object requestKey) {

                            }

                            @Override
                            public void onLoadFailed(IDataSourceError error, Object requestKey) {
                                // Unlike the other failure paths, the message is passed without
                                // the "" prefix, so a null message stays null.
                                listener.showError(error.getErrorMessage());

                            }

                            @Override
                            public void onLoadComplete(IFindPasswordResult iFindPasswordResult, Object requestKey) {

                                Logger.i("onLoadComplete", "iFindPasswordResult=" + iFindPasswordResult.getResult());
                                // For example, submitPhoneChange(p, 2, 3, c) followed by a result
                                // of 1 calls onChangeSucceeded(3). Any other result shows the
                                // server text through showError.
                                if (iFindPasswordResult.getResult() == 1) {
                                    listener.onChangeSucceeded(
                                            pendingPage);
                                } else {
                                    listener.showError(iFindPasswordResult.getText());
                                }

                            }
                        }, "");
    }

    @Override
    public void verifyCode(String username, String verifyCode) {
        checkVerifyCode(username, verifyCode);
    }

    @Override
    public void submitVerifyCode(String username, String phone, String verifyCode, int id) {
        doSubmitVerifyCode(username, phone, verifyCode, id);

    }

    /**
     * The four arguments go on positionally to doSubmitVerifyInfo, whose parameters are named
     * phone, pass, oldCode and FreezePeriod, so username arrives there as phone.
     */
    @Override
    public void submitVerifyInfo(String username, String phone, String verifyCode, String ip) {

        doSubmitVerifyInfo(username, phone, verifyCode, ip);
    }

    /**
     * Sends username and verifyCode through getUserProfile of the me business. Success ends in
     * onVerifyCodeSubmitted, and failures end in showVerifyError or showChangePhoneMessage rather
     * than showError.
     */
    public void checkVerifyCode(String username, String verifyCode) {

        BusinessProvider.getMeBusiness().getUserProfile(username, verifyCode, new IBusinessListener<BaseBusinessResult>() {
            @Override
            public void onLoading(Object requestKey) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object requestKey) {
                // The error detail is read with RequestParams. When it has no errCode key,
                // errorCode stays empty and the raw message is shown. A detail whose errCode is
                // 10000014 takes the branch below; any other code falls to showVerifyError.
                RequestParams requestParams = new RequestParams(error.getErrorDetail());
                String errorCode = "";
                if (requestParams.has("errCode")) {
                    errorCode = requestParams.getString("errCode");
                }
                // error code 10000014 gets the change-phone message instead of the raw error
                if ("10000014".equals(errorCode)) {
                    listener.showChangePhoneMessage(ResourceUtil.getString(R.string.change_phone));
                } else {
                    // The "" + concatenation turns a null message into the text "null".
                    listener.showVerifyError("" + error.getErrorMessage());
                }
            }

            @Override
            public void onLoadComplete(BaseBusinessResult iBaseBusinessResult, Object requestKey) {
                Logger.i("checkVerifyCode", "checkVerifyCode=" + iBaseBusinessResult.getText());
                // Other result values show the server text as a verify error.
                if (iBaseBusinessResult.getResult() == 1) {
                    listener.onVerifyCodeSubmitted();
                } else {
                    listener.showVerifyError("" + iBaseBusinessResult.getText());
                }
            }
        }, "");
    }

    /**
     * Sends username, phone, verifyCode and id through submitFeedback of the me business. Result 1
     * calls onVerifyCodeChecked, a different callback from the onVerifyCodeSubmitted that
     * checkVerifyCode reports.
     */
    public void doSubmitVerifyCode(String username, String phone, String verifyCode, int id) {

        BusinessProvider.getMeBusiness().submitFeedback(username, phone, verifyCode, id, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object requestKey) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object requestKey) {

                listener.showError("" + error.getErrorMessage());
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult iChangeBindAccountResult, Object requestKey) {

                // Uses the same log tag as checkVerifyCode and doSubmitVerifyInfo.
                Logger.i("checkVerifyCode", "checkVerifyCode=" + iChangeBindAccountResult.getText());
                // Other result values show the server text as an error.
                if (iChangeBindAccountResult.getResult() == 1) {
                    listener.onVerifyCodeChecked();
                } else {
                    listener.showError("" + iChangeBindAccountResult.getText());
                }
            }
        }, "");
    }

    /**
     * Passes its four arguments unchanged and in order to resetPassword of the me business. A
     * failed request and a result other than 1 both end in showError.
     */
    public void doSubmitVerifyInfo(String phone, String pass, String oldCode, String FreezePeriod) {
        BusinessProvider.getMeBusiness().resetPassword(phone, pass, oldCode, FreezePeriod, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object requestKey) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object requestKey) {
                listener.showError("" + error.getErrorMessage());
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult iChangeBindAccountResult, Object requestKey) {
                Logger.i("checkVerifyCode", "checkVerifyCode=" + iChangeBindAccountResult.getText());
                // As in checkVerifyCode, result 1 reports the change; other results show the
                // server text as an error.
                if (iChangeBindAccountResult.getResult() == 1) {
                    listener.onPhoneChanged();
                } else {
                    listener.showError("" + iChangeBindAccountResult.getText());
                }
            }
        }, "");
    }
}
