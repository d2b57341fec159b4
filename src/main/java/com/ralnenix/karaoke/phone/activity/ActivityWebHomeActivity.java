/*
 * Hosts one community activity's web page in a WebView under a custom title bar, with a thin
 * progress strip and a loading dialog driven from page script. onCreate reads the activity id and
 * name from the intent, builds the views, then asks the controller to load that id; the listener's
 * onUrlChanged loads the resulting URL and installs the JavaScript bridge and web clients.
 * shouldOverrideUrlLoading routes marker URLs to native handlers and opens off-site links in an
 * outside browser. Share results come back through onActivityResult and are reported to the page
 * through ToViewParams. Four static fields let another caller hand a new activity id to a paused
 * instance, which onResume then loads.
 */
package com.ralnenix.karaoke.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.BuildInfo;
import com.ralnenix.karaoke.config.ServerUrls;
import com.ralnenix.karaoke.config.Switches;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.impls.controller.NetworkUtils.PreferenceUtil;
import com.ralnenix.karaoke.impls.controller.activity.ActivityWebHomeController;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.chatdb.ChatMessageCallback;
import com.ralnenix.karaoke.impls.model.CommunityActivityCompleteModel;
import com.ralnenix.karaoke.impls.model.im.ChatMessage;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIWebView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarWidget;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.IChatBusiness;
import com.ralnenix.karaoke.interfaces.business.chat.ILeaveWordResult;
import com.ralnenix.karaoke.interfaces.business.community.ICommunityBusiness;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivityWebHomeController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityCompleteModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ChatHelper;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;

public class ActivityWebHomeActivity extends BaseActivity {
    /**
     * Wrapper whose native view is cast to WebView throughout; onDestroy sets it to null, so later
     * listener callbacks skip their loads.
     */
    UIWebView webPage;
    TitleBarView titleBar;
    IActivityWebHomeController controller = null;
    /**
     * Read from the intent in onCreate before initViews, because initViews uses it to decide
     * whether the title bar gets a right-hand button.
     */
    int activityId = 0;
    String activityName = "";
    /**
     * Model carrying only the id and name; it is rebuilt in onResume when a pending activity
     * replaces the current one, and addMvToActivity passes it on.
     */
    ICommunityActivityCompleteModel activityModel;
    /**
     * Bridge object exposed to page script; created anew by each call to setupWebClients.
     */
    ToViewParams jsParams;
    SeekBarWidget progressBar;
    private LoadingDialog2 loadingDialog;

    // 静态标志，用于跨 Activity 实例共享新请求参数
    public static boolean pendingReload = false;
    /**
     * With pendingReload and pendingActivityName, this is static, so any code can set it without
     * holding a reference to the open instance; onResume reads all three and resets them.
     */
    public static int pendingActivityId = 0;
    public static String pendingActivityName;
    public static boolean justCreated = false;  // 新创建的 Activity 不需要再 reload

    ICommunityBusiness communityBusiness;
    IChatBusiness chatBusiness;


    //区分内部拦截跳转还是其他toview跳转
    private void dispatchToViewUrl(String url) {
        // Skips the six letters of the last "toview" plus one separator character, so the rest of
        // the URL is the encoded JSON. For ".../toview?{...}" the substring starts at "{".
        int jsonStart = url.lastIndexOf("toview") + 7;
        String params = url.substring(jsonStart, url.length());
        String content = URLDecoder.decode(params);
        RequestParams requestParams = new RequestParams(content);
        // Only this type is handled; any other type is dropped, and the caller still returns true,
        // so the WebView does not navigate.
        if (requestParams.getString("type").equals("M_ZDY_PLAY_UGC")) {

            openUgcById(requestParams.getString("content"));
        }
    }


    /**
     * The argument is a JSON string rather than a URL: its integer "id" field goes to the
     * controller together with an empty second argument.
     */
    private void openUgcById(final String url)
    {
        RequestParams obj = new RequestParams(url);
        final int id = obj.getInt("id");

        controller.evaluateScript(id, "");

    }

    /**
     * The null and isShowing checks make repeated show or hide requests from the page harmless,
     * and they keep calls after onDestroy from touching the dialog.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    void initViews() {
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        titleBar.setTitleHeight(100);
        titleBar.addTextButton(ResourceUtil.getString(R.string.activity_web_hdzy));
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        // Ids from 5000 through 9999 inclusive get no right-hand menu button; onRightClick repeats
        // the same range check and returns early.
        if (activityId < 5000 || activityId > 9999) {
            titleBar.addRightButtons(new int[]{R.drawable.k40_tongyong_dbbt_gd_wdj});
        }


        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase baiduBar) {        //支付宝支付回到应用

                // A stored payment-success flag takes priority: it is cleared, the WebView cache
                // is wiped, and the profile page opens instead of normal back navigation.
                // onKeyDown applies the same rule to the hardware back key.
                if (PreferenceUtil.getBoolean(ActivityWebHomeActivity.this, "alipay", "success", false)) {
                    PreferenceUtil.putBoolean(ActivityWebHomeActivity.this, "alipay", "success", false);
                    WebView webView = (WebView) webPage.getNativeView();
                    webView.clearCache(true);
                    ActivityPageSwitcher switcher = new ActivityPageSwitcher(ActivityWebHomeActivity.this);
                    switcher.showProfilePage();
                } else {
                    // Walks back through the WebView history first; only with no history left does
                    // it clear the cache and open the profile page. Unlike the back key, this
                    // button never simply finishes the activity.
                    if (((WebView) webPage.getNativeView()).canGoBack()) {
                        ((WebView) webPage.getNativeView()).goBack();
                    } else {
                        WebView webView = (WebView) webPage.getNativeView();
                        webView.clearCache(true);
                        ActivityPageSwitcher switcher = new ActivityPageSwitcher(ActivityWebHomeActivity.this);
                        switcher.showProfilePage();
                    }
                }
            }

            @Override
            public void onRightClick(IUIViewBase sure) {

                if (activityId >= 5000 && activityId <= 9999) {
                    return;
                }
                IMenuDialog menuDialog = new MenuListDialog(getHostContext());
                String[] array = null;
                // The first menu label depends on the controller's history state; the other two
                // labels are the same in both cases.
                if (controller.canGoBack()) {
                    array = new String[]{ResourceUtil.getString(R.string.activity_web_qxsc),
                            ResourceUtil.getString(R.string.activity_web_zpxz),
                            ResourceUtil.getString(R.string.activity_web_jb)};
                } else {
                    array = new String[]{ResourceUtil.getString(R.string.activity_web_schd),
                            ResourceUtil.getString(R.string.activity_web_zpxz),
                            ResourceUtil.getString(R.string.activity_web_jb)};
                }

                menuDialog.setItems(array);
                menuDialog.setSelectedIndex(-1);

                menuDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int index) {
                        // Index 0 uses LoginManager directly, while indexes 1 and 2 ask the
                        // factory's login manager. Logged-in users either go back or clear the
                        // WebView; everyone else gets the success page.
                        if (index == 0) {

                            if (LoginManager.getInstance().isLoggedIn()) {
                                boolean canReload = controller.canGoBack();
                                if (canReload) {
                                    controller.goBack();
                                } else {
                                    controller.clearWebView();
                                }
                            } else {
                                ActivityPageSwitcher activityPageSwitcher = new ActivityPageSwitcher((Activity) getHostContext());
                                activityPageSwitcher.showSuccessPage();
                            }
                        } else if (index == 1) {

                            // Logged in: the page slot for this activity id is replaced; otherwise
                            // the controller reloads.
                            if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                                ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher((Activity) getHostContext());
                                pageSwitcher.replacePageAt(activityId);

                            } else {
                                controller.reload();
                            }
                        } else if (index == 2) {

                            // Logged in: the network-error page opens; logged out: the same reload
                            // as index 1.
                            if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                                ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher(ActivityWebHomeActivity.this);
                                pageSwitcher.showNetworkError();
                            } else {
                                controller.reload();
                            }
                        }

                        // Runs after every branch, including indexes outside 0 to 2, so any
                        // selection closes the menu.
                        menuDialog.dismiss();
                    }
                });
                menuDialog.show();
            }
        });

        root.addView(titleBar);

        // A second back control laid over the page; unlike the title-bar button it ignores WebView
        // history and the payment flag and just finishes.
        UIImageView backView = new UIImageView(this);
        backView.setPadding(144, 44, 48, 48);
        backView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                finish();
            }
        });
        backView.setImageDrawable(AppHelper.mergeDrawables(this, R.drawable.k40_sc_fh_wdj, R.drawable.k40_sc_fh_dj));

        root.addView(backView);

        // Fills the parent in both directions (-1, -1); the settings below must be applied before
        // the first URL loads, which happens later from the controller listener.
        webPage = new UIWebView(this.getHostContext());
        webPage.setSize(-1, -1);
        webPage.setEnabled(true);
        WebView webView = (WebView) webPage.getNativeView();
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();

        // Remote WebView debugging is turned on only for test builds on KitKat or newer, where
        // that static API exists.
        if (Switches.testMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // The app's formatted version string is placed in front of the WebView's default agent, so
        // the server sees both.
        String userAgent = webSettings.getUserAgentString();
        webSettings.setUserAgentString(String.format(getResources().getString(R.string.user_agent), BuildInfo.versionName)
                .concat(userAgent));
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        String cachePath = getApplicationContext().getDir("html5cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(cachePath);
        webSettings.setDatabaseEnabled(true);
        String databasePath = getApplicationContext().getDir("html5database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(databasePath);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setTextZoom(100);
        // From API 16 the setter is called directly; below that it is looked up by reflection, and
        // any lookup or call failure is only printed, leaving the platform default.
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        } else {
            try {
                Method m = webSettings.getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(webSettings, false);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Script must be on for the tlkgJsModl bridge added in setupWebClients to be reachable
        // from the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);

        // The WebView and the progress strip are added with the same arguments, so the strip
        // overlays the top edge of the page.
        root.addView(webPage, -1, 3, titleBar.getLeft2());
        progressBar = new SeekBarWidget(this);

        progressBar.setSize(-1, 8);
        // A max of 100 matches the 0–100 range that WebChromeClient.onProgressChanged reports, so
        // progress values are passed through unchanged.
        progressBar.setMax(100);
        progressBar.setVisible(false);
        progressBar.setProgressColor(getResources().getColor(R.color.h5_progress));

        root.addView(progressBar, -1, 3, titleBar.getLeft2());
    }

    /**
     * 活动页面分享。
     */
    public void shareContent(final Activity activity, int mvid, String uploadContent) {
        // Upload result is reported both as a toast and back to the page. The second argument is
        // always 1, and a result other than 1 produces neither a toast nor a callback.
        communityBusiness = BusinessProvider.getCommunityBusiness();
        communityBusiness.uploadProduction(mvid, 1, uploadContent, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoadComplete(IBaseBusinessResult IBaseBusinessResult, Object o) {
                handleResult(IBaseBusinessResult, o);

            }

            @Override
            public void onLoading(Object o) {

            }

            public void handleResult(IBaseBusinessResult result, Object o) {

                if (result.getResult() == 1) {

                    Toasts.showToast(activity, result.getText(), titleBar.getTitleHeight() + 24);
                    ToViewParams.shareCallBack(1, result.getText());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError IDataSourceError, Object o) {
                // Failures always reach the page with status 0 and the data source's message.
                Toasts.showToast(activity, IDataSourceError.getErrorMessage(), titleBar.getTitleHeight() + 24);
                ToViewParams.shareCallBack(0, IDataSourceError.getErrorMessage());
            }
        }, null);
    }

    /**
     * 私信分享，发送后回调。
     */
    public void sendChatMessage(final Activity activity, String content, final int receiverId, String messageId) {
        // The last argument, messageId, is handed to the business call alongside the listener; the
        // callbacks rebuild a ChatMessage from their Object argument to update the local chat
        // list.
        chatBusiness = BusinessProvider.getChatBusiness();
        chatBusiness.sendLeaveWord(1, receiverId, content, 6, new IBusinessListener<ILeaveWordResult>() {

            public void handleResult(ILeaveWordResult result, Object o) {
                if (result.getResult() == 1) {
                    // The local message is added and the toast shown only when a message callback
                    // is registered; the page's success callback below fires either way.
                    if (MessageManager.getInstance().getMessageCallback() != null) {
                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setContent(o.toString());
                        chatMessage.setReceiverId(receiverId);
                        chatMessage.setMessageType(1);
                        MessageManager.getInstance().getMessageCallback().onMessageAdded(chatMessage);
                        Toasts.showToast(activity, result.getText(), titleBar.getTitleHeight() + 24);
                    }
                    ToViewParams.shareCallBack(1, result.getText());
                }
            }

            @Override
            public void onLoading(Object o) {
            }

            @Override
            public void onLoadComplete(ILeaveWordResult result, Object o) {
                handleResult(result, o);
            }

            @Override
            public void onLoadFailed(final IDataSourceError dataSourceError, Object o) {
                // On failure, the page gets the status-0 callback only when a message callback is
                // registered; with none, nothing is reported.
                if (MessageManager.getInstance().getMessageCallback() != null) {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setContent(o.toString());
                    chatMessage.setReceiverId(receiverId);
                    chatMessage.setMessageType(1);
                    ChatMessageCallback chatMessageCallback = MessageManager.getInstance().getMessageCallback();
                    if(chatMessageCallback != null)
                    {
                        chatMessageCallback.onMessageRemoved(chatMessage);
                    }
                    ToViewParams.shareCallBack(0, ResourceUtil.getString(R.string.send_fail));
                }
            }
        }, messageId);
    }

    @SuppressLint("AddJavascriptInterface")
    void setupWebClients() {
        // The bridge is sized with the title height so its toasts sit below the bar; the same + 24
        // offset is used by the toasts in this class.
        jsParams = new ToViewParams(this, titleBar.getTitleHeight());
        ((WebView) webPage.getNativeView()).addJavascriptInterface(jsParams, "tlkgJsModl");
        // Methods on a JavaScript interface run off the main thread. setTitle therefore posts its
        // view change to the main thread, while the loading-dialog calls go straight through.
        jsParams.setOnLoadListener(new ToViewParams.ViewListener() {
            @Override
            public void showLoading() {
                showLoadingDialog();
            }

            @Override
            public void hideLoading() {
                dismissLoadingDialog();
            }

            @Override
            public void setTitle(final String title) {
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        titleBar.addTextButton(title);
                    }
                });
            }

            @Override
            public void openUrl(String title, String url) {

            }

            @Override
            public void openPage(String type, String pageId, int status, IJson params) {

            }

            // Script text from the bridge is handed to loadUrl on the wrapper; after onDestroy the
            // null check drops it.
            @Override
            public void runScript(String script) {
                if (webPage != null) {
                    webPage.loadUrl(script);
                }
            }
        });
        ((WebView) webPage.getNativeView()).setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Progress only moves the strip; its visibility is switched by onPageStarted and
                // onPageFinished in the WebViewClient.
                progressBar.setProgress(newProgress);
                Logger.debug("web===", newProgress + "=newProgress   onProgressChanged");
            }
        });
        ((WebView) webPage.getNativeView()).setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                progressBar.setVisible(false);
                Logger.debug("web===", url + "=url   onPageFinished");

            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                Logger.debug("web===", url + "=url   onPageStarted");
                progressBar.setVisible(true);
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any main-frame load error hides the whole WebView; nothing in this class makes
                // it visible again.
                webPage.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The check on .apk has an empty body, so such URLs go on through the rules below.
                if (url != null && url.toLowerCase().contains(".apk")) {

                }
/**
 * 区分内部跳转还是其他跳转
 */
                if(url.contains("toview")&&url.contains("type"))
                {
                    // Checked before the jsonval rule, so a URL containing both "toview" and
                    // "type" is always handled here and never reaches the later branches.
                    dispatchToViewUrl(url);
                    return true;
                }



                Intent intent = getIntent();

                if (url.contains("jsonval")) //内部拦截播放歌曲
                {
                    // "jsonval" is seven characters and one separator follows, hence + 8; the
                    // decoded remainder must be JSON with an integer "id" for openUgcById.
                    int jsonStart = url.lastIndexOf("jsonval") + 8;
                    String ParamsUrl = url.substring(jsonStart, url.length());
                    String content = URLDecoder.decode(ParamsUrl);
                    openUgcById(content);
                    return true;

                } else if (url.contains("activityMvList")) {
                    // These marker URLs are swallowed: returning true stops the WebView from
                    // loading them, and no native action follows except for the addActivtyMv
                    // marker.
                    return true;
                } else if (url.contains("addActivtyMv"))   //选歌
                {
                    addMvToActivity();
                    return true;
                } else if (url.contains("getLimitSong")) {
                    return true;
                } else if (url.contains("searchActivityMV")) {
                    return true;
                }
                // Reached only when no marker matched. http or https links to a host that
                // ServerUrls does not count as its own open in an outside app through ACTION_VIEW.
                Uri uri = Uri.parse(url);
                if (("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
                        && !ServerUrls.isOwnHost(url)) { //站外链接用外部浏览器打开
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    return true;
                }

                // Own-host pages and other schemes fall through to the default, which lets the
                // WebView load them itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    public void addMvToActivity() {
        // Logged-out users just get a reload; logged-in users get the completion page for the
        // current activityModel.
        if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
            controller.reload();
            return;
        }
        ActivityPageSwitcher activityPageSwitcher = new ActivityPageSwitcher((Activity) getHostContext());
        activityPageSwitcher.showActivityComplete(activityModel, "", false);
    }

    Context getHostContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that arrive while the activity is finishing are ignored, since the toasts and
        // callbacks below need a live window.
        if (this.isFinishing()) {
            return;
        }
        // A result code of 1 tells the page that login finished, whatever the request code and
        // even when data is null.
        if (resultCode == 1) {
            ToViewParams.loginComplete();
        }

        // Every request-code branch below needs the returned intent, so a null intent ends
        // handling here.
        if (data != null) {
            String result = "";
            // "success" is replaced by a localized message; any other result string, or null, is
            // shown as it is.
            if (requestCode == 529) {//分享回调
                result = data.getStringExtra("result");
                if ("success".equals(result)) {
                    result = ResourceUtil.getString(R.string.share_completed);
                }
                Toasts.showToast(this, result, titleBar.getTitleHeight() + 24);
            } else if (requestCode == 292 || requestCode == 290) {
                // Any result other than "success", including null, shows the failure message; this
                // toast uses the bare title height with no + 24.
                result = data.getStringExtra("result");
                if (result != null && "success".equals(result)) {
                    result = getResources().getString(R.string.invite_succeed);
                } else {
                    result = getResources().getString(R.string.invite_failed);
                }
                Toasts.showToast(this, result, titleBar.getTitleHeight());
            } else if (requestCode == 579)
            {
                // An empty upload text is replaced by a formatted default built from the shared
                // item's user name; the id and name come from the static shareContentJsonModel,
                // which must already be set.
                String shareContent = data.getStringExtra("uploadcontent");
                if (shareContent.isEmpty()) {
                    shareContent = String.format(ResourceUtil.getString(R.string.share_upload_word), ToViewParams.shareContentJsonModel.getUserName());
                }
                shareContent(this, ToViewParams.shareContentJsonModel.getId(), shareContent);
                return;
            } else if (requestCode == 580) { //发送私信分享
                // Missing extras give receiver 0 and null strings; the message body is a JSON
                // object describing the shared item.
                int receiverId = data.getIntExtra("receiverid", 0);
                String userName = data.getStringExtra("userName");
                String userImage = data.getStringExtra("userImage");
                RequestParams params = new RequestParams();
                params.put("mvImage", ToViewParams.shareContentJsonModel.getImage());
                params.put("mvName", ToViewParams.shareContentJsonModel.getName());
                params.put("userName", ToViewParams.shareContentJsonModel.getUserName());
                params.put("mvId", ToViewParams.shareContentJsonModel.getId());
                String content = params.toString();
                // ChatHelper returns the id of the message it created, and that id goes to
                // sendChatMessage so the server reply can refer to the same message.
                String msgId = ChatHelper.sendPrivateText(receiverId, userName, userImage, content);
                sendChatMessage(this, content, receiverId, msgId);

                return;

            } else if (requestCode == 581) { //三方分享
                // Only success also reports the share to the page; error and the exact string
                // "cancle" show their own messages, and any other value returns with no toast.
                result = data.getStringExtra("result");
                if ("success".equals(result)) {
                    ToViewParams.upShareThird(ResourceUtil.getString(R.string.share_sina), ToViewParams.shareContentJsonModel.getShareUrl());
                    result = ResourceUtil.getString(R.string.share_completed);
                } else if ("error".equals(result)) {
                    result = ResourceUtil.getString(R.string.ssdk_oks_share_failed);
                } else if ("cancle".equals(result)) {
                    result = ResourceUtil.getString(R.string.ssdk_oks_share_canceled);
                } else {
                    return;
                }
                Toasts.showToast(this, result, titleBar.getTitleHeight() + 24);
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingDialog = new LoadingDialog2(this);

        // Missing extras give id 0 and a null name; both go into the model and the title
        // unchanged.
        activityId = getIntent().getIntExtra("activityId", 0);

        activityName = getIntent().getStringExtra("activityName");

        activityModel = new CommunityActivityCompleteModel();
        activityModel.setId(activityId);
        activityModel.setName(activityName);

        // initViews creates titleBar and webPage; the listener and controller below depend on
        // both.
        initViews();

        // The bar stays hidden while the controller is wired up and is shown again right after the
        // first load request.
        titleBar.setVisible(false);
        titleBar.addTextButton(activityName);

        // Callbacks the controller uses: onUrlChanged does the actual page load, getPageSwitcher
        // and showToast are bound to this activity, and getLoadingProgress returns the activity
        // id.
        IActivityWebHomeController.ActivityWebHomeListener listener = new IActivityWebHomeController.ActivityWebHomeListener() {
            @Override
            public void onUrlChanged(String url) {
                if (webPage != null) {
                    webPage.loadUrl(url);
                    Logger.info("LINFENG--活动--下发-", url);
                    // Runs after loadUrl and on every URL change, so the bridge object and both
                    // clients are replaced each time a new URL arrives.
                    setupWebClients();
                }
            }

            @Override
            public int getLoadingProgress() {
                return activityId;
            }

            @Override
            public void onLoadFinished() {

            }

            @Override
            public void onLoadError(IDataSourceError errorInfo) {

            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher((Activity) getHostContext());
            }

            @Override
            public void showToast(String message) {
                Toasts.showToast(((Activity) getHostContext()), message, titleBar.getTitleHeight() + 24);
            }
        };

        controller = new ActivityWebHomeController();
        controller.setListener(listener);
        // Starts the request for this activity's URL; the page itself loads only when the
        // controller calls onUrlChanged.
        controller.loadUrl(activityId, "");
        titleBar.setVisible(true);

        // 首次创建不需要再 onResume reload
        justCreated = true;
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the reference is cleared, and the null reference makes
        // the listener and runScript skip any late load.
        if (webPage != null) {
            WebView wv = ((WebView) webPage.getNativeView());
            wv.destroy();
            webPage = null;
        }
        // Dismissing here keeps an open dialog from outliving its window.
        dismissLoadingDialog();
        if (jsParams != null) {
            jsParams.setLoadDataListener(null);
        }
        jsParams = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The payment flag is read on every key press, but it only matters together with the back
        // key, matching onLeftClick.
        boolean paySuc = PreferenceUtil.getBoolean(ActivityWebHomeActivity.this, "alipay", "success", false);
        if ((keyCode == KeyEvent.KEYCODE_BACK && paySuc)) {
            PreferenceUtil.putBoolean(ActivityWebHomeActivity.this, "alipay", "success", false);
            WebView webView = (WebView) webPage.getNativeView();
            webView.clearCache(true);
            ActivityPageSwitcher switcher = new ActivityPageSwitcher(ActivityWebHomeActivity.this);
            switcher.showProfilePage();
            return true;
        }


        // Back steps through the WebView history while any is left; after that the default
        // handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && ((WebView) webPage.getNativeView()).canGoBack()) {
            ((WebView) webPage.getNativeView()).goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Pauses the WebView's work while the activity is hidden.
        if (webPage != null) {
            ((WebView) webPage.getNativeView()).onPause();
        }
        // 重置静态标志
        pendingReload = false;
        // Clearing pendingReload here means only a request set while this instance is paused is
        // picked up by the next onResume.
        super.onPause();
    }

    @Override
    protected void onResume() {
        // 检查是否有新的请求
        if (pendingReload && !justCreated) {
            // A pending request replaces the current activity in place: the id, name, model and
            // title change, and the controller loads the new URL, after which the pending fields
            // are reset.
            activityId = pendingActivityId;
            activityName = pendingActivityName;
            activityModel = new CommunityActivityCompleteModel();
            activityModel.setId(activityId);
            activityModel.setName(activityName);
            titleBar.addTextButton(activityName);
            controller.loadUrl(activityId, "");
            pendingReload = false;
            pendingActivityId = 0;
            pendingActivityName = "";
        } else if (webPage != null) {
            ((WebView) webPage.getNativeView()).onResume();
        }
        // Cleared on every resume, so only the first onResume after onCreate skips the
        // pending-reload check.
        justCreated = false;

        super.onResume();
    }
}
