/*
 * Shows one web page in a WebView under a title bar, taking the title and URL from the starting
 * intent's extras. A thin progress bar under the title bar appears when a page starts loading,
 * tracks the 0 to 100 load progress and hides when loading finishes. The activity's pause, resume
 * and destroy calls are passed on to the native WebView.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UIWebView;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarWidget;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;

public class StaticPageActivity extends BaseActivity {
    Intent intent;
    TitleBarView titleBar;
    String pageTitle = "";
    String pageUrl = "";
    UIWebView webView;
    SeekBarWidget progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        pageTitle = intent.getExtras().getString("title");
        pageUrl = intent.getExtras().getString("url");
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setViewId(49);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        titleBar.addTextButton(pageTitle);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                // Back always opens the profile page through a new page switcher; it does not step
                // back through the web history.
                new ActivityPageSwitcher(StaticPageActivity.this).showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });
        root.addChild(titleBar);
        webView=new UIWebView(this);
        webView.setSize(-1,-1);
        webView.loadUrl(pageUrl);
        Log.e("jdoe--示例社区使用条款-自拼-",pageUrl);
        webView.setJavaScriptEnabled(true);
        root.addChildWithMargins(webView,-2,3,titleBar.getLeft2());
        progressBar=new SeekBarWidget(this);
        progressBar.setSize(-1,8);
        // A max of 100 matches the 0 to 100 range that onProgressChanged reports.
        progressBar.setMax(100);
        progressBar.setVisible(false);
        progressBar.setProgressColor(getResources().getColor(R.color.h5_progress));
        root.addChildWithMargins(progressBar,-1,3,titleBar.getLeft2());
        ((WebView)webView.getNativeView()).setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }
        });
        ((WebView)webView.getNativeView()).setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisible(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisible(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if(webView!=null) {
            ((WebView) webView.getNativeView()).destroy();
            webView=null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if(webView!=null){
            ((WebView)webView.getNativeView()).onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if(webView!=null){
            ((WebView)webView.getNativeView()).onResume();
        }
        super.onResume();
    }
}
