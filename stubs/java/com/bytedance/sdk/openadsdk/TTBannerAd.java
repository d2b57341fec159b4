package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for a ByteDance banner ad. The stand-in ad service serves no ad, so none is ever made.
 */
public interface TTBannerAd {

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    View getBannerView();

    void setBannerInteractionListener(AdInteractionListener listener);
}
