/*
 * Wraps a WebView and exposes its settings, URL loading, cache clearing and scroll bars;
 * setJsEnabled and setWebEnabled both end in setJavaScriptEnabled.
 */
package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnenix.karaoke.interfaces.ui.base.IUIWebView;

/**
 * A WebView of the framework; pages open inside it rather than in a browser.
 */
public class UIWebView extends BaseView implements IUIWebView {

    public UIWebView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        WebView webView = new WebView(getContext());
        // With a WebViewClient set, a link followed in the page loads in this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    public WebView getWebView() {
        return (WebView) view;
    }

    public WebView getWrappedView() {
        return getWebView();
    }

    public WebSettings getSettings() {
        return getWebView().getSettings();
    }

    public void loadUrl(String url) {
        getWebView().loadUrl(url);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        // JavaScript stays off in a new WebView's settings until this turns it on.
        getSettings().setJavaScriptEnabled(enabled);
    }

    public void setJsEnabled(boolean enabled) {
        setJavaScriptEnabled(enabled);
    }

    public void clearCache(boolean includeDiskFiles) {
        // The WebView cache belongs to the whole app, so this empties it for every WebView; true
        // also deletes the files on disk.
        getWebView().clearCache(includeDiskFiles);
    }

    public void setVerticalScrollBarEnabled(boolean enabled) {
        getWebView().setVerticalScrollBarEnabled(enabled);
    }

    public void setHorizontalScrollBarEnabled(boolean enabled) {
        getWebView().setHorizontalScrollBarEnabled(enabled);
    }

    /**
     * Whether the page may run its scripts.
     */
    public void setWebEnabled(boolean enabled) {
        setJavaScriptEnabled(enabled);
    }
}
