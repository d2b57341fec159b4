/*
 * Shows the mall as a web page: a WebView with JavaScript, DOM storage and caching enabled loads
 * either a URL passed in the intent or the logged-in user's mall URL tagged with _fromApp=1, while
 * a thin bar tracks load progress. A JS bridge lets the page show or hide a loading dialog, run
 * scripts, change the title, or add a right title button that opens a stored trade page. Back
 * handling, from both the title bar and the hardware key, first checks a stored success flag, then
 * walks the web history, and finally leaves through the controller. onCreate must build the layout
 * before it creates the controller, listeners and web client, since those all use titleView and
 * webHolder. On destroy the page reports how long it was open when a record id was given, and it
 * unregisters its notification handler.
 */
package com.ralnenix.karaoke.phone.me.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.BuildInfo;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.controller.NetworkUtils.PreferenceUtil;
import com.ralnenix.karaoke.impls.controller.me.shop.ShopController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIWebView;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarWidget;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.me.shop.IShopController;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

public class ShopActivity_html5 extends BaseActivity {
    private TitleBarView titleView;
    private ShopController controller;
    private Activity activity;
    private int shopType;
    private int recordId;
    private int mallId;
    /**
     * Creation time in milliseconds, used in onDestroy to compute how long the page stayed open.
     */
    private long startTime;
    private String cachePath = "/shop_app_cache";
    private UIWebView webHolder;
    private SeekBarWidget progressBar;
    ToViewParams jsBridge;
    String shopUrl = "";
    String title = "";
    String url = "";
    /**
     * tradeNo and payTitle are filled by the bridge's openUrl; while tradeNo is empty the right
     * title button does nothing.
     */
    String tradeNo = "";
    String payTitle = "";
    private LoadingDialog2 loadingDialog;

    private void setupWebView() {
        // A non-empty intent URL takes priority over the mall URL.
        controller.bindWebView(webHolder, (url != null && !url.equals("")) ? url : shopUrl);
        Log.e("", shopUrl + "-----url-----" + url);
        ((WebView) webHolder.getWebView()).setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
                // Progress values from 0 to 100 map directly onto the bar, whose maximum is set to
                // 100.
                progressBar.setProgress(newProgress);
            }

        });

        ((WebView) webHolder.getWebView()).setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading state is switched off when a page finishes and back on when the next
                // one starts.
                progressBar.setLoading(false);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setLoading(true);
            }
        });
    }

    private void setupListeners() {
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase v) {
                // A set success flag overrides web history: the flag is cleared first, so it acts
                // only once, then the cache is cleared and the page is left.
                if (PreferenceUtil.getBoolean(activity, "alipay", "success", false)) {
                    PreferenceUtil.saveBoolean(activity, "alipay", "success", false);
                    ((WebView) webHolder.getWebView()).clearCache(true);
                    controller.goBack();
                    return;
                }
                // Otherwise steps back in web history if possible, and only leaves the page when
                // there is nothing left to go back to.
                if (((WebView) webHolder.getWebView()).canGoBack()) {
                    ((WebView) webHolder.getWebView()).goBack();
                } else {
                    ((WebView) webHolder.getWebView()).clearCache(true);
                    controller.goBack();
                }
            }

            @Override
            public void onRightClick(IUIViewBase v) {
                // Opens the trade page only after the bridge has supplied a trade value.
                if (!tradeNo.equals("")) {
                    new ActivityPageSwitcher(ShopActivity_html5.this).closePageUrlPair(tradeNo, payTitle);
                }
            }

        });

        controller.setShopListener(new IShopController.IShopListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return createPageSwitcher();
            }

            public ActivityPageSwitcher createPageSwitcher() {
                return new ActivityPageSwitcher(ShopActivity_html5.this);
            }
        });

    }

    private void createController() {
        controller = new ShopController();
        controller.attach(this);
    }

    private void buildLayout() {

        titleView = new TitleBarView(this);
        titleView.addImageButton(R.drawable.k40_tongyong_dbbt_fh_wdj);
        // Uses the "name" extra as the title when it is non-empty, otherwise the default mall
        // title.
        titleView.addTextButton((title != null && !title.equals("")) ? title : ResourceUtil.getString(R.string.shoping_mall));
        titleView.setViewId(22);
        root.addChild(titleView);

        UIImageView close = new UIImageView(this);
        // The close button always leaves through the controller and skips web history, unlike the
        // back button.
        close.setPadding(144, 44, 48, 48);
        close.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                controller.goBack();
            }
        });
        close.setImageDrawable(AppHelper.mergeDrawables(this, R.drawable.k40_sc_fh_wdj, R.drawable.k40_sc_fh_dj));
        root.addChild(close);

        webHolder = new UIWebView(activity);
        webHolder.setViewId(255);
        webHolder.setSize(-1, -1);
        webHolder.setJsEnabled(true);
        WebView webView = (WebView) webHolder.getWebView();
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.setHorizontalScrollBarEnabled(false); //水平不显示

        WebSettings settings = webView.getSettings();
        String ua = settings.getUserAgentString();
        // The user agent becomes a resource format filled with the app version name, followed by
        // the WebView's original user agent string.
        settings.setUserAgentString(String.format(getResources().getString(R.string.user_agent), BuildInfo.versionName).concat(ua));
        settings.setDomStorageEnabled(true);
        // LOAD_DEFAULT serves cached resources when their HTTP cache headers allow it.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true); //开启缓存
        settings.setAppCachePath(getApplicationContext().getDir("", Context.MODE_PRIVATE).getPath());
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(getApplicationContext().getDir("", Context.MODE_PRIVATE).getPath());
        settings.setSupportZoom(true); // 可以缩放
        // A text zoom of 100 holds page text at 100% instead of following the system font scale.
        settings.setTextZoom(100);
        settings.setBuiltInZoomControls(true); // 显示放大缩小
        // Pinch zoom is enabled, but the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        // Lets the page's viewport meta tag set the layout width.
        settings.setUseWideViewPort(true);
        root.addChild(webHolder, -1, 3, titleView.getLeft2());

        progressBar = new SeekBarWidget(this);
        progressBar.setSize(-1, 8);
        progressBar.setMax(100);
        progressBar.setLoading(false);
        progressBar.setProgressColor(getResources().getColor(R.color.h5_progress));
        // Anchored the same way as the web view, so the 8-high bar overlays the top edge of the
        // page.
        root.addChild(progressBar, -1, 3, titleView.getLeft2());

    }

    /**
     * Both helpers check the dialog's current state, so repeated bridge calls never show or
     * dismiss it twice.
     */
    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "result" extra maps "success", "cancle" and "error" to share toasts; a missing extra
        // or any other value is ignored.
        if (data != null) {
            String result = data.getStringExtra("result");
            if (result != null) {
                if (result.equals("success")) {
                    Toasts.showDefaultToast(this, getResources().getString(R.string.ssdk_oks_share_completed));
                } else if (result.equals("cancle")) {
                    Toasts.showDefaultToast(this, getResources().getString(R.string.ssdk_oks_share_canceled));
                } else if (result.equals("error")) {
                    Toasts.showDefaultToast(this, getResources().getString(R.string.ssdk_oks_share_failed));
                }
            }
        }
    }

    private NotificationListener notifyListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        loadingDialog = new LoadingDialog2(this);
        startTime = System.currentTimeMillis();
        title = getIntent().getStringExtra("name");
        shopType = getIntent().getIntExtra("type", 0);
        // A missing extra leaves recordId at 0, which turns off duration reporting in onDestroy.
        recordId = getIntent().getIntExtra("", 0);
        url = getIntent().getStringExtra("url");
        shopUrl = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getMallUrl();
        Logger.e("shopdev", "shop_url === " + shopUrl);
        // Adds the marker with & when a query already exists, otherwise with ?. For example,
        // "/mall" becomes "/mall?_fromApp=1" and "/mall?a=1" becomes "/mall?a=1&_fromApp=1".
        if(shopUrl != null){
            if(shopUrl.contains("?")) {
                shopUrl += "&_fromApp=1";
            }else{
                shopUrl += "?_fromApp=1";
            }
        }

        mallId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getMallOff();
        this.buildLayout();
        this.createController();
        this.setupListeners();
        this.setupWebView();
        // The bridge is given the title bar height when it is created.
        jsBridge = new ToViewParams(this, titleView.getTitleHeight());
        ((WebView) webHolder.getWebView()).addJavascriptInterface(jsBridge, "");
        jsBridge.setOnLoadListener(new ToViewParams.ViewListener() {
            @Override
            public void showLoading() {
                ShopActivity_html5.this.showLoading();
            }

            @Override
            public void runScript(String script) {
                // Scripts are run by loading them into the web holder as a URL.
                webHolder.loadUrl(script);
            }

            // Requests to open a page in a new view are ignored.
            @Override
            public void openPage(String url, String title, int top, IJson json) {

            }

            @Override
            public void openUrl(final String title, String url) {
                // The title button change is posted to the main thread, while tradeNo and payTitle
                // are written at once on the calling thread.
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        titleView.addRightTextButton(title);
                    }
                });
                tradeNo = url;
                payTitle = title;
            }

            @Override
            public void hideLoading() {
                ShopActivity_html5.this.hideLoading();
            }

            @Override
            public void setTitle(final String title) {
                // Title changes from the page are also posted to the main thread.
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        titleView.addTextButton(title);
                    }
                });

            }
        });
        // While this page is open, any new shop or all-type notification clears the shop unread
        // count at once.
        notifyListener = new NotificationListener() {
            @Override
            public void onNotificationType(NotificationListener.NotificationType type) {
                if (type == NotificationListener.NotificationType.shop_new || type == NotificationListener.NotificationType.all_new) {
                    MessageManager.getInstance().clearUnread(NotificationListener.NotificationType.shop_new);
                }
            }
        };
        MessageManager.getInstance().addMessageHandler(notifyListener);
        // Clears any shop unread count that was already pending when the page opened.
        MessageManager.getInstance().clearUnread(NotificationListener.NotificationType.shop_new);

    }

    @Override
    protected void onDestroy() {
        // Any exception from reporting or dismissing the dialog is caught, so super.onDestroy and
        // handler removal still run.
        try {
            if (this.recordId != 0) {
                // Integer division truncates to whole seconds; 125400 ms open is reported as 125.
                long mTimeToPlay = (System.currentTimeMillis() - startTime) / 1000;
                BusinessProvider.getVerifyBusiness().reportDuration(recordId, shopType, mTimeToPlay, null, null);
            }
            hideLoading();
        } catch (Exception e) {
        }
        super.onDestroy();
        // Removes the handler added in onCreate, so notifications no longer reach this finished
        // activity.
        MessageManager.getInstance().removeMessageHandler(notifyListener);
    }

    /**
     * Hardware back follows the same order as the title bar's left button.
     */
    @Override
    protected void onKeyBack() {
        if (PreferenceUtil.getBoolean(activity, "alipay", "success", false)) {
            PreferenceUtil.saveBoolean(activity, "alipay", "success", false);
            ((WebView) webHolder.getWebView()).clearCache(true);
            controller.goBack();
            return;
        }
        if (((WebView) webHolder.getWebView()).canGoBack()) {
            ((WebView) webHolder.getWebView()).goBack();
        } else {
            // When there is no web history left, the base back handling runs first and the cache
            // is cleared after it, instead of calling controller.goBack.
            super.onKeyBack();
            ((WebView) webHolder.getWebView()).clearCache(true);
        }
    }
}
