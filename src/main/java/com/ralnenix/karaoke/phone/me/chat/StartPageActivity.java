package com.ralnenix.karaoke.phone.me.chat;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.impls.ui.base.UIButton;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIWebView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.PreferencesHelper;

public class StartPageActivity extends BaseActivity {

    IPageSwitcher pageSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE);

        PreferencesHelper.putInt(getBaseContext(), "versionNew", KaraokeApplication.primaryRank);
        startTime = System.currentTimeMillis();
        pageSwitcher = new ActivityPageSwitcher(StartPageActivity.this);
        initViews();


    }

    private long startTime;
    // true shows the bundled web page instead of the static guide image
    private boolean useWebPage = false;

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mediaPlayer){
            mediaPlayer.stop();
            mediaPlayer = null;
        }
    }

    UIWebView webView;
    private UIImageView imageView;
    private UIButton startButton;
    String indexUrl = "file:///android_asset/liwuyindao/index.html";

    private MediaPlayer mediaPlayer;

    int pageIndex = 0;

    ToViewParams jsInterface;

    void initViews() {

        if (useWebPage) {
            webView = new UIWebView(this);
            webView.setSize(-1, -1);
            webView.setViewId(101);
            ((WebView) (webView.getView())).setInitialScale(1);
            RelativeLayout.LayoutParams rep = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);

            jsInterface = new ToViewParams(this, pageIndex);
            ((WebView) (webView.getView())).addJavascriptInterface(jsInterface, "");
            WebSettings webSettings = ((WebView) (webView.getView())).getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            webSettings.setUseWideViewPort(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webSettings.setPluginState(WebSettings.PluginState.ON);

            webSettings.setTextZoom(100);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setLoadWithOverviewMode(true);
            root.addView(webView);
            webView.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    webView.loadUrl(indexUrl);
                }
            });
        } else {


            imageView = new UIImageView(this);
            imageView.setSize(-1, -1);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.k40_ydy);
            root.addView(imageView);

            startButton = new UIButton(this);
            startButton.setSize(436, 128);
            startButton.setBottomMargin(144);
            startButton.setBackgroundSelector(AppHelper.mergeDrawables(this, R.drawable.k40_ydy_an_wdj, R.drawable.k40_ydy_an_dj));
            startButton.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    Intent intent;
                    if (AppHelper.isFromExternal(getIntent())) {
                        intent = getIntent();
                    } else {
                        intent = new Intent();
                    }
                    finish();
                    intent.setClass(StartPageActivity.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            });
            root.addView(startButton, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM);
        }


    }
}
