/*
 * Welcome-screen callbacks: show an ad bitmap with its data, go to the next page, or open a page
 * for the ad.
 */
package com.ralnenix.karaoke.interfaces.controller;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ralnenix.karaoke.impls.business.ad.TlkgAdData;

public interface IWelcomeActivityControlListener {
    void showAD(Bitmap bitmap, TlkgAdData model);

    void hint();

    void toNextPage();

    void toViewPage(TlkgAdData model);
    
    Activity getActivity();
}
