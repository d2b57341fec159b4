/*
 * Shows a full-screen, immersive WebView that loads a page bundled in the app's assets. JavaScript
 * is enabled, and a ToViewParams instance is exposed to the page as "tlkgJsModl". onCreate writes
 * primaryRank under "versionNew", the key UpdateChatDbActivity also reads, then builds the web
 * view and loads startUrl. Clicking the view reloads the start page. onPause stops and drops a
 * media player if one is set.
 */
package com.ralnenix.karaoke.phone.me.chat;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.config.Switches;
import com.ralnenix.karaoke.impls.ui.base.UIWebView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.PreferencesHelper;

/**
 * app 打开的h5页面
 */

public class WebAppActivity extends BaseActivity {
	private long startTime;
	String startUrl = "file:///android_asset/liwuyindao/index.html";
	UIWebView webView;
	IPageSwitcher pageSwitcher;

	int pageMode = 0;

	ToViewParams jsInterface;
	private MediaPlayer mediaPlayer;


	void initWebView() {

		webView = new UIWebView(this);
		webView.setSize(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		webView.setViewId(101);
		((WebView) webView.getWrappedView()).setInitialScale(1);
		// Remote debugging is enabled only in test mode and on KitKat or later, where this static
		// method exists.
		if (Switches.testMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			((WebView) webView.getWrappedView()).setWebContentsDebuggingEnabled(true);
		}

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// Built with the current pageMode, so pageMode must be changed before initWebView to reach
		// the JavaScript bridge.
		jsInterface = new ToViewParams(this, pageMode);
		((WebView) webView.getWrappedView()).addJavascriptInterface(jsInterface, "tlkgJsModl");

		WebSettings webSettings = ((WebView) webView.getWrappedView()).getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setTextZoom(100);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);

		root.addView(webView);

		webView.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase v) {
				webView.loadUrl(startUrl);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setIsRegisterTypecStateListenet(false);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
		PreferencesHelper.putInt(getBaseContext(), "versionNew", KaraokeApplication.primaryRank);
		startTime = System.currentTimeMillis();
		
		pageSwitcher = new ActivityPageSwitcher(this);
		initWebView();
		// Loaded only after initWebView, because webView is created there.
		webView.loadUrl(startUrl);
		Log.e("zhangsan--启动页url-下发-",startUrl);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Nulled after stopping so a second pause does not stop it again.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer = null;
		}
	}
}
