/*
 * Hosts the app's five-tab main screen: a bottom bar of MenuButtons drives a MainContentView, and
 * the view's listener swaps in or shows the fragment at the chosen index. onCreate builds the
 * tabs, the five fragments, a terms-of-use overlay holding a WebView, the controller, the message,
 * download, login and network listeners, optional USB-C device monitoring and the ad requests;
 * onDestroy unregisters and releases the same pieces. The launch intent and every later intent
 * from onNewIntent are routed by handleIntent to a search dialog, a tab switch or a page parse.
 * Notification callbacks and a delayed refresh in onResume keep the tab red dots and the message
 * badge in step with MessageManager counts, addressing tabs by fixed indexes 1 to 4.
 */
package com.ralnenix.karaoke.phone;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnenix.log.Logger;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.BaseApplication;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.config.ServerUrls;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.data.LoaderFactory;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.dialog.BackgroundPromptDialog;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.SearchDialog;
import com.ralnenix.karaoke.impls.business.ad.AdConfig;
import com.ralnenix.karaoke.impls.business.ad.TlkgAdResult;
import com.ralnenix.karaoke.impls.business.common.bean.AdConfigResult;
import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.chatdb.DoneCallback;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener.NotificationType;
import com.ralnenix.karaoke.impls.controller.MainActivityController;
import com.ralnenix.karaoke.impls.controller.NetworkUtils;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.network.sign.RequestSigner;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.impls.model.PrivateModel;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.FileConfig;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.prefs.SensitiveWordFilter;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.UIWebView;
import com.ralnenix.karaoke.impls.ui.widget.BottomMainTabView;
import com.ralnenix.karaoke.impls.ui.widget.GuideLayer;
import com.ralnenix.karaoke.impls.ui.widget.MainContentView;
import com.ralnenix.karaoke.impls.ui.widget.MenuButton;
import com.ralnenix.karaoke.interfaces.business.base.ICommonBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.IMainMainActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.download.IDownloadManagerListener;
import com.ralnenix.karaoke.interfaces.login.ILoginManagerListener;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILoginSwitchModel;
import com.ralnenix.karaoke.interfaces.notification.IMessageManager;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBottomMainTabView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIMainContentView;
import com.ralnenix.karaoke.interfaces.ui.widget.tab.IUITabView;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.kmusicnew.KMusicMainFragment;
import com.ralnenix.karaoke.phone.mainpage.NewMainPageFragment;
import com.ralnenix.karaoke.phone.me.CaptureActivity;
import com.ralnenix.karaoke.phone.me.NewMyActivity;
import com.ralnenix.karaoke.phone.me.chat.ChatMessageHelper;
import com.ralnenix.karaoke.phone.me.chat.MessageFragment;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.notification.push.impl.TlGtService;
import com.ralnenix.karaoke.phone.notification.tongzhilan.ChatNotifier;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ChatHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.DialogManager;
import com.ralnenix.karaoke.phone.util.EffectManager;
import com.ralnenix.karaoke.phone.util.FlowerAwardManager;
import com.ralnenix.karaoke.phone.util.ShareHelper;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.NetworkStateMonitor;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.util.TypecChecker;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.igexin.sdk.PushManager;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;

import java.io.File;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The exit() override below is the AndroidFragmentApplication.Callbacks method; back-key handling
 * comes through onKeyBack, which overrides a BaseActivity hook.
 */
public class MainActivity extends BaseActivity implements AndroidFragmentApplication.Callbacks {

    /**
     * Starts true and is cleared in onCreate, so it reads false while a MainActivity is alive;
     * onKeyBack sets it back to true just before finish() on a confirmed exit. Being static, it is
     * shared by every instance.
     */
    public static boolean exiting = true;

    /**
     * Created in onCreate before any tab switch or badge update; every badge method casts its tabs
     * to MenuButton by fixed index, so the bar must hold five MenuButtons.
     */
    IUIBottomMainTabView bottomTabView;
    /**
     * Created in onCreate after the fragments list; its current index is the single source of
     * which tab is showing, read by exit(), onKeyDown and the guide callbacks.
     */
    IUIMainContentView contentView;

    /**
     * Set up and initialised in onCreate, then released and set to null in onDestroy;
     * onActivityResult forwards upload, share and link results to it.
     */
    private IMainMainActivityController mainController;

    /**
     * List position equals tab index: 0 NewMainPageFragment, 1 FindHomeFragment, 2
     * KMusicMainFragment, 3 MessageFragment, 4 NewMyActivity. onDestroy clears it.
     */
    ArrayList<Fragment> fragments;

    /**
     * Static and shared across instances; onTabClicked sets it to null whenever a tab other than
     * index 2 is tapped.
     */
    public static ICommunityActivityModel communityModel;

    /**
     * Filled from the login switch model when that model exists; when it is present and the
     * network is up, the terms page is requested from the server instead of the local file.
     */
    private PrivateModel privateModel;

    /**
     * Loaded from a string-array resource at the top of onCreate; getTabView indexes it by tab
     * number, so the array needs at least five entries.
     */
    String[] tabLabels;
    /**
     * Unselected icon per tab index; highlightTab and getTabView both index it with 0 to 4, so its
     * order must match the fragments list.
     */
    Integer[] normalIcons = new Integer[]{R.drawable.k40_tongyong_sq_wdj, R.drawable.k40_tongyong_fx_wdj, R.drawable.k40_tongyong_kg_xx_wdj, R.drawable.k40_tongyong_xx_wdj, R.drawable.k40_tongyong_w_wdj};
    /**
     * Selected icon per tab index, used by highlightTab for the active tab only.
     */
    Integer[] selectedIcons = new Integer[]{R.drawable.k40_tongyong_sq_dj, R.drawable.k40_tongyong_fx_dj, R.drawable.k40_tongyong_kg_xx_dj, R.drawable.k40_tongyong_xx_dj, R.drawable.k40_tongyong_w_dj};

    boolean loading = true;

    /**
     * Supplies the bottom bar with its tab count and one freshly built MenuButton per index, and
     * turns taps into guide checks followed by switchTab.
     */
    IUITabView.IUITabViewListener onTabClickListner = new IUITabView.IUITabViewListener() {
        @Override
        public int getTabCount() {
            // Must stay equal to the length of the icon arrays, tabLabels and the fragments list,
            // because each is indexed with the same tab number.
            return 5;
        }

        @Override
        public IUIViewBase getTabView(int index) {
            // Each call builds a new button; no view is reused between indexes.
            MenuButton button = new MenuButton(getBaseContext());
            button.setGravity(Gravity.CENTER);

            // Index 2 is the large centre tab: a 188 by 188 icon with no margin, while the other
            // four tabs use 66 by 66 icons.
            if (index == 2) {
                button.setIconSize(188, 188);
                button.setIconMargin(0, 0);
                button.setLabelLayout(13, 282);
            } else {
                button.setIconSize(66, 66);
                button.setIconMargin(15, 63);
                button.setLabelLayout(13, 188);
            }
            button.setTabTag(63, index);

            // Buttons start in the unselected state; highlightTab swaps in the selected icon once
            // a tab is chosen.
            button.setIconAndText(normalIcons[index], tabLabels[index]);

            button.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    // Index is captured from getTabView's parameter, so each button reports its
                    // own position.
                    onTabClicked(index);
                }
            });

            // Click animation is turned off when AppConfig.debugMode is set and on otherwise.
            if (AppConfig.debugMode) {
                button.setClickAnimation(false);
            } else {
                button.setClickAnimation(true);
            }
            return button;
        }

        // Clears communityModel unless tab 2 was tapped, closes any DialogManager dialog, may show
        // a guide layer, then always switches. A guide appears for tab 2, 0 or 3 only after that
        // page has reported it loaded and while its preference flag (default true) is still set;
        // tab 3 also needs the message-version switch. Example: tapping tab 3 before messageLoaded
        // turns true just switches with no guide.
        public void onTabClicked(int index) {
            if (index != 2) {
                communityModel = null;
            }

            DialogManager.dismissDialog();

            // Defaults to false when the login switch model is null, which suppresses the tab 3
            // guide.
            boolean hasMessageVersion = false;//是否支持消息版本
            ILoginSwitchModel loginSwitchModel = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel();
            if (loginSwitchModel != null) {
                hasMessageVersion = loginSwitchModel.getMsgVersionSwitch();
            }
            // The branches are exclusive, so at most one guide is shown per tap.
            if (index == 2 && kMusicLoaded) {
                if (AppHelper.getAppPrefs(MainActivity.this).getBoolean("kmusichome", true)) {
                    DialogManager.showDialog(MainActivity.this, GuideLayer.Page.KMusic, false, false, 0);
                }
            } else if (index == 0 && homePageLoaded) {
                if (AppHelper.getAppPrefs(MainActivity.this).getBoolean("mainhome", true)) {
                    DialogManager.showDialog(MainActivity.this, GuideLayer.Page.homePage, false, false, 0);
                }
            } else if (index == 3 && messageLoaded && hasMessageVersion) {
                if (AppHelper.getAppPrefs(MainActivity.this).getBoolean("msg", true)) {
                    DialogManager.showDialog(MainActivity.this, GuideLayer.Page.msg, false, false, 0);
                }
            }
            // Runs whether or not a guide was shown, so the tab changes even with a guide on top.
            switchTab(index);
        }
    };

    /**
     * Walks all five tabs: the chosen one gets its selected icon with text size 15 and becomes the
     * bar's current tab; every other tab is reset to its normal icon with text size 13. An index
     * outside 0 to 4 leaves all five unselected.
     */
    private void highlightTab(int index) {

        for (int i = 0; i < 5; i++) {
            MenuButton button = null;
            if (i == index) {
                bottomTabView.getTabView().setCurrentTab(index);
                button = (MenuButton) bottomTabView.getTabView().getTabs().get(index);
                button.setIconAndTextSize(selectedIcons[index], 15);
            } else {
                button = (MenuButton) bottomTabView.getTabView().getTabs().get(i);
                button.setIconAndTextSize(normalIcons[i], 13);
            }
        }
    }

    /**
     * Public entry for changing tabs; highlighting comes first, then the content index change,
     * which makes the content listener run the fragment transaction in onContentChanged.
     */
    public void switchTab(int index) {
        highlightTab(index);

        contentView.setCurrentIndex(index);
    }

    Fragment currentFragment;
    FragmentTransaction transaction;

    /**
     * Acts only while tab 0 is showing: hides the main page's dynamic number and pops the back
     * stack of getFragmentManager(); on any other tab the call does nothing.
     */
    @Override
    public void exit() {
        if (contentView.getCurrentIndex() == 0) {
            if (mainPageFragment != null) {
                mainPageFragment.hideDynamicNum();
            }
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Routes an intent in a fixed order: an "_action" search extra first; then an
     * "angelkaraokeweb" data URI with a host, parsed as JSON; then a hostless URI of that scheme,
     * dispatched on its "to" query parameter; then the "from" extra values "wx" and "ad"; then a
     * "switchtab" request. The first branch that matches handles the intent, and anything
     * unmatched is ignored.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getStringExtra("_action");

        if ("android.intent.action.Ralnenix.IMusic.Search".equals(action)) {
            // Keyword is song name, a space, then singer name, each replaced by an empty string
            // when missing; song "A" with no singer gives "A ".
            if (intent.hasExtra("type") && "ZTE".equals(intent.getStringExtra("type"))) {
                String singer_name = intent.getStringExtra("singer_name");
                String song_name = intent.getStringExtra("song_name");
                SearchDialog searchDialog = new SearchDialog(this, getResources().getString(R.string.kmusic_dialog_qsrgsmhgqm), new ArrayList<>());
                searchDialog.showWithKeyword((TextUtils.isEmpty(song_name) ? "" : song_name) + " " + (TextUtils.isEmpty(singer_name) ? "" : singer_name));
            } else {
                // Any other search intent takes the keyword from "key_search", falling back to an
                // empty string.
                String key = intent.getStringExtra("key_search");
                SearchDialog searchDialog = new SearchDialog(this, getResources().getString(R.string.kmusic_dialog_qsrgsmhgqm), new ArrayList<>());
                searchDialog.showWithKeyword(TextUtils.isEmpty(key) ? "" : key);
            }
        } else {

            // Handles only URIs of this scheme whose host is non-empty; hostless ones fall through
            // to the query-parameter branch below.
            if (intent.getData() != null && "angelkaraokeweb".equals(intent.getData().getScheme()) && !TextUtils.isEmpty(intent.getData().getHost())) {
                Uri uri = intent.getData();
                Log.e("devlog==main=uri=", "" + uri);
                if (uri != null) {
                    // Everything after the scheme prefix is URL-decoded as UTF-8 and parsed as
                    // JSON, so the URI body itself carries a JSON object.
                    String scheme = String.valueOf(uri).replace("angelkaraokeweb://", "");
                    if (scheme != null) {
                        try {
                            RequestParams json = null;
                            RequestParams jsonResult = new RequestParams(URLDecoder.decode(scheme, "utf-8"));
                            // Only a "toview" object is acted on; it is tagged with from=web
                            // before ToViewParams parses it. A decode or parse failure is printed
                            // and dropped.
                            if (jsonResult.has("toview")) {
                                json = jsonResult.getJson("toview");
                                if (json != null) {
                                    json.put("from", "web");
                                    ToViewParams.ToParse(this, json);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Returns even after a failure, so a hosted URI never reaches the later branches.
                return;
            }

            if ((intent != null) && "angelkaraokeweb".equals(intent.getScheme())) {
                final Uri uri = intent.getData();
                // This branch only takes hostless URIs; a missing URI or one with a host stops
                // here.
                if (uri == null || !TextUtils.isEmpty(uri.getHost())) {
                    return;
                }
                String to = uri.getQueryParameter("to");
                // to=search builds the keyword the same way as the search extras: song name, a
                // space, singer name.
                if ("search".equals(to)) {
                    String singer_name = uri.getQueryParameter("singer_name");
                    String song_name = uri.getQueryParameter("song_name");
                    SearchDialog searchDialog = new SearchDialog(this, getResources().getString(R.string.kmusic_dialog_qsrgsmhgqm), new ArrayList<>());
                    searchDialog.showWithKeyword((TextUtils.isEmpty(song_name) ? "" : song_name) + " " + (TextUtils.isEmpty(singer_name) ? "" : singer_name));
                    return;
                }

                // Only ksong (2), communityHome (0) and messageHome (3) reach switchTab; the other
                // recognised values return from their own branch, and an unknown or missing "to"
                // returns without doing anything.
                int index;
                if ("ksong".equals(to)) {
                    index = 2;
                } else if ("communityHome".equals(to)) {
                    index = 0;
                } else if ("messageHome".equals(to)) {
                    index = 3;
                } else if ("onEdgeOut".equals(to)) {
                    // A finishing activity skips the forced-offline flow entirely.
                    if (isFinishing()) {
                        return;
                    }
                    // Posted to the main thread; when it runs it reads fragments by the current
                    // index, so the list must still be populated.
                    MainThreadDispatcher.postTask(new Runnable() {
                        @Override
                        public void run() {
                            Fragment fragment = fragments.get(contentView.getCurrentIndex());
                            // Closes the main page's gift dialog first if that page is the
                            // fragment now on screen.
                            if (fragment != null && fragment instanceof NewMainPageFragment) {
                                NewMainPageFragment pageFragment = (NewMainPageFragment) fragment;
                                pageFragment.dismissGiftDialog();
                            }
                            // Moves to tab 4, then shows a confirm dialog with the URI's "text"
                            // parameter, or the forcedOffLine string when it is empty; both button
                            // handlers are empty.
                            switchTab(4);
                            String appendmessage = uri.getQueryParameter("text");
                            if (TextUtils.isEmpty(appendmessage)) {
                                appendmessage = ResourceUtil.getString(R.string.forcedOffLine);
                            }

                            DialogHelper.showConfirm(MainActivity.this, appendmessage, new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase view) {
                                }

                                @Override
                                public void onRightClicked(IUIViewBase view) {
                                }
                            }, ResourceUtil.getString(R.string.ty_qd));
                        }
                    });
                    return;
                } else if ("live".equals(to)) {
                    new ActivityPageSwitcher(this).openNewMainLive();
                    return;
                } else if ("activity".equals(to)) {
                    new ActivityPageSwitcher(this).openMainPage();
                    return;
                } else if ("wx".equals(to)) {
                    // The "extInfo" query parameter is parsed as JSON and only its "toview" object
                    // is passed to ToViewParams.
                    String extInfo = uri.getQueryParameter("extInfo");
                    RequestParams extInfoJson = new RequestParams(extInfo);
                    Logger.debug("devlog==extInfo==", extInfoJson.toString());
                    ToViewParams.ToParse(this, extInfoJson.getJson("toview"));
                    return;
                } else {
                    return;
                }

                // Reached only for the three mapped values above, since every other branch
                // returns.
                switchTab(index);
            } else if ("wx".equals(intent.getStringExtra("from"))) {
                // The "data" extra is parsed as JSON and its "toview" object is parsed, like the
                // wx URI case.
                RequestParams extra = new RequestParams(intent.getStringExtra("data"));
                Logger.debug("devlog==wx==", extra.toString());
                ToViewParams.ToParse(this, extra.getJson("toview"));
                return;
            } else if ("ad".equals(intent.getStringExtra("from"))) {
                // Unlike the wx case, the "toview" extra itself is the JSON handed to
                // ToViewParams, with no nested lookup.
                RequestParams extra = new RequestParams(intent.getStringExtra("toview"));
                Logger.debug("devlog==ad==", extra.toString());
                ToViewParams.ToParse(this, extra);
                return;
            } else if ("switchtab".equals(intent.getStringExtra("switchtab"))) {
                // Defaults to -1 when the extra is absent; only 0 to 4 switch tabs, and any other
                // value is ignored.
                int index = intent.getIntExtra("switchindex", -1);

                if (index >= 0 && index < 5) {
                    switchTab(index);
                    return;
                }
            }
        }
    }

    /**
     * Shows at most one update dialog: it returns while one is showing, and also when there is no
     * update model or its flag is 0. With flag 2 the left button reads "close" and both buttons
     * finish the activity, the right one after trying to open the update URL; with any other
     * non-zero flag the left button reads cancel and the activity stays. Example: flag 1, right
     * tap opens the URL and the screen remains.
     */
    private void showUpdateDialog() {
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }

        if (LoginManager.getInstance().getLoginModel().getUpdateModel() == null || LoginManager.getInstance().getLoginModel().getUpdateModel().getFlag() == 0) {
            return;
        }
        updateDialog = new ConfirmDialog(this);
        updateDialog.setMessage(LoginManager.getInstance().getLoginModel().getUpdateModel().getText());
        updateDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase view) {
                // Flag 2 makes dismissing the dialog close the activity as well.
                if (LoginManager.getInstance().getLoginModel().getUpdateModel().getFlag() == 2) {
                    finish();
                }
            }

            @Override
            public void onRightClicked(IUIViewBase view) {
                // The update URL is opened with an ACTION_VIEW intent; a bad URL or a missing
                // handler is caught and ignored, and the flag 2 check below still runs.
                try {
                    Intent localIntent = new Intent();
                    Uri localUri = Uri.parse(LoginManager.getInstance().getLoginModel().getUpdateModel().getUrl());
                    localIntent.setAction("android.intent.action.VIEW");
                    localIntent.setData(localUri);

                    startActivity(localIntent);
                } catch (Exception e) {

                }

                if (LoginManager.getInstance().getLoginModel().getUpdateModel().getFlag() == 2) {
                    finish();
                }
            }
        });

        updateDialog.setButtonTexts(new String[]{ResourceUtil.getString((LoginManager.getInstance().getLoginModel().getUpdateModel().getFlag() == 2) ? R.string.close : R.string.ty_qx), ResourceUtil.getString(R.string.update)});
        updateDialog.show();
    }

    /**
     * 退出弹窗
     */
    private boolean exitDialogShown;


    /***************
     * 系统通知监听 *
     ***************/
    NotificationListener systemNotificationListener = new NotificationListener() {
        // Dispatches on the notification type code. Codes 10 and 11 refresh the tab 1 dot from
        // shop_new plus friendCircle_new; 53 and 12 refresh the tab 4 dot from emojis_new or
        // account_new; 97 and 98 refresh tab 4 from pendant_new plus gift_new; -1 refreshes tab 1,
        // the tab 3 badge and tab 4 together; any other code refreshes only the tab 3 unread
        // badge.
        @Override
        public void onNotificationType(NotificationType type) {
            // Ignored once the activity is finishing, so no badge is updated on a closing screen.
            if (isFinishing()) {
                return;
            }

            // Example: shop_new 0 and friendCircle_new 2 give a sum of 2, so the tab 1 dot is
            // shown.
            if (type.getType() == 10 || type.getType() == 11) {
                try {
                    int messageHelperCount = MessageManager.getInstance().getNewCount(NotificationType.shop_new);
                    int messageHelperCount2 = MessageManager.getInstance().getNewCount(NotificationType.friendCircle_new);
                    ((MenuButton) bottomTabView.getTabView().getTabs().get(1)).setRedDotVisible((messageHelperCount + messageHelperCount2) > 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type.getType() == 53 || type.getType() == 12) {
                try {
                    int accountCount = MessageManager.getInstance().getNewCount(NotificationType.emojis_new);
                    int giftShopCount = MessageManager.getInstance().getNewCount(NotificationType.account_new);
                    ((MenuButton) bottomTabView.getTabView().getTabs().get(4)).setRedDotVisible(accountCount > 0 || giftShopCount > 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type.getType() == 97 || type.getType() == 98) {
                // This branch has no try block, unlike the others, so an exception here propagates
                // to the caller.
                int pendantCount = MessageManager.getInstance().getNewCount(NotificationType.pendant_new);
                int anneCount = MessageManager.getInstance().getNewCount(NotificationType.gift_new);
                ((MenuButton) bottomTabView.getTabView().getTabs().get(4)).setRedDotVisible((pendantCount + anneCount) > 0);
            } else if (type.getType() == -1) {

                // Full refresh: the tab 4 test here uses emojis_new, pendant_new and gift_new.
                try {
                    int messageHelperCount = MessageManager.getInstance().getNewCount(NotificationType.shop_new);
                    int messageHelperCount2 = MessageManager.getInstance().getNewCount(NotificationType.friendCircle_new);
                    ((MenuButton) bottomTabView.getTabView().getTabs().get(1)).setRedDotVisible((messageHelperCount + messageHelperCount2) > 0);

                    int accountCount = MessageManager.getInstance().getNewCount(NotificationType.emojis_new);
                    boolean isConnected = MessageManager.getInstance().isRunning();
                    boolean isLogin = MessageManager.getInstance().isConnected();
                    int pendantCount = MessageManager.getInstance().getNewCount(NotificationType.pendant_new);
                    int anneCount = MessageManager.getInstance().getNewCount(NotificationType.gift_new);
                    // The unread count is shown when MessageManager reports isRunning() or
                    // isConnected(); otherwise the tab 3 badge is forced to 0.
                    if (isConnected || isLogin) {
                        int messageCount = ChatMessageHelper.getUnreadCount(MainActivity.this);
                        Logger.info("MainActivity", "systemNotificationListener  -1   messageCount=" + messageCount);
                        ((MenuButton) bottomTabView.getTabView().getTabs().get(3)).setBadgeCount(messageCount);
                    } else {
                        ((MenuButton) bottomTabView.getTabView().getTabs().get(3)).setBadgeCount(0);
                    }

                    if (accountCount > 0 || (pendantCount + anneCount) > 0) {
                        ((MenuButton) bottomTabView.getTabView().getTabs().get(4)).setRedDotVisible(true);
                    } else {
                        ((MenuButton) bottomTabView.getTabView().getTabs().get(4)).setRedDotVisible(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                // Default case for every other code: only the tab 3 badge is recomputed from the
                // chat unread count.
                try {
                    int messageCount = ChatMessageHelper.getUnreadCount(MainActivity.this);
                    Logger.info("MainActivity", "systemNotificationListener    messageCount=" + messageCount);
                    ((MenuButton) bottomTabView.getTabView().getTabs().get(3)).setBadgeCount(messageCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /*****************
     * 聊天消息广播接收 *
     ******************/
    DoneCallback chatNotificationListener = new DoneCallback() {
        // Registered in onCreate as the friend listener; each completion recomputes the tab 3
        // badge, gated on isRunning() or isConnected(), and sets the tab 4 dot from emojis_new or
        // account_new. Nothing happens once the activity is finishing.
        @Override
        public void onDone() {
            if (isFinishing()) {
                return;
            }

            int accountCount = MessageManager.getInstance().getNewCount(NotificationType.emojis_new);
            boolean isConnected = MessageManager.getInstance().isRunning();
            boolean isLogin = MessageManager.getInstance().isConnected();
            int giftShopCount = MessageManager.getInstance().getNewCount(NotificationType.account_new);
            if (isConnected || isLogin) {
                int messageCount = ChatMessageHelper.getUnreadCount(MainActivity.this);
                Logger.info("MainActivity", "systemNotificationListener  -1   messageCount=" + messageCount);
                ((MenuButton) bottomTabView.getTabView().getTabs().get(3)).setBadgeCount(messageCount);
            } else {
                ((MenuButton) bottomTabView.getTabView().getTabs().get(3)).setBadgeCount(0);

            }

            if (accountCount > 0 || (giftShopCount > 0)) {
                ((MenuButton) bottomTabView.getTabView().getTabs().get(4)).setRedDotVisible((true));

            } else {
                ((MenuButton) bottomTabView.getTabView().getTabs().get(4)).setRedDotVisible(false);
            }
        }
    };

    /**************
     * 下载管理监听 *
     *************/
    IDownloadManagerListener downloadListener = new IDownloadManagerListener() {
        // Persists downloaded=1 before showing the tab 2 dot, so refreshTabBadges and the KMusic
        // download-state listener, which both read this flag, keep the dot after a restart.
        @Override
        public void onDownloadUpdated() {
            KaraokeFactory.getInstance().getUtilsFactory().getSharedPreferencesUtils().putInt("downloaded", 1);
            ((MenuButton) bottomTabView.getTabView().getTabs().get(2)).setRedDotVisible(true);

        }

        @Override
        public void onDownloadStarted() {

        }

        @Override
        public void onDownloadFinished() {

        }
    };

    private ILoginManagerListener loginListener = new ILoginManagerListener() {
        @Override
        public void onLoginStateChange() {

        }

        // Re-runs the update check after each login; showUpdateDialog's own isShowing check
        // prevents a second dialog.
        @Override
        public void onLogin() {
            showUpdateDialog();
        }
    };

    MessageFragment messageFragment;

    /**
     * Assigned in onCreate and read by refreshTabBadges, which first runs from the delayed task
     * posted in onResume, after onCreate has set it.
     */
    SharedPreferences preferences;
    /**
     * Created only when the isUseTypec resource flag is set; onDestroy clears its listener and
     * nulls it.
     */
    TypecChecker typecHelper;
    /**
     * Starting at 0 makes the first back press always fall into the toast branch, since the gap
     * from 0 far exceeds 2500 ms.
     */
    private long lastBackPressTime = 0;

    /**
     * Instance counters that are never reset, so each ad request runs at most three times per
     * activity: the first call plus two retries. Trace: failure 1 gives count 1 and a retry,
     * failure 2 gives count 2 and a retry, failure 3 gives count 3 and it stops.
     */
    int tlkgAdRetryCount = 0;
    int configAdRetryCount = 0;

    /**
     * Builds the screen in a required order: labels, tab bar and tab listener, then fragments,
     * then the content view whose listener reads them, then the overlays, the controller, the
     * first tab switch, listener registration, intent routing and the dialogs. The optional
     * device, push and ad work comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setIsRegisterTypecStateListenet(true);
        // Registers this activity with AdConfig; onKeyBack calls AdConfig.relase() before
        // finishing.
        AdConfig.getAdConfig().addActivity(this);

        // Must precede setTabViewListener, because getTabView reads tabLabels.
        tabLabels = getResources().getStringArray(R.array.home_tab_lable);
        exiting = false;

        // Runs early so FileConfig.cacheDir is set before the rest of onCreate logs anything.
        initLogFile();

        // String.valueOf turns missing extras into the text "null" instead of throwing.
        String temp01 = String.valueOf(getIntent().getExtras());

        Log.e("devlog==main=extras=", "" + temp01);

        // Removed again in onDestroy.
        NetworkStateMonitor.getInstance(this).addListener(networkListener);
        SensitiveWordFilter.getInstance().loadSensitiveWords(this);

        bottomTabView = new BottomMainTabView(getBaseContext());
        bottomTabView.setViewId(8040);
        bottomTabView.setSize(-1, 188);
        bottomTabView.getTabView().setSize(-1, -1);

        // proceedAfterPermission calls toNextStep only on API 23 and above.
        proceedAfterPermission();
        bottomTabView.getTabView().setTabViewListener(onTabClickListner);

        fragments = new ArrayList<Fragment>();
        mainPageFragment = new NewMainPageFragment();
        // Marks the home page loaded and shows its guide only while tab 0 is current; the callback
        // reads contentView, so it must not fire before contentView is assigned further down.
        mainPageFragment.setGuideListener(new NewMainPageFragment.GuideListener() {
            @Override
            public void show() {
                homePageLoaded = true;
                if (contentView.getCurrentIndex() == 0) {
                    DialogManager.showDialog(MainActivity.this, GuideLayer.Page.homePage, false, false, 0);
                }
            }
        });
        // Adding in this order fixes each fragment's tab index; reordering these adds changes
        // which tab shows which page.
        fragments.add(mainPageFragment);
        FindHomeFragment findHomeFragment = new FindHomeFragment();
        fragments.add(findHomeFragment);
        KMusicMainFragment kMusicMainFragment = new KMusicMainFragment();
        // Same pattern for the tab 2 page: set kMusicLoaded, then show the KMusic guide only if
        // tab 2 is on screen.
        kMusicMainFragment.setHomeGuideListener(new KMusicMainFragment.HomeGuideListener() {
            @Override
            public void onHomeGuideShow() {
                kMusicLoaded = true;

                if (contentView.getCurrentIndex() == 2) {
                    DialogManager.showDialog(MainActivity.this, GuideLayer.Page.KMusic, false, false, 0);
                }
            }
        });

        // The tab 2 dot follows the persisted "downloaded" flag, not the hasDownloading argument.
        kMusicMainFragment.setDownloadStateListener(new KMusicMainFragment.DownloadStateListener() {
            @Override
            public void onDownloadStateChanged(boolean hasDownloading) {
                boolean download = KaraokeFactory.getInstance().getUtilsFactory().getSharedPreferencesUtils().getInt("downloaded", 0) > 0;
                if (download) {
                    ((MenuButton) bottomTabView.getTabView().getTabs().get(2)).setRedDotVisible(true);
                } else {
                    ((MenuButton) bottomTabView.getTabView().getTabs().get(2)).setRedDotVisible(false);
                }
            }
        });

        fragments.add(kMusicMainFragment);
        messageFragment = new MessageFragment();
        // Recomputes the tab 3 badge from the chat unread count whenever the message page
        // refreshes; errors are printed and ignored.
        messageFragment.setRefreshListener(new MessageFragment.RefreshListener() {
            @Override
            public void refresh() {
                try {
                    int messageCount = ChatMessageHelper.getUnreadCount(MainActivity.this);
                    ((MenuButton) bottomTabView.getTabView().getTabs().get(3)).setBadgeCount(messageCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Marks the message page loaded and shows the message guide only while tab 3 is current
        // and the message-version switch is on.
        messageFragment.setNotifyListener(new MessageFragment.NotifyListener() {
            @Override
            public void onNewMessage() {
                messageLoaded = true;

                boolean hasMessageVersion = false;//是否支持消息版本
                ILoginSwitchModel loginSwitchModel = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel();
                if (loginSwitchModel != null) {
                    hasMessageVersion = loginSwitchModel.getMsgVersionSwitch();
                }

                if (contentView.getCurrentIndex() == 3 && hasMessageVersion) {
                    DialogManager.showDialog(MainActivity.this, GuideLayer.Page.msg, false, false, 0);
                }


            }
        });
        // Edit mode hides the bar (8 is View.GONE) and drops the content's bottom margin so the
        // page fills the screen; leaving edit mode restores the bar (0 is View.VISIBLE) and the
        // margin equal to its height.
        messageFragment.setEditModeListener(new MessageFragment.EditModeListener() {
            @Override
            public void onEditModeChanged(boolean hasEdit) {
                if (hasEdit) {
                    if (bottomTabView == null) {
                        return;
                    }
                    bottomTabView.setVisibility(8);
                    contentView.setMarginBottom(0);

                } else {
                    if (bottomTabView == null) {
                        return;
                    }
                    bottomTabView.setVisibility(0);
                    contentView.setMarginBottom(((BottomMainTabView) bottomTabView).getBarHeight());
                }

            }
        });
        fragments.add(messageFragment);

        NewMyActivity newMyActivity = new NewMyActivity();
        fragments.add(newMyActivity);

        contentView = new MainContentView(getBaseContext());
        contentView.setViewId(8045);
        contentView.setSize(-1, -1);
        contentView.setListener(new IUIMainContentView.IUIMainContentViewListener() {

            // Index goes straight into the fragments list, so it must be in 0 to 4.
            public Fragment getFragment(int index) {
                return fragments.get(index);
            }

            // Re-selecting the same tab does nothing. A fragment that is not added replaces the
            // container's content and is pushed onto the support back stack; an added one is only
            // shown. commitAllowingStateLoss lets a commit made after the state was saved go
            // through without throwing.
            @Override
            public void onContentChanged(int oldIndex, int newIndex) {
                currentFragment = getFragment(newIndex);
                if (currentFragment != null && oldIndex != newIndex) {
                    transaction = getSupportFragmentManager().beginTransaction();
                    if (!currentFragment.isAdded()) {

                        transaction.replace(contentView.getLeft2(), currentFragment);
                        transaction.addToBackStack(null);
                        transaction.commitAllowingStateLoss();

                    } else {
                        transaction.show(currentFragment);
                        transaction.commitAllowingStateLoss();
                    }
                }
            }
        });
        // Bottom margin equals the tab bar height so the content does not sit under the bar.
        contentView.setMarginBottom(((BottomMainTabView) bottomTabView).getBarHeight());

        root.addView(contentView, 12);
        root.addView(bottomTabView, 12);
        //显示用户使用条款
        final UIRelativeLayout parent = new UIRelativeLayout(this);
        // Full-screen overlay for the terms of use; it stays visible until the "hwrule_gy.html"
        // preference is true, which the agree button sets.
        parent.setSize(-1, -1);
        if (!PreferenceUtils.getInstance(getApplicationContext()).getBoolean("hwrule_gy.html", false)) {
            parent.setVisibility(View.VISIBLE);
        } else {
            parent.setVisibility(View.GONE);
        }
        // Being clickable, the overlay consumes taps so the tabs underneath cannot be used while
        // it shows.
        parent.setClickable(true);
        parent.setBackgroundColor(getResources().getColor(R.color.result_view));
        root.addView(parent);

        UIRelativeLayout layout = new UIRelativeLayout(this);
        // Dialog width is screen width minus 150 and height is four thirds of that, with integer
        // division first: a 1080 px screen gives width 930 and height 930 / 3 * 4 = 1240.
        layout.setSize(DensityUtil.getScreenWidth(getApplicationContext()) - 150, (DensityUtil.getScreenWidth(getApplicationContext()) - 150) / 3 * 4);
        layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_corner_white_bg));

        UIWebView webView = new UIWebView(this);
        // The WebView starts 50 px down and is 200 px shorter than the dialog, leaving room for
        // the buttons: 1040 px tall on a 1080 px screen.
        webView.setFrame(0, 50, (DensityUtil.getScreenWidth(getApplicationContext()) - 150), (DensityUtil.getScreenWidth(getApplicationContext()) - 150) / 3 * 4 - 200);
        webView.setJavaScriptEnabled(true);
        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getSwitchModel() != null) {
            privateModel = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getSwitchModel().getUserPrivateSimple();
        }
        // The ToViewParams object is exposed to the page's scripts under the name "tlkgJsModl".
        final ToViewParams toViewParams = new ToViewParams(this, 0);
        ((WebView) webView.getWebView()).addJavascriptInterface(toViewParams, "tlkgJsModl");
        String privacyurl;
        // Online with a privateModel, the page is a signed server URL built from the common device
        // JSON and the model's request URL as "interfaceKey"; otherwise it is the local
        // "hwrule_gy.html" file in the app's files directory.
        if (DeviceInfo.isNetworkAvailable(getApplicationContext()) && privateModel != null) {
            RequestParams privacyJson = new RequestParams();
            privacyJson.put("common", DeviceInfo.buildRequestJson());
            privacyJson.put("interfaceKey", privateModel != null ? privateModel.getReqUrl() : "");
            privacyurl = ServerUrls.getHost("/tian/help/redirect.action") + RequestSigner.sign(privacyJson, "/tian/help/redirect.action");
        } else {
            privacyurl = "file:" + getFilesDir() + File.separator + "hwrule_gy.html";
        }
        Log.e("devlog--Example\u9690\u79c1-", privacyurl);
        // Kept as the origin against which shouldOverrideUrlLoading judges every link.
        final Uri privacyUri = Uri.parse(privacyurl);
        webView.loadUrl(privacyurl);
        // Returning false leaves each touch to the WebView's own handling.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        ((WebView) webView.getWebView()).setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        ((WebView) webView.getWebView()).setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            // Links with the terms page's scheme, host and port load in the WebView; any other
            // link is handed to an ACTION_VIEW intent, and a missing handler is printed and
            // ignored. Returning true means the WebView never follows a link by itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri target = Uri.parse(url);
                if (isSameOrigin(privacyUri, target)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        layout.addView(webView, 14);

        final UITextView leftbutton = new UITextView(getApplicationContext());
        leftbutton.setViewId(178);
        // Both buttons are 320 by 120 with a 75 px side margin, the left one carrying the left
        // margin and the right one the right margin.
        leftbutton.setSize(320, 120);
        TextStyler.applyStyle(leftbutton, 31);
        leftbutton.setMarginLeft(75);
        leftbutton.setViewId(40);
        leftbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.private_button_shape));
        leftbutton.setText("暂不使用");
        leftbutton.setTextColor(getResources().getColor(R.color.color_cccccc));
        leftbutton.setGravity(Gravity.CENTER);
        final UITextView rightButton = new UITextView(getApplicationContext());
        rightButton.setViewId(179);
        rightButton.setSize(320, 120);
        TextStyler.applyStyle(rightButton, 31);
        rightButton.setMarginRight(75);
        rightButton.setViewId(40);
        rightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.private_button_clickshape));
        rightButton.setText("同意");
        rightButton.setGravity(Gravity.CENTER);
        layout.addView(rightButton, 11, 12);
        layout.addView(leftbutton, 9, 12);
        parent.addView(layout, 13);
        // 同意后隐藏条款层并记住选择
        rightButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            // Agreeing hides the overlay and persists the choice, so later launches start with the
            // overlay gone.
            @Override
            public void onClick(IUIViewBase view) {
                parent.setVisibility(View.GONE);
                PreferenceUtils.getInstance(getApplicationContext()).putBoolean("hwrule_gy.html", true);
            }
        });
        leftbutton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // Declining only shows a toast; the overlay stays up and the screen remains
                // blocked.
                Toasts.showDefaultToast(getApplicationContext(), ResourceUtil.getString(R.string.accept_message));
            }
        });


        mainController = new MainActivityController();

        // The listener is set before init() so the controller has a MessageManager and a toast
        // target from its start; its toasts are drawn over contentView's view.
        mainController.setMainListener(new IMainMainActivityController.IMainMainActivityControllerlistener() {
            @Override
            public IMessageManager getMessageManager() {
                return MessageManager.getInstance();
            }

            @Override
            public void onMainTabChanged(String message) {
                Toasts.showToast(MainActivity.this, message, -869287684, 4, 72, DensityUtil.dip2px(MainActivity.this, 220), 24, 24, (ViewGroup) contentView.getView());
            }
        });
        mainController.init();

        // Selects and highlights tab 0 once the content view and fragments exist; handleIntent
        // below may then move to another tab.
        switchTab(0);
        loading = false;

        // These registrations are matched by removals in onDestroy.
        MessageManager.getInstance().addMessageHandler(systemNotificationListener);
        MessageManager.getInstance().addFriendListener(chatNotificationListener);

        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().addListener2(downloadListener);

        // Routes the launch intent; onNewIntent does the same for intents delivered later.
        handleIntent(getIntent());
        showUpdateDialog();

        LoginManager.getInstance().addListener(loginListener);
        preferences = AppHelper.getAppPrefs(this);
        // Runs after the update dialog; it only shows a dialog when there is no update model.
        showLoginErrorDialog();
        // Crash reporting is registered only when the isUsePGY resource flag is set, and
        // unregistered in onDestroy under the same flag.
        if (getResources().getBoolean(R.bool.isUsePGY)) {
            PgyCrashManager.register(this);
        }


        // With echo support, the sound message is fetched and, if no device is connected yet,
        // polling starts and effects are synced 100 ms later; with echo support and a connected
        // device only the fetch runs. Without echo support, the checker's callback starts polling
        // once it reports a device online and none is connected. checkTypecSupport runs in every
        // case here, since typecHelper was just created.
        if (getResources().getBoolean(R.bool.isUseTypec)) {
            typecHelper = new TypecChecker();
            typecManager = TypecMonitorManager.getInstance(this);
            com.ralnenix.karaoke.util.EffectManager.isEchoOn = com.ralnenix.karaoke.util.EffectManager.isTypecSupported(this);

            if (com.ralnenix.karaoke.util.EffectManager.isEchoOn) {
                com.ralnenix.karaoke.util.EffectManager.fetchSoundMessage();
            }

            if (com.ralnenix.karaoke.util.EffectManager.isEchoOn && !typecManager.isConnected()) {
                TypecMonitorManager.getInstance(this).startPolling(this);
                MainThreadDispatcher.postTaskDelayed(new Runnable() {
                    @Override
                    public void run() {
                        com.ralnenix.karaoke.util.EffectManager.syncEffects(BaseApplication.getAppContext());
                    }
                }, 100);

            } else if (!com.ralnenix.karaoke.util.EffectManager.isEchoOn) {
                typecHelper.setListener(new TypecChecker.TypecCallback() {
                    @Override
                    public void onResult(boolean isDeviceOnline) {
                        if (isDeviceOnline && !typecManager.isConnected()) {
                            typecManager.startPolling(MainActivity.this);
                        }
                    }
                });
            }
            if (null != typecHelper) {
                typecHelper.checkTypecSupport(this);
            }
        }


        PushManager.getInstance().initialize(this.getApplicationContext(), TlGtService.class);

        // Ad type and ad configuration are requested independently, each with its own retry
        // counter.
        loadTlkgAd();
        loadConfigAd();

        // Marks that the app has booted at least once.
        PreferenceUtils.getInstance(this).putBoolean("unFirstBoot", true);

        View.inflate(this, R.layout.priva_layout, null);

    }

    /**
     * Scheme must match ignoring case, and a link with no scheme never matches. Hosts must both be
     * null or equal ignoring case, and ports must be equal. Uri.getPort() returns -1 when no port
     * is written, so a link naming port 443 does not match a base with no explicit port.
     */
    private static boolean isSameOrigin(Uri base, Uri target) {
        if (target.getScheme() == null || !target.getScheme().equalsIgnoreCase(base.getScheme())) {
            return false;
        }
        String baseHost = base.getHost();
        String targetHost = target.getHost();
        boolean sameHost = baseHost == null ? targetHost == null : baseHost.equalsIgnoreCase(targetHost);
        return sameHost && base.getPort() == target.getPort();
    }

    /**
     * Both choices set exitDialogShown, so the next back press skips this dialog and goes to the
     * double-press exit; onResume clears the flag again. The listener is attached after show().
     */
    private void showExitDialog() {
        BackgroundPromptDialog exitDialog = new BackgroundPromptDialog(this);
        exitDialog.show();
        exitDialog.setListener(new BackgroundPromptDialog.ChoiceListener() {
            @Override
            public void onConfirmClick(IUIViewBase view) {
                MainActivity.this.exitDialogShown = true;

            }

            @Override
            public void onCancelClick(IUIViewBase view) {
                MainActivity.this.exitDialogShown = true;

            }
        });
    }

    ConfirmDialog loginErrorDialog;
    /**
     * Shows a login-error dialog only when there is no update model and the login result, compared
     * as text, is "-301" or "-302". Both buttons log out, and the right one also opens the success
     * page. Any exception is printed and the dialog is skipped.
     */
    private void showLoginErrorDialog() {
        try {
            if (LoginManager.getInstance().getLoginModel().getUpdateModel() == null && String.valueOf(LoginManager.getInstance().getLoginModel()) != null
                    && (String.valueOf(LoginManager.getInstance().getLoginModel().getResult()).equals("-301") || String.valueOf(LoginManager.getInstance().getLoginModel().getResult()).equals("-302"))) {
                Logger.info("login===", "getResult==" + LoginManager.getInstance().getLoginModel().getResult() + "getText==" + LoginManager.getInstance().getLoginModel().getText());
                loginErrorDialog = new ConfirmDialog(this);
                loginErrorDialog.setMessage(LoginManager.getInstance().getLoginModel().getText());
                loginErrorDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase view) {
                        LoginManager.getInstance().logout();
                    }

                    @Override
                    public void onRightClicked(IUIViewBase view) {

                        LoginManager.getInstance().logout();
                        new ActivityPageSwitcher(MainActivity.this).showSuccessPage();
                    }
                });

                loginErrorDialog.setButtonTexts(new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.login)});
                loginErrorDialog.show();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resets the exit-dialog flag, clears chat notifications and turns the notifier off while this
     * screen is in front; onPause turns it back on. Badges are refreshed 50 ms later, then the
     * flower award is checked.
     */
    @Override
    protected void onResume() {
        super.onResume();
        exitDialogShown = false;
        ChatNotifier.getInstance().clearNotifications();
        ChatNotifier.getInstance().setEnabled(false);
        Logger.info("MainActivity", "onResume");
        if (getResources().getBoolean(R.bool.isUsePGY)) {
            // Shake feedback is registered only under the isUsePGY flag, and onPause unregisters
            // it.
            PgyFeedbackShakeManager.setShakingThreshold(1000);
            PgyFeedbackShakeManager.register(this);
            PgyFeedbackShakeManager.register(this, false);
        }
        MainThreadDispatcher.postTaskDelayed(initFlagTask, 50);

        FlowerAwardManager.checkAward(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Re-enables chat notifications once this screen leaves the foreground, the counterpart to
        // onResume.
        ChatNotifier.getInstance().setEnabled(true);
        if (getResources().getBoolean(R.bool.isUsePGY)) {
            PgyFeedbackShakeManager.unregister();
        }
    }

    Runnable initFlagTask = new Runnable() {
        @Override
        public void run() {
            refreshTabBadges();
        }
    };

    /**
     * Recomputes every tab mark. Tab 1 shows a dot when shop_new plus friendCircle_new is above 0.
     * Tab 3 shows the unread count only while MessageManager reports isRunning() or isConnected()
     * and the user is logged in, otherwise 0. Tab 4 shows a dot for any pending emojis, account,
     * pendant or gift count, an open sign, or while "isClickUserSign" is still false; a fresh
     * install with all counts at 0 therefore shows it. Tab 2 follows the persisted download flag.
     */
    void refreshTabBadges() {

        int messageCount = MessageManager.getInstance().getNewCount(NotificationType.shop_new);
        int friendCount = MessageManager.getInstance().getNewCount(NotificationType.friendCircle_new);
        ((MenuButton) bottomTabView.getTabView().getTabs().get(1)).setRedDotVisible((messageCount + friendCount) > 0);


        boolean isConnected = MessageManager.getInstance().isRunning();
        boolean isLogin = MessageManager.getInstance().isConnected();
        if (!(isConnected || isLogin) || !KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
            ((MenuButton) bottomTabView.getTabView().getTabs().get(3)).setBadgeCount(0);
        } else {
            int totalCount = ChatMessageHelper.getUnreadCount(this);
            Logger.info("MainActivity", "initFlag    messageCount=" + totalCount);
            ((MenuButton) bottomTabView.getTabView().getTabs().get(3)).setBadgeCount(totalCount);
        }

        int accountCount = MessageManager.getInstance().getNewCount(NotificationType.emojis_new);
        int giftShopCount = MessageManager.getInstance().getNewCount(NotificationType.account_new);
        boolean isUserSign = preferences.getBoolean("isClickUserSign", false);
        boolean isNeedUpdate = NetworkUtils.PreferenceUtil.isSignOpen(this);

        int pendantCount = MessageManager.getInstance().getNewCount(NotificationType.pendant_new);
        int anneCount = MessageManager.getInstance().getNewCount(NotificationType.gift_new);
        if (accountCount > 0 || (giftShopCount > 0) || !isUserSign || isNeedUpdate || pendantCount > 0 || anneCount > 0) {
            ((MenuButton) bottomTabView.getTabView().getTabs().get(4)).setRedDotVisible(true);
        } else {
            ((MenuButton) bottomTabView.getTabView().getTabs().get(4)).setRedDotVisible(false);
        }


        boolean download = KaraokeFactory.getInstance().getUtilsFactory().getSharedPreferencesUtils().getInt("downloaded", 0) > 0;
        if (download) {
            ((MenuButton) bottomTabView.getTabView().getTabs().get(2)).setRedDotVisible(true);
        } else {
            ((MenuButton) bottomTabView.getTabView().getTabs().get(2)).setRedDotVisible(false);
        }
    }

    /**
     * 加载广告
     */
    private void loadTlkgAd() {
        // On failure the request retries itself until the shared counter reaches 3; on success the
        // result is cast to TlkgAdResult and stored.
        BusinessProvider.getCommonHelper().requestTlkgAd(new ICommonBusinessListener(TlkgAdResult.class) {
                                                 @Override
                                                 public void onLoadFailed(IDataSourceError error, Object extra) {
                                                     tlkgAdRetryCount++;
                                                     if (tlkgAdRetryCount < 3) {
                                                         loadTlkgAd();
                                                         Logger.error("TAG", "loadTlkgAdDataTimes:" + tlkgAdRetryCount);
                                                     }
                                                 }

                                                 @Override
                                                 public void onLoadComplete(Object result, Object extra) {
                                                     saveTlkgAd((TlkgAdResult) result, extra);
                                                 }

                                                 @Override
                                                 public void onLoading(Object extra) {

                                                 }
                                             }
                , null);
    }


    /**
     * The result's JSON string is written under "adModel" on a new thread, so the preference write
     * stays off the caller's thread.
     */
    private void saveTlkgAd(final TlkgAdResult result, Object extra) {

         new Thread(new Runnable() {
             @Override
             public void run() {
                 UtilsFactory.getInstance().getSharedPreferencesUtils().putString("adModel", result.getJsonString());
             }
         }).start();
    }

    private void loadConfigAd() {
        // Same retry rule as loadTlkgAd, with configAdRetryCount: at most three requests in total.
        BusinessProvider.getCommonHelper().requestAdConfig(new ICommonBusinessListener(AdConfigResult.class) {
                                                 @Override
                                                 public void onLoadFailed(IDataSourceError error, Object extra) {
                                                     configAdRetryCount++;
                                                     if (configAdRetryCount < 3) {
                                                         loadConfigAd();
                                                         Logger.error("TAG", "loadConfigAdDataTimes:" + configAdRetryCount);
                                                     }
                                                 }

                                                 @Override
                                                 public void onLoadComplete(Object result, Object extra) {
                                                     saveAdConfig((AdConfigResult) result, extra);
                                                 }

                                                 @Override
                                                 public void onLoading(Object extra) {

                                                 }
                                             }
                , null);
    }

    /**
     * Hands the result to AdConfig.saveConfig on a new background thread.
     */
    private void saveAdConfig(final AdConfigResult adConfig, Object extra) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                AdConfig config = AdConfig.getAdConfig();
                config.saveConfig(adConfig);

            }
        }).start();

    }

    /**
     * Only when FileConfig.cacheDir is still null, creates "TlkgLog/tlkg.txt" under a
     * "com.ralnenix.kalaok.crash" folder on external storage and stores that file in cacheDir.
     * createNewFile leaves an existing file alone. Any failure, such as storage being unavailable,
     * is printed and cacheDir stays null.
     */
    private void initLogFile() {
        try {
            File fileRoot = FileConfig.cacheDir;
            if (fileRoot == null) {
                String file = Environment.getExternalStorageDirectory().getPath()
                    + "/" + "com.ralnenix.kalaok.crash" + "/";
                Environment.getExternalStorageDirectory();
                File fileDir = new File(file, "TlkgLog");
                fileDir.getParentFile().mkdirs();

                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }

                fileRoot = new File(fileDir.getPath(), "tlkg.txt");
                Logger.debug("文件路径", fileRoot.getAbsolutePath());
                fileRoot.createNewFile();
                FileConfig.cacheDir = fileRoot;
            }
            Logger.print("//////////文件路径"+fileRoot.getAbsolutePath());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Releases in reverse of onCreate. The device is put back to recording off, effect "0" and
     * volume 100 before closing; an exception in that first block skips its remaining removals,
     * but the steps after it still run. The fragments list is cleared just before
     * super.onDestroy().
     */
    @Override
    protected void onDestroy() {
        try {
            if (typecManager != null) {
                typecManager.setRecordEnabled(false);
                typecManager.setEffect("0");
                typecManager.setVolume(100);
                typecManager.closeDevice(true);
            }
            LoginManager.getInstance().removeListener(loginListener);

            MessageManager.getInstance().removeMessageHandler(systemNotificationListener);
            MessageManager.getInstance().removeFriendListener(chatNotificationListener);
            KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().removeListener2(downloadListener);
            TypecMonitorManager.getInstance(this).closeDevice(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mainController != null) {
            mainController.release();
        }

        if (getResources().getBoolean(R.bool.isUsePGY)) {
            PgyCrashManager.unregister();
        }
        NetworkStateMonitor.getInstance(this).removeListener(networkListener);
        com.ralnenix.karaoke.util.EffectManager.isVoiceOn = false;
        if (null != typecHelper) {
            typecHelper.setListener(null);
            typecHelper = null;
        }

        ((KaraokeApplication) getApplication()).clearAudioListeners();
        DialogManager.dismissDialog();
        MessageManager.getInstance().release();
        LoginManager.getInstance().reset();
        ShareHelper.currentDialog = null;
        mainController = null;
        fragments.clear();
        super.onDestroy();
    }

    @Override
    protected void onKeyBack() {
        // On ZTE devices, while the exit dialog has not been shown since the last resume, a stored
        // "isZteBackgrounder" value of 0, 3 or 4 shows that dialog instead of exiting.
        if (DeviceUtilsImpl.getInstance(this).isZte() && !exitDialogShown) {
            int backgrounder = PreferenceUtils.getInstance(this).getInt("isZteBackgrounder", 0);
            if (backgrounder == 0 || backgrounder == 3 || backgrounder == 4) {
                showExitDialog();
                return;
            }
        }
        // Two back presses within 2500 ms exit. Example: presses at t and t+1800 ms finish the
        // activity; a second press at t+3000 ms only shows the toast again and restarts the
        // window. Math.abs also treats a clock that moved backwards as a gap.
        if (Math.abs(lastBackPressTime - System.currentTimeMillis()) > 2500) {
            lastBackPressTime = System.currentTimeMillis();
            Toasts.showToast(getApplicationContext(), R.string.back_to_exit);
        } else {
            exiting = true;
            // Before finishing, a logged-in user's id and token are saved to preferences.
            if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                PreferenceUtils.getInstance(getApplicationContext()).putInt("userId", KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId());
                PreferenceUtils.getInstance(getApplicationContext()).putString("token", KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getToken());
            }
            AdConfig.relase();
            finish();
        }
    }

    /**
     * Gives the main page fragment the first chance at the key when it is the fragment on screen;
     * a key it consumes returns true, any other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if ((fragments.get(contentView.getCurrentIndex()) instanceof NewMainPageFragment)) {
            result = ((NewMainPageFragment) fragments.get(contentView.getCurrentIndex())).handleKeyDown(keyCode, event);
        }
        return result ? true : super.onKeyDown(keyCode, event);
    }

    boolean sanGSupported = false;

    /**
     * Acts only while the sanG effect is enabled: losing the network shows the offline tip, and
     * regaining it reloads the ranking list and shows a second tip when the connection is not
     * Wi-Fi.
     */
    NetworkStateMonitor.NetworkStateListener networkListener = new NetworkStateMonitor.NetworkStateListener() {
        @Override
        public void onNetworkStateChanged(boolean isNetworkAvailable, boolean isWifi) {

            sanGSupported = EffectManager.getInstance().isEffectEnabled(EffectManager.EffectType.sanG);
            if (sanGSupported) {
                if (!isNetworkAvailable) {
                    DialogHelper.showTip(MainActivity.this, R.drawable.k40_tongyong_wlydklj);
                } else {
                    LoaderFactory.getInstance().getKaraokeRankingListLoader().load(null, null);
                    if (!isWifi) {
                        DialogHelper.showTip(MainActivity.this, R.drawable.k40_tongyong_dqwyyswl);
                    }
                }
            }

        }
    };


    int tabIndex = 0;

    /**
     * These flags are set by the fragments' guide and notify callbacks and are never reset;
     * onTabClicked uses them so a guide only appears for a page that has loaded.
     */
    boolean kMusicLoaded = false;
    boolean homePageLoaded = false;
    boolean messageLoaded = false;

    private DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    NewMainPageFragment mainPageFragment;
    ConfirmDialog updateDialog;
    TypecMonitorManager typecManager;

    /**
     * Does nothing below API 23. Without the camera permission it requests it with code 4373; with
     * it, CaptureActivity opens with pageType 3 under request code 7, whose result goes to tab 1's
     * fragment.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void startCameraCapture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check = checkSelfPermission(Manifest.permission.CAMERA);
            if (check != PackageManager.PERMISSION_GRANTED) {
                boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                if (!showRationale) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 4373);
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 4373);
                }
            } else {
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("pageType", 3);
                startActivityForResult(intent, 7);
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    public void proceedAfterPermission() {
        // Calls toNextStep only on API 23 and above; on older versions nothing runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toNextStep();
        }
    }

    /**
     * Codes 4373 and 4374 are this class's camera requests, and a grant under either opens the
     * capture screen. A first denial (4373) shows a confirm dialog whose right button asks again
     * with 4374; a denial of 4374 shows nothing, so the user is asked at most one more time.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4373 || requestCode == 4374) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("pageType", 3);
                startActivityForResult(intent, 7);
            } else if (requestCode == 4373 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                DialogHelper.showConfirm(this, ResourceUtil.getString(R.string.cameraUseTip), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase view) {
                    }

                    @Override
                    @TargetApi(Build.VERSION_CODES.M)
                    public void onRightClicked(IUIViewBase view) {
                        MainActivity.this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 4374);
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 579 carries an upload result; empty upload text is replaced by the
        // share_upload_word string formatted with the "wUsername" extra before the controller
        // shows it.
        if (null != data && requestCode == 579) {

            String message = data.getStringExtra("uploadcontent");
            String wUsername = data.getStringExtra("wUsername");
            int id = data.getIntExtra("id", 0);
            if (message.isEmpty()) {
                message = String.format(ResourceUtil.getString(R.string.share_upload_word), wUsername);
            }
            mainController.showMainMessage(id, message);
        } else if (null != data && requestCode == 580) {
            // Request 580 only acts on RESULT_OK: the shared item's image, name, owner name, id
            // and content are packed into JSON and sent as a private chat text, then reported to
            // the controller with the returned local id.
            if (resultCode == RESULT_OK) {
                int receiverId = data.getIntExtra("receiverid", 0);
                String receiverName = data.getStringExtra("userName");
                String userImage = data.getStringExtra("userImage");
                CommunityUgcModel mv = (CommunityUgcModel) data.getParcelableExtra("sModel");
                //转发链接和描述
                RequestParams jsonMsg = new RequestParams();
                jsonMsg.put("mvImage", mv.getImage());
                jsonMsg.put("mvName", mv.getName());
                jsonMsg.put("userName", mv.getUser().getName());
                jsonMsg.put("mvId", mv.getId());
                jsonMsg.put("mood", mv.getContent());
                String content = jsonMsg.toString();
                ICommunityUserModel iCommunityUserModel = (ICommunityUserModel) data.getParcelableExtra("userInfo");
                String localId = null;
                // A "userInfo" model, when present, picks the recipient and overrides receiverId
                // with its id; otherwise the separate receiverid, userName and userImage extras
                // are used.
                if (iCommunityUserModel != null) {
                    localId = ChatHelper.sendPrivateTextToUser(iCommunityUserModel, content);
                    receiverId = iCommunityUserModel.getId();
                } else {
                    localId = ChatHelper.sendPrivateText(receiverId, receiverName, userImage, content);
                }

                mainController.shareUgc(mv, receiverId, localId);
            }
        } else if (null != data && requestCode == 581) {

            // Request 581 maps "success", "error" and "cancle" to toast texts, and a success also
            // opens the returned link through the controller; any other status leaves the message
            // empty and the toast shows empty text.
            String status = data.getStringExtra("result");
            String message = "";
            if ("success".equals(status)) {
                String url = data.getStringExtra("titleurl");
                mainController.openMainLink(ResourceUtil.getString(R.string.share_sina), url);
                message = ResourceUtil.getString(R.string.share_completed);
            } else if ("error".equals(status)) {
                message = ResourceUtil.getString(R.string.ssdk_oks_share_failed);
            } else if ("cancle".equals(status)) {
                message = ResourceUtil.getString(R.string.ssdk_oks_share_canceled);
            }

            Toasts.showToast(this, message, -869287684, 4, 72, DensityUtil.dip2px(this, 220), 24, 24, (ViewGroup) contentView.getView());
        } else if (requestCode == 7) {
            fragments.get(1).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An intent delivered to the running instance is routed the same way as the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
