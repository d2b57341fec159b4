package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for a ByteDance splash ad. The stand-in ad service serves no ad, so none is ever made.
 */
public interface TTSplashAd {

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);
}
