package com.baidu.mobad.feeds;

import android.view.View;

/**
 * Stand-in for a Baidu feed ad. The stand-in ad service serves no ad, so none is ever made.
 */
public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getImageUrl();

    void recordImpression(View view);

    void handleClick(View view);
}
