/*
 * Forwards the outcome of a business request to the listener of a ChangePhoneActivityController. A
 * failure becomes onSubmitFailed with the error message. A completion is logged and becomes
 * onSubmitSucceeded with the result text, whatever result code the result holds.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.log.Logger;

class AddVerifyInfoListener implements IBusinessListener<IBaseBusinessResult> {

    @Override
    public void onLoading(Object requestKey) {

    }

    /**
     * Must be set before either callback runs, because both read its listener.
     */
    ChangePhoneActivityController controller;

    @Override
    public void onLoadFailed(IDataSourceError error, Object requestKey) {
        controller.listener.onSubmitFailed("" + error.getErrorMessage());
    }

    @Override
    public void onLoadComplete(IBaseBusinessResult iChangeBindAccountResult, Object requestKey) {
        Logger.i("addVerifyInfo", "addVerifyInfo=" + iChangeBindAccountResult.getText());
        controller.listener.onSubmitSucceeded("" + iChangeBindAccountResult.getText());
    }
}
