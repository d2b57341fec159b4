/*
 * Callbacks an ad loader uses to report ad shows and clicks by place id and type, plus dismissals,
 * failures and closes.
 */
package com.brabevel.adloader.adinterface;

import android.view.ViewGroup;

public interface AdListener {

    void onAdShow(String adPlaceId, String adType);

    void onAdClick(String adPlaceId, String adType);

    void onAdDismissed(ViewGroup adRootView, Object obj);

    void onAdFailed(String msg);

    void onAdClose(ViewGroup adRootView, Object adData);
}
