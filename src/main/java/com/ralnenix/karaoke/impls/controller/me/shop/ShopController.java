package com.ralnenix.karaoke.impls.controller.me.shop;

import android.app.Activity;

import com.ralnenix.karaoke.impls.ui.base.UIWebView;
import com.ralnenix.karaoke.interfaces.controller.me.shop.IShopController;

/**
 * Controller for the shop pages: loads the shop's page into the web view, and leaves the shop
 * through the page switcher that the listener supplies (or closes the attached activity).
 */
public class ShopController implements IShopController {
    private IShopListener shopListener;
    private Activity activity;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void setShopListener(IShopListener shopListener) {
        this.shopListener = shopListener;
    }

    public void bindWebView(UIWebView webView, String url) {
        webView.setJsEnabled(true);
        webView.loadUrl(url);
    }

    public void goBack() {
        if (shopListener != null) {
            shopListener.getPageSwitcher().back();
        } else if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
        shopListener = null;
        activity = null;
    }
}
