/*
 * Loads a notice page from the "contentUrl" intent extra into a web view below a title bar.
 * onCreate reads the URL, builds the title bar, then builds the web view, which is offset by the
 * title bar, and finally loads and logs the URL. The back button opens the profile page instead of
 * finishing.
 */
package com.ralnenix.karaoke.phone.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIWebView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.log.Logger;

public class ActivityNoticeActivity_html5 extends BaseActivity {

    private TitleBarView titleBar;
    private UIWebView webContainer;
    String contentUrl;

    //**********************************************************卡拉OK头部标题栏*****************************************//
    void initTitleBar() {
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setTitle(ResourceUtil.getString(R.string.activity_create_item_hdgg));
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.setTitleBarHeight(1234);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase viewBase) {
                ActivityPageSwitcher actionHelper = new ActivityPageSwitcher(ActivityNoticeActivity_html5.this);
                actionHelper.showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase viewBase) {
            }
        });

        root.addChild(titleBar);
    }
    //**********************************************************TitleBar************************************************//

    //********************************************************* WebView ***************************************************//
    void initWebView() {
        webContainer = new UIWebView(this);
        webContainer.setViewId(2234);

        webContainer.setSize(-1, -1);
        webContainer.setWebEnabled(true);
        // The wrapper's native view is cast to WebView to reach its settings and scroll bars.
        WebView webView = (WebView) webContainer.getNativeView();

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        WebSettings settings = webView.getSettings();
        // DOM storage, an app cache in the private html5cache directory and a web database in the
        // private html5database directory let pages keep data between loads; LOAD_DEFAULT uses
        // cached copies as HTTP caching rules allow.
        settings.setDomStorageEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getApplicationContext().getDir("html5cache", Context.MODE_PRIVATE).getPath());
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(getApplicationContext().getDir("html5database", Context.MODE_PRIVATE).getPath());


        // Pinch zoom works while the on-screen zoom buttons stay hidden.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        // A wide viewport with overview mode opens pages zoomed out to the screen width, and
        // SINGLE_COLUMN fits text to that width.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);

        root.addChildWithMargins(webContainer, -1, 3, titleBar.getLeft2());
    }

    void loadContent() {
        // Depends on initWebView having run first, because it uses webContainer.
        webContainer.loadUrl(contentUrl);
        Logger.log("ZHANGSAN--活动公告--下发-", contentUrl);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentUrl = getIntent().getStringExtra("contentUrl");

        initTitleBar();
        initWebView();
        loadContent();
    }
}
