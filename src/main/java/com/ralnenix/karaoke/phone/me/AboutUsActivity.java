/*
 * Builds an "about us" screen in code: a title bar with a back button, a text link to
 * NetWorkCheckActivity, and a scrolling column with logo, app name, version, a block of contact
 * rows and links to community terms and a privacy policy. The contact rows start empty and are
 * filled when AboutUsInfoLoader reports an AboutUsInfo. That info is also kept in a field so
 * long-press handlers can copy its values to the clipboard. The two policy links come from the
 * login manager's switch model when present; otherwise they show fixed resource labels and open
 * local HTML files. onCreate must create every view before starting the loader, and onDestroy
 * cancels the loader.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.BuildInfo;
import com.ralnenix.karaoke.config.ServerUrls;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.controller.aboutus.AboutUsInfoLoader;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.AboutUsInfo;
import com.ralnenix.karaoke.impls.model.PrivateModel;
import com.ralnenix.karaoke.impls.network.sign.RequestSigner;
import com.ralnenix.karaoke.impls.ui.base.DefaultContainerView;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

public class AboutUsActivity extends BaseActivity {

    /**
     * Contact views written by the loader callback; the hotline views get no text before loading,
     * and neither do the four other contact rows.
     */
    UITextView hotlineView;
    UITextView hotlineNumberView;
    UITextView weiboView;
    UITextView qqView;
    UITextView activityEmailView;
    UITextView serviceEmailView;
    /**
     * Created in loadAboutUsInfo and started right after it in onCreate; null before then, which
     * onDestroy checks for.
     */
    AboutUsInfoLoader infoLoader;
    /**
     * Last info delivered to onLoaded; while it is null the long-press handlers copy fixed
     * fallback strings instead.
     */
    AboutUsInfo aboutUsInfo;
    UIImageView logoView;
    UILinearLayout contentLayout;
    UITextView appNameView;
    UITextView versionView;
    UITextView communityTermsView;
    private UITextView privacyPolicyView;
    private UILinearLayout termsLayout;

    /**
     * Read once in onCreate from the login switch model; null when the model is absent or returns
     * none, which selects the resource label and the local rule.html page.
     */
    PrivateModel communityTerms;

    /**
     * Same pattern as communityTerms, selecting private.html and the resource label when null.
     */
    private PrivateModel userPrivacyPolicy;

    private final int itemId = 1122 + 2;
    TitleBarView titleBar;

    /**
     * Only creates the loader and registers the callback; it does not start loading, so
     * infoLoader.load() must follow, as in onCreate. onLoaded writes straight into the views, so
     * they must exist before loading starts.
     */
    private void loadAboutUsInfo() {
        infoLoader = new AboutUsInfoLoader();
        infoLoader.setOnLoadedListener(new AboutUsInfoLoader.OnLoadedListener() {
            @Override
            public void onLoaded(AboutUsInfo info) {
                aboutUsInfo = info;
                // Each row is updated only when its label is present; a missing label leaves that
                // row unchanged even if its value arrived.
                if (info.hotlineLabel != null) {
                    hotlineView.setText(info.hotlineLabel + " ");
                    // Appending "" turns the number into a String; the trailing space on the label
                    // above separates it from the number, since they are two views.
                    hotlineNumberView.setText(info.hotlineNumber + "");
                }
                if (info.serviceEmailLabel != null) {
                    // The email, weibo, QQ and activity rows show label and value in one view,
                    // joined by a space.
                    serviceEmailView.setText(info.serviceEmailLabel + " " + info.serviceEmail);
                }
                if (info.weiboLabel != null) {
                    weiboView.setText(info.weiboLabel + " " + info.weiboAddress);
                }
                if (info.qqLabel != null) {
                    qqView.setText(info.qqLabel + " " + info.qqAddress);
                }
                if (info.activityEmailLabel != null) {
                    activityEmailView.setText(info.activityEmailLabel + " " + info.activityEmail);
                }
            }
        });

    }

    /**
     * Trims leading and trailing whitespace before copying, then confirms with a toast; an empty
     * string is copied as empty.
     */
    void copyToClipboard(String txt) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(txt.trim());
        Toasts.showToast(this, ResourceUtil.getString(R.string.aboutUsActivity_yfznrdjqb));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 标题
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setTitle(ResourceUtil.getString(R.string.aboutUsActivity_titleName));
        titleBar.setViewId(44);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                // Back goes through ActivityPageSwitcher; the right-button callback below has no
                // action.
                new ActivityPageSwitcher(AboutUsActivity.this).back();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });
        root.addView(titleBar);

        UITextView tvNetworkCheck = new UITextView(this);
        tvNetworkCheck.setSize(-2, -2);
        tvNetworkCheck.setGravity(17);
        tvNetworkCheck.setTopMargin(120);
        tvNetworkCheck.setRightMargin(30);
        // Fixed text set directly, not from a string resource.
        tvNetworkCheck.setText("\u7f51\u7edc\u8bca\u65ad");

        // Added to root and anchored to root's own view id.
        root.addView(tvNetworkCheck, 11, root.getViewId());

        tvNetworkCheck.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                // Opened with a plain explicit Intent rather than through ActivityPageSwitcher.
                Intent intent = new Intent(AboutUsActivity.this, NetWorkCheckActivity.class);
                startActivity(intent);
            }
        });

        DefaultContainerView container = new DefaultContainerView(this);
        container.setSize(-1, -1);
        container.setScrollEnabled(true);
        // Anchored to the title bar's id so content starts below it; scrolling lets the column be
        // taller than the screen.
        root.addView(container, -1, 3, titleBar.getViewId());

        contentLayout = new UILinearLayout(this);
        contentLayout.setVertical(true);
        contentLayout.setSize(-1, -1);
        container.addView(contentLayout);

        logoView = new UIImageView(this);
        logoView.setMarginsAndSize(0, 120, 218, 218);
        logoView.setImageResource(R.drawable.k40_dl_logo);
        contentLayout.addView(logoView, 0, 1);

        appNameView = new UITextView(this);
        // Id 45 sits next to the title bar's 44; ids inside one layout must differ for anchoring
        // to work.
        appNameView.setViewId(44 + 1);
        appNameView.setMarginsAndSize(0, 3 * 2, 400, 54);
        // The app name comes from a string resource in another library's R class, not this app's
        // R.
        appNameView.setText(ResourceUtil.getString(com.brabevel.moblib.R.string.app_name));
        appNameView.setGravity(android.view.Gravity.CENTER);
        TextStyler.applyStyle(appNameView, 1);
        contentLayout.addView(appNameView, 0, 1);

        UIRelativeLayout appNameLayout = new UIRelativeLayout(this);
        appNameLayout.setSize(-1, -2);
        contentLayout.addView(appNameLayout);

        // Two thin bars of equal size and color; one gets a left margin, the other a right margin
        // and a different placement argument.
        UITextView line2 = new UITextView(this);
        line2.setSize(130 * 2, 1 * 2);
        line2.setBackgroundColor(14540253);
        line2.setLeftMargin(80);
        appNameLayout.addView(line2);
        UITextView line1 = new UITextView(this);
        line1.setSize(130 * 2, 1 * 2);
        line1.setBackgroundColor(14540253);
        line1.setRightMargin(40 * 2);
        appNameLayout.addView(line1, 11);

        versionView = new UITextView(this);
        versionView.setMarginsAndSize(0, 3 * 2, 400, 54);
        // Prefixes the build's version name, so a versionName of 3.2 shows as V3.2.
        versionView.setText("V" + BuildInfo.versionName);
        TextStyler.applyStyle(versionView, 1 + 19);
        versionView.setGravity(Gravity.CENTER);
        contentLayout.addView(versionView, 0, 1);

        UIRelativeLayout layout0;

        layout0 = new UIRelativeLayout(this);
        layout0.setMarginsAndSize(0, 2 * 56, -1, -2);
        contentLayout.addView(layout0);

        // First contact row, horizontal so hotline label and number sit side by side; its id 1122
        // anchors the service email row.
        final UILinearLayout layout1 = new UILinearLayout(this);
        layout1.setSize(-1, 54);
        layout1.setViewId(1122 + 0);
        layout1.setVertical(false);
        layout1.setGravity(Gravity.CENTER_VERTICAL);
        layout1.setPosition(5, 1124);
        layout0.addView(layout1);
        UITextView hlTextView = new UITextView(this);
        hlTextView.setSize(-2, -2);
        TextStyler.applyStyle(hlTextView, 1 + 13);
        layout1.addView(hlTextView);
        hotlineView = hlTextView;

        // A separate view so a long press copies only the number, not the label.
        hotlineNumberView = new UITextView(this);
        hotlineNumberView.setSize(-2, -2);
        TextStyler.applyStyle(hotlineNumberView, 1 + 13);

        layout1.addView(hotlineNumberView);

        hotlineNumberView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Copies the view's current text; before loading finishes that text is empty.
                copyToClipboard(hotlineNumberView.getText().toString());
                // Returning false leaves the long press unconsumed, so the view can still see a
                // normal click afterwards.
                return false;
            }
        });

        serviceEmailView = new UITextView(this);
        serviceEmailView.setMarginsAndSize(0, 12, -2, 54);
        serviceEmailView.setViewId(1123 + 0);
        TextStyler.applyStyle(serviceEmailView, 1 + 13);
        serviceEmailView.setGravity(Gravity.CENTER_VERTICAL);
        serviceEmailView.setPosition(5, 1124);
        // Contact rows form a chain: each is added with the id of the row above it (1122, 1123,
        // 1124, 1125), so each id must be set before the next row is added.
        layout0.addView(serviceEmailView, -1, 3, layout1.getViewId());

        serviceEmailView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Copies only the stored address, not the label; the fixed string is used when no
                // info has loaded or the field is null.
                copyToClipboard((aboutUsInfo == null || aboutUsInfo.serviceEmail == null) ? "service@karaoke.example" : aboutUsInfo.serviceEmail);
                return false;
            }
        });

        weiboView = new UITextView(this);
        weiboView.setMarginsAndSize(0, 12, -2, 54);
        TextStyler.applyStyle(weiboView, 1 + 13);
        weiboView.setViewId(1124 + 0);
        weiboView.setGravity(Gravity.CENTER_VERTICAL);
        layout0.addView(weiboView, 14, 3, serviceEmailView.getViewId());
        weiboView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                copyToClipboard((aboutUsInfo == null || aboutUsInfo.weiboAddress == null) ? "e.weibo.com/u/1234567890" : aboutUsInfo.weiboAddress);
                return false;
            }
        });

        qqView = new UITextView(this);
        qqView.setMarginsAndSize(0, 12, -2, 54);
        TextStyler.applyStyle(qqView, 1 + 13);
        qqView.setViewId(1125 + 0);
        qqView.setGravity(android.view.Gravity.CENTER_VERTICAL);
        qqView.setPosition(5, 1124);
        layout0.addView(qqView, -1, 3, weiboView.getViewId());
        qqView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                copyToClipboard((aboutUsInfo == null || aboutUsInfo.qqAddress == null) ? "t.qq.com/example_account" : aboutUsInfo.qqAddress);
                return false;
            }
        });
        // Last row in the chain; it gets no id because nothing is anchored to it.
        activityEmailView = new UITextView(this);
        activityEmailView.setMarginsAndSize(0, 12, -2, 54);
        TextStyler.applyStyle(activityEmailView, 1 + 13);
        activityEmailView.setGravity(Gravity.CENTER_VERTICAL);
        activityEmailView.setPosition(5, 1124);
        layout0.addView(activityEmailView, -1, 3, qqView.getViewId());
        activityEmailView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                copyToClipboard((aboutUsInfo == null || aboutUsInfo.activityEmail == null) ? "events@karaoke.example" : aboutUsInfo.activityEmail);
                return false;
            }
        });
        // The null check keeps getCommunityTerms from being called on a missing switch model.
        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel() != null) {
            communityTerms = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel().getCommunityTerms();
        }
        // Horizontal row holding, in add order, the community terms link, a divider and the
        // privacy policy link.
        termsLayout = new UILinearLayout(this);
        termsLayout.setVertical(false);
        termsLayout.setMarginsAndSize(0, 4 * 64, -2, -1);
        contentLayout.addView(termsLayout, -1, 1);

        communityTermsView = new UITextView(this);
        communityTermsView.setMarginsAndSize(0, 4 * 64, -2, 54);
        communityTermsView.setText(communityTerms == null ? ResourceUtil.getString(R.string.aboutUsActivity_tlsqsytk):communityTerms.getName());
        TextStyler.applyStyle(communityTermsView, 11);
        communityTermsView.setGravity(android.view.Gravity.CENTER);
        termsLayout.addView(communityTermsView, 0, 1);

        DividerView divider = new DividerView(this);
        divider.setMarginsAndSize(50, 10, 1, 50);
        divider.setBackgroundColor(0xFF2FB8FC);
        termsLayout.addView(divider);
        communityTermsView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase arg0) {
                // Default target is the local rule.html in the app's files directory, used when
                // offline or when no terms model exists.
                String url = "file:" + AboutUsActivity.this.getFilesDir() + java.io.File.separator + "rule.html";
                ActivityPageSwitcher p = new ActivityPageSwitcher(AboutUsActivity.this);
                // Only when the network is available and the model exists is a signed server URL
                // built from its request URL.
                if (DeviceInfo.isNetworkAvailable(getApplicationContext()) && communityTerms != null) {
                    RequestParams param1 = new RequestParams();
                    param1.put("common", DeviceInfo.buildRequestJson());
                    param1.put("interfaceKey", communityTerms == null ? "":communityTerms.getReqUrl());
                    // The host for the redirect path plus the parameters signed by RequestSigner
                    // for the same path; both calls must use the same path string.
                    url = ServerUrls.getHost("/tian/help/redirect.action") +
                            RequestSigner.sign(param1, "/tian/help/redirect.action");
                }

                // The page title is always the resource label here, while the privacy link below
                // uses the policy's name when present.
                p.closePageUrlPair(url, ResourceUtil.getString(R.string.aboutUsActivity_tlsqsytk));
            }
        });

        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel() != null) {
            userPrivacyPolicy = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel().getUserPrivatePolicy();
        }
        privacyPolicyView = new UITextView(this);
        privacyPolicyView.setMarginsAndSize(50, 4 * 84, -2, 54);
        privacyPolicyView.setText(userPrivacyPolicy == null ? ResourceUtil.getString(R.string.aboutUsActivity_tlyszc):userPrivacyPolicy.getName());
        TextStyler.applyStyle(privacyPolicyView, 11);
        privacyPolicyView.setGravity(android.view.Gravity.CENTER);
        termsLayout.addView(privacyPolicyView, 0, 1);
        privacyPolicyView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase arg0) {
                // Default target is the local private.html, chosen on the same conditions as the
                // community terms link.
                String url = "file:" + AboutUsActivity.this.getFilesDir() + java.io.File.separator + "private.html";
                ActivityPageSwitcher p = new ActivityPageSwitcher(AboutUsActivity.this);
                if (DeviceInfo.isNetworkAvailable(getApplicationContext()) && userPrivacyPolicy != null) {
                    RequestParams param1 = new RequestParams();
                    param1.put("common", DeviceInfo.buildRequestJson());
                    param1.put("interfaceKey", userPrivacyPolicy == null ? "" : userPrivacyPolicy.getReqUrl());
                    url = ServerUrls.getHost("/tian/help/redirect.action") +
                            RequestSigner.sign(param1, "/tian/help/redirect.action");
                    // Both branches open the page with the same title; only the URL differs.
                    p.closePageUrlPair(url, userPrivacyPolicy == null ?
                            ResourceUtil.getString(R.string.aboutUsActivity_tlyszc) : userPrivacyPolicy.getName());
                } else {
                    p.closePageUrlPair(url, userPrivacyPolicy == null ?
                            ResourceUtil.getString(R.string.aboutUsActivity_tlyszc) : userPrivacyPolicy.getName());

                }
            }
        });

        // Runs last so every view the callback writes to already exists, and infoLoader is
        // assigned before load() is called on it.
        loadAboutUsInfo();
        infoLoader.load();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before loadAboutUsInfo assigned the loader; cancelling
        // stops a load still in progress when the screen is destroyed.
        if (infoLoader != null) {
            infoLoader.cancel();
        }
    }
}
