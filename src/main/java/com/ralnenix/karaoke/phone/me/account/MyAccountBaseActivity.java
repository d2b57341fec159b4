/*
 * Provides a base screen that shows web content under a title bar whose right button acts on state
 * set by loadPage or loadPageWithParams. initViews, run from onCreate, stacks in root a title bar,
 * a separate back image, a hidden container for subclasses, the WebView, a thin progress bar and a
 * red dot. The load methods store a title, a page address, a mode and optional JSON params, then
 * post an update of the right title button; onRightClick reads those fields later. Back presses
 * walk the WebView history first and only then fall through to the profile page or the inherited
 * back handling, clearing the cache.
 */
package com.ralnenix.karaoke.phone.me.account;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.BuildInfo;
import com.ralnenix.karaoke.config.Switches;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.UIWebView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarWidget;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

public abstract class MyAccountBaseActivity extends BaseActivity{
	
	TitleBarView titleBar;
	UIWebView webView;
	IPageSwitcher pageSwitcher;
	String url;
	String param;
	Context context;
	SeekBarWidget progressBar;
	UITextView redDot;
	/**
	 * Set once the type 0 right button has opened its page. Neither load method clears it, so that
	 * button opens a page at most once per activity.
	 */
	boolean pageOpened;
	UIRelativeLayout webContainer;
	int type; //为1表示右按钮是传值，为2是执行js绑定的点击按钮
	/**
	 * JSON read by the right button in types 1 and 2; when it is null, those clicks do nothing.
	 */
	IJson params;
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@SuppressWarnings({ "deprecation", "static-access" })
	private void initViews(){
		titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
		titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj,R.drawable.k40_tongyong_dbbt_fh_dj});
		titleBar.setViewId(22);
		titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {


            @Override
            public void onLeftClick(IUIViewBase v) {
                // A failed WebView setup leaves webView null, so every use of it here checks
                // first.
                if (webView != null && ((WebView)webView.getNativeView()).canGoBack()) {
                    ((WebView)webView.getNativeView()).goBack();
                } else {
                    if (webView != null) {
                        ((WebView)webView.getNativeView()).clearCache(true);
                    }
                    pageSwitcher.showProfilePage();
                }
            }


            @Override
            public void onRightClick(IUIViewBase v) {
                if (type == 1) { //(右按钮为跳转)
                    // AppHelper.isRapidClick filters repeated taps in every mode.
                    if (!AppHelper.isRapidClick()) {
                        if (params != null) {
                            ToViewParams.ToParse(MyAccountBaseActivity.this, params);
                        }
                    }
                } else if (type == 2) { //js绑定（右按钮为h5）
                    if (!AppHelper.isRapidClick() && params != null) {
                        if (webView != null) {
                            if (params.has("callback")) {
                                String callback = params.getString("callback");
                                // Builds a javascript: URL that calls the callback; for example,
                                // callback "onShare" with para "1" gives "javascript:onShare(1)".
                                // para is inserted as-is, so string arguments must carry their own
                                // quotes.
                                String arg = params.has("para") ? "javascript:"+callback+"("+params.getString("para")+")" : "javascript:"+callback+"()";
                                webView.loadUrl(arg);
                            }
                        }
                    }
                } else if (type == 0) { //直接加载页面
                    // Opens the page only when a non-empty address is set and it has not been
                    // opened yet.
                    if (!param.equals("") && !AppHelper.isRapidClick() && !pageOpened) {
                        try {
                            pageSwitcher.showPageTwoStr(url, param);
                            // Set only after showPageTwoStr returns without throwing.
                            TlkgWebActivity.pendingUrl = param;
                            pageOpened = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
		root.addView(titleBar);
		
		//返回按钮
		UIImageView backBg = new UIImageView(this);
		// Placed at x 6*24 = 144, y 44, 48 by 48. It jumps straight to the profile page without
		// checking WebView history.
		backBg.setBounds(6*24 ,44, 48, 48);
		backBg.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                pageSwitcher.showProfilePage();
            }
        });
		backBg.setImageDrawable(AppHelper.mergeDrawables(this, R.drawable.k40_sc_fh_wdj, R.drawable.k40_sc_fh_dj));
		root.addView(backBg);
		
		webContainer = new UIRelativeLayout(this);
		webContainer.setViewId(121);
		webContainer.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Sits below the title bar and starts hidden; the WebView and the progress bar are
		// anchored below it, so subclass content appears between the bar and the page.
		root.addView(webContainer, ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.BELOW, titleBar.getLeft2());
		webContainer.setVisible(false);
		
		// Any failure while creating or configuring the WebView is caught and leaves webView null.
		try {
			webView = new UIWebView(this);
			webView.setViewId(0x00ff);
			webView.setSize(-1, -1);
			webView.setEnabled(true);
			
			WebView browserView=((WebView)webView.getNativeView());
			
			//debug模式下开启webview调试
			if (Switches.testMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
			
			browserView.setVerticalScrollBarEnabled(false);
			browserView.setHorizontalScrollBarEnabled(false);
			WebSettings webSettings=browserView.getSettings();

			String userAgentString = webSettings.getUserAgentString();
            // The user agent becomes the user_agent string formatted with BuildInfo.versionName,
            // followed by the WebView's default agent.
            String prefix = String.format(getResources().getString(R.string.user_agent), BuildInfo.versionName);
            userAgentString = prefix.concat(userAgentString);
			webSettings.setUserAgentString(userAgentString);

            // cache
			webSettings.setDomStorageEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setAppCacheEnabled(true);
            // Cache and database files live in private app directories named html5cache and
            // html5database.
            webSettings.setAppCachePath(getDir("html5cache", Context.MODE_PRIVATE).getPath());
            
            // local storage
            webSettings.setDatabaseEnabled(true);
            webSettings.setDatabasePath(getDir("html5database", MODE_PRIVATE).getPath());

			webSettings.setSupportZoom(true);
			webSettings.setSavePassword(false);
			webSettings.setBuiltInZoomControls(true);

			webSettings.setDisplayZoomControls(false);
			// Fixing text zoom at 100 percent keeps page text from following the system font
			// scale.
			webSettings.setTextZoom(100);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setUseWideViewPort(true);

			root.addView(webView, -1, RelativeLayout.BELOW, webContainer.getLeft2());
		} catch (Exception e) {
			webView = null;
		}
		
		progressBar = new SeekBarWidget(this);
		progressBar.setSize(-1, 8);
		// Starts full at 100 and hidden.
		progressBar.setProgress(100);
		progressBar.setVisible(false);
		progressBar.setProgressColor(getResources().getColor(R.color.h5_progress));
		root.addView(progressBar, ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.BELOW, webContainer.getLeft2());
		
		redDot = new UITextView(this);
		// A badge at the top right of root; the load methods decide whether it shows.
		redDot.setBounds(0, 29, 16, 16);
		redDot.setMarginRight(29);
		redDot.setBackground(ResourceUtil.createArcDrawable(this, Color.RED, 0, 0, 360));
		redDot.setVisible(false);
		redDot.setRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		root.addView(redDot);
	}
	
	/**
	 * The title is stored in url and the page address in param; onRightClick passes them to
	 * showPageTwoStr in that order. Resetting type to 0 and clearing params makes the right
	 * button open the page.
	 */
	public void loadPage(final Context context, final String title, final String url){
		this.url = title;
		this.param = url;
		this.context = context;
		this.type = 0;
		this.params = null;
		
		// The right-button update runs 100 ms later through MainThreadDispatcher. The red dot
		// shows only for the title checked below together with a positive unread account_new
		// count; it is hidden in every other case, including a null title.
		MainThreadDispatcher.postTaskDelayed(new Runnable() {
			@Override
			public void run() {
				if(title != null){
					titleBar.addRightTextButton(title).setClickable(true);
	            	//判断右标题是否是交易记录
	            	if (title.equals("交易记录") && MessageManager.getInstance().getUnreadCount(NotificationListener.NotificationType.account_new) > 0) {
						redDot.setVisible(true);
					} else {
						redDot.setVisible(false);
					}
				}else{
					redDot.setVisible(false);
				}
			}
		}, 100);
	}
	
	/**
	 * Same as loadPage, except the caller chooses the mode and the JSON params; pageOpened is left
	 * unchanged.
	 */
	public void loadPageWithParams(final Context context, final String title, final String url, int type, IJson params){
		this.type = type;
		this.params = params;
		this.url = title;
		this.param = url;
		this.context = context;
		
		MainThreadDispatcher.postTaskDelayed(new Runnable() {
			@Override
			public void run() {
				if(title != null){
					titleBar.addRightTextButton(title).setClickable(true);
					//判断右标题是否是交易记录
	            	if (title.equals("交易记录") && MessageManager.getInstance().getUnreadCount(NotificationListener.NotificationType.account_new) > 0) {
						redDot.setVisible(true);
					} else {
						redDot.setVisible(false);
					}
				}else{
					redDot.setVisible(false);
				}
			}
		}, 100);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageSwitcher = new ActivityPageSwitcher(this);
		// 添加myAccountPage的标题栏和基本ui
		initViews();
	}
	
	@Override
	protected void onKeyBack() {
		// Mirrors the title bar's left button: it goes back in history when possible, and
		// otherwise runs the inherited back handling and then clears the cache.
		if (webView != null) {
			if (((WebView)webView.getNativeView()).canGoBack()) {
				((WebView)webView.getNativeView()).goBack();
			}else{
				super.onKeyBack();  
				((WebView)webView.getNativeView()).clearCache(true);
			}
		}else{
			super.onKeyBack();
		}
	}
	
	/**
	 * Subclasses supply how a script string is run in the page.
	 */
	protected abstract void evaluateJs(final String js);
}
