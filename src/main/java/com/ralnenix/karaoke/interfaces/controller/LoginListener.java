/*
 * Handles a login reply for a ChangePhoneActivityController. A non-null result is passed to the
 * login manager obtained from KaraokeFactory, and its text is shown through showError. An optional
 * requestJson is then parsed and opened through ToViewParams, and the page switcher goes back. A
 * failed load shows the error message only when the error is non-null.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.login.ILoginResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;

class LoginListener implements IBusinessListener<ILoginResult> {
    String requestJson;
    public void handleResult(final ILoginResult iLoginResult, Object requestKey) {
        if (iLoginResult == null) {
            return;
        }
        KaraokeFactory.getInstance().getLoginFactory().getLoginManager().processLoginResult(iLoginResult, requestKey);
        controller.listener.showError("" + iLoginResult.getText());
        // Blank or whitespace-only json skips the navigation, but back still runs.
        if (requestJson != null && !requestJson.trim().equals("")) {
            RequestParams requestParams = new RequestParams(requestJson);
            ToViewParams.toView(requestParams);
        }
        controller.pageSwitcher.back();
    }

    @Override
    public void onLoading(Object requestKey) {
    }

    @Override
    public void onLoadFailed(IDataSourceError error, Object requestKey) {
        if (error != null) {
            controller.listener.showError("" + error.getErrorMessage());
        }
    }

    @Override
    public void onLoadComplete(ILoginResult iLoginResult, final Object requestKey) {
        handleResult(iLoginResult, requestKey);
    }

    /**
     * Both listener and pageSwitcher are read from this controller, so it must have gone through
     * setListener and init.
     */
    ChangePhoneActivityController controller;
}
