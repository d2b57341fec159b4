/*
 * Shows a downloaded HTML5 activity bundle inside a WebView, and keeps the JavaScript bridge and
 * share results linked to that page. onCreate sets up the WebView and a package downloader, then
 * asks the common business for the zip's URL and MD5. A local zip whose MD5 matches is used as is,
 * and a missing or stale one is downloaded again. The local file is then loaded through
 * loadActivityPage, which also attaches the JavaScript bridge and the WebView clients. Share and
 * leave-word results from other screens come back through onActivityResult and are reported to the
 * page through ToViewParams' static callbacks.
 */
package com.ralnenix.karaoke.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.config.BuildInfo;
import com.ralnenix.karaoke.config.Switches;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.impls.chatdb.ChatMessageCallback;
import com.ralnenix.karaoke.impls.controller.NetworkUtils;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.prefs.Md5Utils;
import com.ralnenix.karaoke.impls.model.CommunityActivityCompleteModel;
import com.ralnenix.karaoke.impls.model.im.ChatMessage;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIWebView;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarWidget;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.IChatBusiness;
import com.ralnenix.karaoke.interfaces.business.chat.ILeaveWordResult;
import com.ralnenix.karaoke.interfaces.business.common.IGetZipResult;
import com.ralnenix.karaoke.interfaces.business.community.ICommunityBusiness;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityCompleteModel;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ChatHelper;
import com.ralnenix.karaoke.phone.util.PackageDownloader;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;

import com.ralnenix.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NewActivityWebHomeActivity extends BaseActivity {

    /**
     * Zero is both the intent default and the value that makes loadActivityPage open the plain
     * index page instead of a specific activity.
     */
    int activityId = 0;
    String activityName = "";
    UIWebView webContainer;
    ToViewParams jsBridge;
    ICommunityActivityCompleteModel activityModel;
    IChatBusiness chatBusiness;
    ICommunityBusiness communityBusiness;
    private LoadingDialog2 loadingDialog;
    private int showType;
    private int localH5;
    private int activityType;
    /**
     * Created in onCreate before the first downloadActivityZip call, because the getZip callbacks
     * call configure, start and unzip on it.
     */
    PackageDownloader h5Updater;
    /**
     * Fixed when the instance is built. Whether this file exists decides the fallbacks after a
     * failed zip request or a failed download.
     */
    String zipPath = AppHelper.getActivityH5Dir() + "activityH5.zip";
    SeekBarWidget progressBar;
    /**
     * Lets the download-complete handler in onCreate request the zip once more after a failure,
     * then give up and go to the profile page.
     */
    private boolean downloadRetried;

    //活动h5下载getZip链接
    private void downloadActivityZip() {
        // The getZip listener is the single entry point for deciding whether to reuse, unzip or
        // download the bundle. The download outcome arrives later in the DownloadListener set in
        // onCreate.
        BusinessProvider.getCommonBusiness().getZip(new IBusinessListener<IGetZipResult>() {
            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                hideLoading();
                // An older zip on disk is treated as good enough when the request fails, so the
                // page still opens offline.
                if (new File(zipPath).exists()) {
                    loadActivityPage();
                } else {
                    Toasts.showToast(NewActivityWebHomeActivity.this, error.getErrorMessage(), 164);
                    // The one-second delay lets the error toast appear before this screen is
                    // replaced by the profile page.
                    MainThreadDispatcher.postTaskDelayed(new Runnable() {

                        @Override
                        public void run() {
                            new ActivityPageSwitcher(NewActivityWebHomeActivity.this).showProfilePage();
                        }

                    }, 1000);
                }
            }

            @Override
            public void onLoadComplete(final IGetZipResult result, Object extra) {
                // There are three outcomes: the zip is present with a matching MD5, present with a
                // different MD5, or absent. Only the first avoids a new download.
                final File zipFile = new File(zipPath);

                if (zipFile.exists()) {
                    // The MD5 hashing and the unzip run in a task posted through
                    // MainThreadDispatcher.
                    MainThreadDispatcher.postTask(new Runnable() {

                                                      @Override
                                                      public void run() {
                                                          try {
                                                              // The hash of the local zip is compared with the MD5
                                                              // the server reports. Any difference means the local
                                                              // copy is out of date.
                                                              if (Md5Utils.getFileMd5(zipFile).equals(result.getZipModel().getMd5())) {
                                                                  File file = new File(AppHelper.getActivityH5Dir() + "webActivity2.0/activeIndex.html");
                                                                  boolean isExists = file.exists();

                                                                  // The unpacked entry page is checked separately from
                                                                  // the zip, so a valid zip whose files were deleted
                                                                  // is unpacked again without downloading.
                                                                  if (!isExists) {//如果解压文件不存在
                                                                      try {
                                                                          h5Updater.unzip(zipFile, AppHelper.getActivityH5Dir(), true);
                                                                          // After a successful unzip this returns without
                                                                          // hiding the dialog or loading the page. An
                                                                          // IOException from unzip instead falls through to
                                                                          // the two calls below.
                                                                          return;
                                                                      } catch (IOException e) {

                                                                          e.printStackTrace();
                                                                      }
                                                                  }
                                                                  hideLoading();
                                                                  loadActivityPage();
                                                              } else {
                                                                  // A stale zip is downloaded again under the name
                                                                  // activityH5 into the same folder. onComplete in the
                                                                  // onCreate listener then loads or retries.
                                                                  h5Updater.configure(NewActivityWebHomeActivity.this, result.getZipModel().getUrl(), AppHelper.getActivityH5Dir(), "activityH5");
                                                                  h5Updater.start();
                                                              }
                                                          } catch (IOException e) {
                                                              e.printStackTrace();
                                                              h5Updater.configure(NewActivityWebHomeActivity.this, result.getZipModel().getUrl(), AppHelper.getActivityH5Dir(), "activityH5");
                                                              h5Updater.start();
                                                          }

                                                      }
                                                  }
                    );
                } else {
                    h5Updater.configure(NewActivityWebHomeActivity.this, result.getZipModel().getUrl(), AppHelper.getActivityH5Dir(), "activityH5");
                    h5Updater.start();
                }
            }

            @Override
            public void onLoading(Object o) {
                // Shows the dialog while the zip request is running. The failure path and
                // loadActivityPage's callers close it again.
                showLoading();
            }
        }, null);
    }

    /**
     * The URL is chosen from the intent extras. For example, activityType 3 and activityId 42 give
     * action_type.html?type=3&activity_id=42, and activityId 0 gives activeIndex.html. Nothing
     * happens if the WebView has already been released in onDestroy.
     */
    private void loadActivityPage() {
        if (webContainer != null) {
            String endUrlIndex = "file:///mnt/sdcard/.activityH5Folder/webActivity2.0/activeIndex.html";
            if (activityId != 0) {//栏目h5--进来时获取id
                //活动h5--加载显示内容的url
                endUrlIndex = "file:///mnt/sdcard/.activityH5Folder/webActivity2.0/action_type.html?type=" + activityType + "&activity_id=" + activityId;
            }
            webContainer.loadUrl(endUrlIndex);
            Logger.info("ALDEN--活动h5--下发zip包链接-" , endUrlIndex);

            // The bridge and clients are attached after loadUrl, each time the page is loaded.
            initListeners();
        }
    }

    /**
     * Does nothing while the activity is finishing, so no dialog is shown on a closing window. The
     * isShowing check makes repeated calls harmless.
     */
    private void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Has the same finishing guard as showLoading, which is why onDestroy dismisses the dialog
     * directly instead of calling this.
     */
    private void hideLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds the WebView and the thin progress bar under it and adds both to root. It must run
     * before loadActivityPage, which does nothing while webContainer is null.
     */
    void initWebView() {

        webContainer = new UIWebView(asContext());
        webContainer.setLayoutSize(-1, -1);
        webContainer.setEnabled(true);

        WebView webView = ((WebView) webContainer.getView());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Remote debugging is turned on only in test mode and on API 19 or later, where this
        // static method first exists.
        if (Switches.testMode) {
            if (Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        WebSettings webSettings = webView.getSettings();

        // The new agent is the formatted user_agent resource with the version name, then the
        // WebView's own agent, then a suffix with the app version. An exception only prints its
        // stack trace and keeps the default agent.
        String oldAgent = webSettings.getUserAgentString();
        String newAgent = String.format(getResources().getString(R.string.user_agent), BuildInfo.versionName).concat(oldAgent);
        try {
            webSettings.setUserAgentString(newAgent + "/AngelKaraoke/" + AppHelper.getVersionName(asContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 原生支持Localstorage
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        // Cache and database files go into the app's private directories, kept apart for this
        // page.
        String cacheDirPath = getApplicationContext().getDir("html5Activitycache", Context.MODE_PRIVATE).getPath(); // 设置缓存路径
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setDatabaseEnabled(true);
        String databasePath = getApplicationContext().getDir("html5Activitydatabase", Context.MODE_PRIVATE).getPath();// 设置数据库路径
        webSettings.setDatabasePath(databasePath);
        // WEB启动缩放支持
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // WEB初始html缩放比
        webSettings.setTextZoom(100);
        // API 16 以下通过反射调用
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        } else {
            Method m = null;
            try {
                m = webSettings.getClass().getMethod(
                        "setAllowUniversalAccessFromFileURLs", new Class[]{Boolean.TYPE});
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

        // The bridge added in initListeners needs JavaScript to be enabled.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);

        // The WebView is added first and the progress bar second, so the bar comes after the page
        // in root's child order. The bar is 8 high and counts progress from 0 to 100.
        root.addChild(webContainer);
        progressBar = new SeekBarWidget(this);
        progressBar.setLayoutSize(-1, 8);

        progressBar.setMax(100);
        // The bar starts idle. onPageStarted switches it to loading, and onPageFinished hides it.
        progressBar.setLoading(false);
        progressBar.setProgressColor(getResources().getColor(R.color.h5_progress));

        root.addChild(progressBar);

    }

    /**
     * Posts the shared work with its id and text. A failure toasts the error and reports 0 to the
     * page. Success is toasted and reported as 1 only when the result code is 1. Any other code
     * gives no feedback.
     */
    public void shareActivity(final Activity context, int dynamicId, String shareContent) {
        communityBusiness = BusinessProvider.getCommunityBusiness();
        communityBusiness.uploadProduction(dynamicId, 1, shareContent, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                Toasts.showToast(context, error.getErrorMessage(), 164);
                ToViewParams.shareCallBack(0, error.getErrorMessage());
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object extra) {
                if (result.getResult() == 1) {
                    Toasts.showToast(context, result.getText(), 164);
                    ToViewParams.shareCallBack(1, result.getText());
                }
            }

            @Override
            public void onLoading(Object extra) {
            }

        }, null);
    }

    /**
     * The callbacks build the chat message from their own extra argument, which hides this
     * method's extra parameter. That outer value reaches them only because it is passed as the
     * listener's extra below.
     */
    public void sendLeaveWord(final Activity activity, final String message, final int receiverId, final String extra) {
        chatBusiness = BusinessProvider.getChatBusiness();
        // 分享信息
        chatBusiness.sendLeaveWord(1, receiverId, message, 6, new IBusinessListener<ILeaveWordResult>() {
            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                // The failure is reported to the page only when a message callback is registered.
                // Without one, the page never hears about the failed send.
                if (MessageManager.getInstance().getMessageCallback() != null) {
                    ChatMessage chatText = new ChatMessage();
                    chatText.setContent(extra.toString());
                    chatText.setReceiverId(receiverId);
                    chatText.setStatus(1);
                    ChatMessageCallback connection = MessageManager.getInstance().getMessageCallback();
                    if (connection != null)
                        connection.onMessageRemoved(chatText);
                    ToViewParams.shareCallBack(0, ResourceUtil.getString(R.string.send_fail));
                }
            }

            @Override
            public void onLoadComplete(ILeaveWordResult result, Object extra) {
                // A result of 1 always reports success to the page. The local chat message and the
                // toast appear only if a message callback is registered.
                if (result.getResult() == 1) {
                    if (MessageManager.getInstance().getMessageCallback() != null) {
                        ChatMessage chatText = new ChatMessage();
                        chatText.setContent(extra.toString());
                        chatText.setReceiverId(receiverId);
                        chatText.setStatus(1);
                        MessageManager.getInstance().getMessageCallback().onMessageAdded(chatText);
                        Toasts.showToast(activity, result.getText(), 164);
                    }
                    ToViewParams.shareCallBack(1, result.getText());
                }
            }

            @Override
            public void onLoading(Object o) {

            }

        }, extra);
    }

    /**
     * Each call creates a new bridge, registers it as tlkgJsModl and replaces both WebView
     * clients. loadActivityPage and onResume both call it, so it runs more than once in one page's
     * life.
     */
    @SuppressLint("AddJavascriptInterface")
    void initListeners() {
        jsBridge = new ToViewParams(this, 140);

        ((WebView) webContainer.getView()).addJavascriptInterface(jsBridge, "tlkgJsModl");
        // 加载显示页面接口
        jsBridge.setOnLoadListener(new ToViewParams.ViewListener() {

            @Override
            public void showLoading() {
                NewActivityWebHomeActivity.this.showLoading();
            }

            // The script string is passed to loadUrl, so the page can send javascript: URLs back
            // into itself through the bridge.
            @Override
            public void runScript(String script) {
                if (webContainer != null) {
                    webContainer.loadUrl(script);
                }
            }

            @Override
            public void setTitle(String title) {

            }

            @Override
            public void openUrl(String url, String param) {

            }

            @Override
            public void openPage(String url, String title, int type, IJson param) {

            }

            @Override
            public void hideLoading() {
                NewActivityWebHomeActivity.this.hideLoading();
            }
        });
        // 关闭页面h5
        jsBridge.setOnCloseListener(new ToViewParams.CloseListener() {

            @Override
            public void onClose() {
                // A close request from the page is ignored once the activity is finishing, so a
                // profile page is not opened twice.
                if (!isFinishing()) {
                    new ActivityPageSwitcher(NewActivityWebHomeActivity.this).showProfilePage();
                }
            }
        });
        ((WebView) webContainer.getView()).setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // WebView reports progress from 0 to 100, which matches the bar's maximum set in
                // initWebView.
                progressBar.setProgress(newProgress);
                Logger.debug("web===", newProgress + "=newProgress   onProgressChanged");
            }
        });
        ((WebView) webContainer.getView()).setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is switched off and hidden once any page load finishes.
                progressBar.setLoading(false);
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(1000);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                 // On a load error the whole WebView is hidden instead of showing the WebView's
                 // error page.
                 webContainer.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.debug("web===", url + "=url   onPageStarted");
                // Turns the bar's loading state on before the superclass call, for every page that
                // starts, including pages reached inside the bundle.
                progressBar.setLoading(true);

                super.onPageStarted(view, url, favicon);
            }
        });

    }

    /**
     * Gives anonymous inner classes and helpers this activity as a Context.
     */
    Context asContext() {
        return this;
    }

    /**
     * Result code 1 triggers loginComplete for any request code, even when data is null. After
     * that, each request code either picks the toast text or starts a network call and returns.
     * Codes not listed here return without a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        String content = null;
        super.onActivityResult(requestCode, resultCode, data);
        if (isFinishing()) {
            return;
        }
        if (resultCode == 1) {
            ToViewParams.loginComplete();
        }
        if (data == null) {
            return;
        }
        //分享功能调用
        if (requestCode == 529) {
            content = data.getStringExtra("result");
            // Only the literal string success is replaced by a localized message. Any other value
            // of the result extra is shown as the toast.
            if ("success".equals(content)) {
                content = ResourceUtil.getString(R.string.share_completed);
            }
        } else if (requestCode == 292 || requestCode == 290) {
            content = data.getStringExtra("result");
            // Both invite request codes treat anything other than success, including a missing
            // extra, as a failed invite.
            if (content != null && "success".equals(content)) {
                content = getResources().getString(R.string.invite_succeed);
            } else {
                content = getResources().getString(R.string.invite_failed);
            }
        } else if (requestCode == 579) {
            // An empty upload text is replaced by the share_upload_word template, filled with the
            // user name from the current share model.
            String contentExtra = data.getStringExtra("uploadcontent");
            if (contentExtra.isEmpty()) {
                contentExtra = String.format(ResourceUtil.getString(R.string.share_upload_word), ToViewParams.shareContentJsonModel.getUserName());
            }
            shareActivity(this, ToViewParams.shareContentJsonModel.getId(), contentExtra);
            return;
        } else if (requestCode == 580) {
            // The four share-model fields are packed into RequestParams, and its string form
            // becomes the message body. ChatHelper builds the extra for the receiver, whose id
            // defaults to 0 if absent.
            final int reciveId = data.getIntExtra("receiverid", 0);
            final String name = data.getStringExtra("userName");
            String image = data.getStringExtra("userImage");
            RequestParams params = new RequestParams();
            params.put("mvImage", ToViewParams.shareContentJsonModel.getImage());
            params.put("mvName", ToViewParams.shareContentJsonModel.getName());
            params.put("userName", ToViewParams.shareContentJsonModel.getUserName());
            params.put("mvId", ToViewParams.shareContentJsonModel.getId());//分享的id本人的
            String shareContent = params.toString();
            String shareExtra = ChatHelper.sendPrivateText(reciveId, name, image, shareContent);
            sendLeaveWord(this, shareContent, reciveId, shareExtra);
            return;
        } else if (requestCode == 581) {
            content = data.getStringExtra("result");
            if ("success".equals(content)) {
                // A successful result also reports the share URL to the page through upShareThird
                // before the completion toast. Unknown result strings return silently.
                ToViewParams.upShareThird(ResourceUtil.getString(R.string.share_sina), ToViewParams.shareContentJsonModel.getShareUrl());
                content = ResourceUtil.getString(R.string.share_completed);
            } else if ("error".equals(content)) {
                content = ResourceUtil.getString(R.string.ssdk_oks_share_failed);
            } else if ("cancle".equals(content)) {
                content = ResourceUtil.getString(R.string.ssdk_oks_share_canceled);
            } else {
                return;
            }
        } else {
            return;
        }

        Toasts.showToast(this, content, 164);
    }

    /**
     * The dialog is created first because the downloader and getZip callbacks show it. initWebView
     * runs before the downloader is created, and the zip request starts last, once every field it
     * uses is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog2(this);
        activityId = getIntent().getIntExtra("activityId", 0);
        activityName = getIntent().getStringExtra("activityName");
        showType = getIntent().getIntExtra("show_type", -1);
        localH5 = getIntent().getIntExtra("isLocalH5", -1);
        activityType = getIntent().getIntExtra("type", -1);
        activityModel = new CommunityActivityCompleteModel();
        activityModel.setId(activityId);
        activityModel.setName(activityName);
        // The same marker is set again in onResume, so it stays in place when this screen comes
        // back to the front.
        AppConfig.userId = "activity_page";
        initWebView();

        h5Updater = new PackageDownloader(this);
        h5Updater.setListener(new PackageDownloader.DownloadListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            // Example: the first failure with no zip on disk sets downloadRetried, shows a retry
            // toast and asks for the zip again. A second failure opens the profile page. A
            // success, or a leftover zip, loads the page.
            @Override
            public void onComplete(boolean success) {
                hideLoading();
                if (success || new File(zipPath).exists()) {
                    loadActivityPage();
                } else if (!downloadRetried) {
                    downloadRetried = true;
                    Toasts.showToast(NewActivityWebHomeActivity.this, "更新失败，正在重试", 164);
                    downloadActivityZip();
                } else {
                    new ActivityPageSwitcher(NewActivityWebHomeActivity.this).showProfilePage();
                }
            }
        });
        downloadActivityZip();

    }

    /**
     * The WebView is destroyed and its reference cleared, so later loadActivityPage and onPause
     * calls skip it. The dialog is dismissed directly because hideLoading returns early while the
     * activity is finishing.
     */
    @Override
    protected void onDestroy() {
        if (webContainer != null) {
            ((WebView) webContainer.getView()).destroy();
            webContainer = null;
        }
        // Clearing the close listener is wrapped so that any exception raised here, for example
        // while jsBridge is unset, is only printed and does not stop super.onDestroy.
        try {
            jsBridge.setOnCloseListener(null);
            jsBridge = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The back key is always consumed here. If the stored success flag is set, it is cleared, the
     * WebView cache is wiped and the profile page opens. Otherwise the page's androidBack function
     * handles the key. All other keys use the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isAlipaySuccess = NetworkUtils.PreferenceUtil.getBoolean(this, "alipay", "success", false);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isAlipaySuccess) {
                NetworkUtils.PreferenceUtil.putBoolean(this, "alipay", "success", false);
                ((WebView) webContainer.getView()).clearCache(true);
                new ActivityPageSwitcher(this).showProfilePage();
            } else {
                webContainer.loadUrl("javascript:androidBack()");
            }
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses the WebView together with the activity. The null check covers the case after
     * onDestroy has released it.
     */
    @Override
    protected void onPause() {
        if (webContainer != null) {
            ((WebView) webContainer.getView()).onPause();
        }

        super.onPause();
    }

    /**
     * Resumes the WebView, attaches a fresh bridge and clients through initListeners, and sets the
     * same AppConfig.userId marker as onCreate.
     */
    @Override
    protected void onResume() {
        if (webContainer != null) {
            ((WebView) webContainer.getView()).onResume();
        }
        initListeners();
        AppConfig.userId = "activity_page";
        super.onResume();
    }

}
