/*
 * Keeps the last loaded list of bound TVs in bindings so that a tapped position can be matched to
 * a TV user id. init shows loading, fetches the list and replaces bindings. bindTvView removes one
 * TV user and, on success, calls init again, so the list and the screen refresh through the same
 * path. Every failure hides loading and shows the server's message.
 */
package com.ralnenix.karaoke.impls.controller.me;

import android.view.View;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.IGetTVBingindModelListResult;
import com.ralnenix.karaoke.interfaces.controller.me.ITlcyTvActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ITVBingindModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * The TVs the user let log in with a scanned code: init loads them, bindTvView ends the TV at
 * that position (its session is closed) and loads the list again.
 */
public class TlcyTvActivityController implements ITlcyTvActivityController {

    private ITlcyTvActivityControllerListener listener;
    /**
     * Starts empty, so bindTvView ignores every position until the first list arrives. Each load
     * replaces it rather than adding to it.
     */
    private ArrayList<ITVBingindModel> bindings = new ArrayList<ITVBingindModel>();

    @Override
    public void setListener(ITlcyTvActivityControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        // Called before the request, so init needs a listener set. The removal path also reaches
        // it through init, which shows loading again for the reload.
        listener.showLoading();
        BusinessProvider.getMeBusiness().getTVBindingModelList(new IBusinessListener<IGetTVBingindModelListResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IGetTVBingindModelListResult result, Object tag) {
                // A list that arrives after release is dropped and leaves bindings unchanged.
                if (listener == null) {
                    return;
                }
                listener.hideLoading();
                bindings = result.getTVBindingModelList();
                listener.onBindingLoaded(bindings);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (listener != null) {
                    listener.hideLoading();
                    listener.showBindError(error.getErrorMessage());
                }
            }
        }, null);
    }

    @Override
    public void release() {
        listener = null;
    }

    @Override
    public void bindTvView(int position, View view) {
        // Positions are checked against the list loaded last. For example, with 3 bindings only
        // positions 0 to 2 send a removal; any other position returns quietly.
        if (position < 0 || position >= bindings.size()) {
            return;
        }
        listener.showLoading();
        BusinessProvider.getMeBusiness().removeUser(bindings.get(position).getTvUserid(),
                new IBusinessListener<IBaseBusinessResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                        // On success init reloads the list, and the reloaded answer is what hides
                        // loading here.
                        if (listener != null) {
                            init();
                        }
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        if (listener != null) {
                            listener.hideLoading();
                            listener.showBindError(error.getErrorMessage());
                        }
                    }
                }, null);
    }
}
