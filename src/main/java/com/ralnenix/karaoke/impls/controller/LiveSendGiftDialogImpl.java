/*
 * Fetches the user's amount each time the dialog is shown and hands it to the dialog listener. A
 * loaded amount goes to onGiftSent, and a failure's message goes to onGiftSendByName. release
 * clears the listener, so results that arrive later are dropped.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetAmountResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILiveSendGiftDialog;

public class LiveSendGiftDialogImpl implements ILiveSendGiftDialog {

    ILiveSendGiftDialogListener listener;

    @Override
    public void init() {
    }

    @Override
    public void release() {
        listener = null;
    }

    @Override
    public void onShow() {
        loadAmount();
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Both callbacks check the listener for null because release may run before the response
     * arrives.
     */
    public void loadAmount() {
        KaraokeFactory.getInstance().getBusinessFactory().getUserBusiness()
                .getAmount(new IBusinessListener<IUserGetAmountResult>() {
                    @Override
                    public void onLoadComplete(IUserGetAmountResult result, Object param) {
                        if (listener != null) listener.onGiftSent(result.getAmount());
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object param) {
                        if (listener != null) listener.onGiftSendByName(error.getErrorMessage());
                    }

                    @Override
                    public void onLoading(Object param) {

                    }
                }, "load");
    }

    public void setListener(ILiveSendGiftDialogListener listener) {
        this.listener = listener;
    }
}
