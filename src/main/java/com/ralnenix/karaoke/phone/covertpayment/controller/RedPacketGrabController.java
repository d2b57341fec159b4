/*
 * Sends a red-packet grab request through the red packets business layer and reports the outcome
 * to a RedPacketGrabView. Each call to grabRedPacket builds its own IBusinessListener. A completed
 * load goes through handleResult to onGrabSucceeded with the result's grab model. A failed load
 * goes to onGrabFailed with a message string.
 */
package com.ralnenix.karaoke.phone.covertpayment.controller;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.redpackets.IRedPacketGrabResult;
import com.ralnenix.karaoke.interfaces.business.redpackets.IRedPacketsBusiness;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.covertpayment.view.RedPacketGrabView;

//抢红包的控制器
public class RedPacketGrabController {
    //模块交互接口
    private IRedPacketsBusiness business;
    //回调
    private RedPacketGrabView callback;

    private Context context;

    public RedPacketGrabController(Context context, RedPacketGrabView callback) {
        this.context = context;
        this.callback = callback;
    }

    //抢红包
    public void grabRedPacket(int walletMail, String uuid, boolean isturel) {

        // The business object is fetched from BusinessProvider on the first grab and reused for
        // later ones.
        if (business == null) {
            business = BusinessProvider.getRedPacketsBusiness();
        }

        business.grabRedPacket(walletMail, new IBusinessListener() {
            // Called from onLoadComplete; when the callback is null the result is dropped.
            public void handleResult(IRedPacketGrabResult result, Object request) {
                if (callback != null) {
                    callback.onGrabSucceeded(result.getGrabModel());
                }
            }

            @Override
            public void onLoading(Object request) {
                RedPacketGrabView callback = RedPacketGrabController
                        .this.callback;
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object request) {
                // Uses the message carried by the error; when the error or its message is null,
                // the string resource R.string.network_eror is read from the context instead.
                if (error != null && error.getErrorMessage() != null) {
                    if (callback != null) {
                        callback.onGrabFailed(error.getErrorMessage());
                    }
                } else {
                    if (callback != null) {
                        callback.onGrabFailed(context
                                .getString(R.string.network_eror));
                    }
                }
            }

            @Override
            public void onLoadComplete(Object result, Object request) {
                // Assumes the business layer delivers an IRedPacketGrabResult here; any other type
                // throws ClassCastException.
                handleResult((IRedPacketGrabResult) result, request);

            }
        }, uuid, isturel);
    }
}
