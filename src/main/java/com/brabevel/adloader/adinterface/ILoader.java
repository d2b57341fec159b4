/*
 * Operations a loader offers: start with app and place ids, show each ad slot, then destroy.
 */
package com.brabevel.adloader.adinterface;

public interface ILoader {


    void initLoader(String appId, String placeId);

    void showSplashAd();

    void showSignInAd();

    void showSaveMediaAd();

    void showRecyleViewAd(int index);

    void destroy();
}
