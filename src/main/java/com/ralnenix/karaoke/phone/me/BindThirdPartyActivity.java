/*
 * Lists three sharing platforms as tappable rows, each showing its name and either a tick or a
 * bind label. Bound state is kept in preferences as a string set of platform ids, under a key made
 * of "thirdparty_" and the logged-in user id. showRows reads that set through bound(); bind() adds
 * to it after a successful ShareSDK authorization and then redraws. The controller gets a listener
 * that shows its errors as toasts, and the title's left button calls controller.startBinding().
 */
package com.ralnenix.karaoke.phone.me;

import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.controller.BindThirdPartyController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IBindThirdPartyActivityController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.PreferencesHelper;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.karaoke.phone.util.ShareHelper;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Third-party accounts of the logged-in user (WeChat, QQ, Sina Weibo): each row says whether the
 * platform is bound, the set the login page keeps under "thirdparty_" and the user id; tapping an
 * unbound one authorizes it and adds it. The profile page is told to refresh.
 */
public class BindThirdPartyActivity extends BaseActivity {
    /**
     * PLATFORMS, NAMES and rows are parallel: index i is the same platform in each, so they must
     * keep the same length and order.
     */
    private static final String[] PLATFORMS = {Wechat.NAME, QQ.NAME, SinaWeibo.NAME};
    private static final int[] NAMES = {R.string.ssdk_wechat, R.string.ssdk_qq, R.string.aboutUsActivity_xlwb};

    TitleBarView titleView;
    IBindThirdPartyActivityController controller;
    IPageSwitcher pageSwitcher;
    UITextView[] rows = new UITextView[PLATFORMS.length];
    /**
     * Set once in onCreate from the user id at that moment. Every read and write on this page uses
     * it.
     */
    String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageSwitcher = new ActivityPageSwitcher(this);
        key = "thirdparty_" + KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();

        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.addTextButton(ResourceUtil.getString(R.string.third_binding));
        root.addChild(titleView);

        UILinearLayout list = new UILinearLayout(this);
        list.setVertical(true);
        list.setSize(-1, -2);
        root.addChildWithMargins(list, -1, 3, titleView.getLeft2());
        for (int i = 0; i < PLATFORMS.length; i++) {
            // The anonymous listener cannot capture the loop variable, so each row gets its own
            // final copy of its index.
            final int index = i;
            rows[i] = new UITextView(this);
            rows[i].setSize(-1, 128);
            rows[i].setPadding(36, 0, 36, 0);
            TextStyler.applyStyle(rows[i], 1);
            rows[i].setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    bind(index);
                }
            });
            list.addChild(rows[i]);
        }
        // Rows are filled before the controller exists, so their state comes only from
        // preferences.
        showRows();

        controller = new BindThirdPartyController();
        controller.setListener(new IBindThirdPartyActivityController.IBindThirdPartyActivityControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void showError(String message) {
                // Toasts sit just below the title bar, 24 units past its height.
                Toasts.showToast(BindThirdPartyActivity.this, message, titleView.getTitleHeight() + 24);
            }

            @Override
            public void hideLoading() {
            }
        });
        controller.init();
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                controller.startBinding();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
            }
        });
    }

    /**
     * Returns a new HashSet with every saved entry turned into a String, so callers can add to it
     * without touching the set preferences returned. A missing key yields an empty set through the
     * default.
     */
    private Set<String> bound() {
        Set<String> ids = new HashSet<>();
        Set<?> saved = PreferencesHelper.getStringSetWithDefault(getBaseContext(), key, new HashSet<String>());
        for (Object id : saved) {
            ids.add(String.valueOf(id));
        }
        return ids;
    }

    private void showRows() {
        Set<String> ids = bound();
        for (int i = 0; i < PLATFORMS.length; i++) {
            // A platform counts as bound when its ShareSDK id, as a string, is in the saved set.
            // In that case the row reads the platform name, four spaces and "✓".
            String state = ids.contains(String.valueOf(ShareSDK.getPlatform(PLATFORMS[i]).getId()))
                    ? "✓" : ResourceUtil.getString(R.string.bunding);
            rows[i].setText(ResourceUtil.getString(NAMES[i]) + "    " + state);
        }
    }

    private void bind(int index) {
        // Tapping a row that is already bound authorizes it again; adding an id the set already
        // holds leaves the set unchanged.
        ShareHelper.authorizePlatform(PLATFORMS[index], getApplicationContext(), new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // The set is read again at completion rather than taken from before the tap, so
                // ids saved by other completions in the meantime are kept.
                Set<String> ids = bound();
                ids.add(String.valueOf(platform.getId()));
                PreferencesHelper.putStringSet(getBaseContext(), key, ids);
                // The preference write happens on the listener's thread; only the view updates are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRows();
                        ShakeHelper.getInstance().notifyClick(PLATFORMS[index]);
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                showMessage(R.string.authorizeError);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                showMessage(R.string.authorizeCancle);
            }
        });
    }

    /**
     * Error and cancel callbacks go through the UI thread, like the completion path, before
     * showing a toast.
     */
    private void showMessage(final int text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toasts.showToast(BindThirdPartyActivity.this, ResourceUtil.getString(text), titleView.getTitleHeight() + 24);
            }
        });
    }
}
