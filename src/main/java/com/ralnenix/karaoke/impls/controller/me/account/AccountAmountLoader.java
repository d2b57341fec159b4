/*
 * Two pages can share one loader: the charge page registers an AmountListener and calls load, and
 * the account page registers an AccountAmountCallback and calls refresh. Both paths fetch the
 * balance through loadAmount, whose answer goes to whichever receivers are set. A failure from any
 * of the three requests goes through showError to both receivers. release clears both receivers,
 * so answers that arrive later are ignored.
 */
package com.ralnenix.karaoke.impls.controller.me.account;

import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetAccountChargeListResult;
import com.ralnenix.karaoke.interfaces.business.login.ISystemSwitchResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetAmountResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IGetAccountChargeModel;
import com.ralnenix.karaoke.interfaces.model.ILoginSwitchModel;
import com.ralnenix.karaoke.interfaces.model.IUserAmountModel;

import java.util.ArrayList;

/**
 * Loads the account's balance (coins and diamonds) for the account pages: with the list of charge
 * offers for the charge page (AmountListener), with the system switches for the account page
 * (AccountAmountCallback). An error shows the server's text.
 */
public class AccountAmountLoader {

    public interface AmountListener {
        void onAmountError(String msg);

        void onChargeListLoaded(ArrayList<IGetAccountChargeModel> models);

        void onAmountLoaded(IUserAmountModel amountModel);
    }

    public interface AccountAmountCallback {
        void onLoginSwitch(ILoginSwitchModel model);

        void onAmountLoaded(IUserAmountModel amount);

        void onError(String message);
    }

    /**
     * Receiver for the charge page. Whether it is set also decides whether load fetches the charge
     * offers.
     */
    private AmountListener listener;
    /**
     * Receiver for the account page. Only the switch result from refresh, the shared balance and
     * errors reach it.
     */
    private AccountAmountCallback callback;

    public void setListener(AmountListener listener) {
        this.listener = listener;
    }

    public void setCallback(AccountAmountCallback callback) {
        this.callback = callback;
    }

    public void release() {
        listener = null;
        callback = null;
    }

    /** The balance, and the charge offers when the charge page asks. */
    public void load() {
        // The balance is requested first and whether or not a listener is set, so a loader with
        // only the callback still gets a balance from load.
        loadAmount();
        // With no AmountListener set, no charge list is fetched, because nothing would receive it.
        if (listener == null) {
            return;
        }
        BusinessProvider.getCommunityBusiness().getAccountChargeList(0,
                new IBusinessListener<IGetAccountChargeListResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(IGetAccountChargeListResult result, Object tag) {
                        if (listener != null) {
                            listener.onChargeListLoaded(result.getAccountChargeList());
                        }
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        // A failure here also reaches the callback, since showError notifies both
                        // receivers.
                        showError(error.getErrorMessage());
                    }
                }, null);
    }

    /** The system switches (which account rows show), then the balance. */
    public void refresh() {
        BusinessFactory.getInstance().getLoginCorrelationBusiness().loadSystemSwitch(
                new IBusinessListener<ISystemSwitchResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(ISystemSwitchResult result, Object tag) {
                        if (callback != null) {
                            callback.onLoginSwitch(result.getSystemSwitch());
                        }
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        showError(error.getErrorMessage());
                    }
                }, null);
        // Called right after the switch request is issued, not from its answer, so the balance
        // does not wait for the switches to load.
        loadAmount();
    }

    private void loadAmount() {
        BusinessFactory.getInstance().getUserBusiness().getAmount(new IBusinessListener<IUserGetAmountResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IUserGetAmountResult result, Object tag) {
                // When both receivers are set, they get the same amount object.
                if (listener != null) {
                    listener.onAmountLoaded(result.getAmount());
                }
                if (callback != null) {
                    callback.onAmountLoaded(result.getAmount());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                showError(error.getErrorMessage());
            }
        }, null);
    }

    /**
     * Sends one message to both receivers, skipping any that is null, so an error after release is
     * dropped.
     */
    private void showError(String msg) {
        if (listener != null) {
            listener.onAmountError(msg);
        }
        if (callback != null) {
            callback.onError(msg);
        }
    }
}
