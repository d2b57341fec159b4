/*
 * Hosts the login screen. It builds the title bar, logo, third-party login icons, account buttons
 * and a terms-agreement row, and sends each tap either to an ILoginActivityController or to a
 * ShareSDK platform authorization. ShareSDK answers through onComplete, onCancel and onError,
 * which move onto the main thread and pass the resolved uid, platform id and name to
 * loginController.loginWithAccount. One shared LoadingDialog covers any authorization or login in
 * flight, and the authorizing flag stops onResume from closing it too early. The activity finishes
 * once the login manager reports a logged-in user, and meanwhile an AMap location client fills the
 * static LocationCache.
 */
package com.ralnenix.karaoke.phone;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ralnenix.common.share.ShareManager;
import com.ralnenix.karaoke.config.BuildInfo;
import com.ralnenix.karaoke.config.ServerUrls;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog;
import com.ralnenix.karaoke.impls.controller.login.LoginController;
import com.ralnenix.karaoke.impls.controller.login.LoginFlow;
import com.ralnenix.karaoke.impls.controller.PreferenceUtil;
import com.ralnenix.karaoke.impls.model.PrivateModel;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.network.sign.RequestSigner;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.me.ILoginActivityController;
import com.ralnenix.karaoke.interfaces.login.ILoginManagerListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUIImageView;
import com.ralnenix.karaoke.interfaces.ui.base.IUILinearLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.me.account.TlkgWebActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.PreferencesHelper;
import com.ralnenix.karaoke.phone.util.ShareHelper;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.kalaok.R;
import com.ralnenix.log.Logger;
import com.common.location.store.LocationCache;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements PlatformActionListener, AMapLocationListener {
    private final String TAG = "LoginActivity";
    private TitleBarView titleView;
    IUIImageView logoView;
    /**
     * One clickable column per entry of shareIcons, built in initContentViews; its index is the
     * type later passed to loginByPlatform.
     */
    UILinearLayout thirdPartyItems[];
    String[] shareNames;
    /**
     * Kept parallel to shareNames: index i is both the icon of thirdPartyItems[i] and the platform
     * type, so 0 to 3 follow the Wechat, QQ, SinaWeibo, Twitter order of the switch in
     * loginByPlatform. onCreate replaces this array before any view is built.
     */
    int[] shareIcons = new int[]{R.drawable.k40_tongyong_fxqd_wx, R.drawable.k40_tongyong_fxqd_qq, R.drawable.k40_tongyong_fxqd_xlwb, R.drawable.k40_tongyong_fxqd_twitter};
    LoadingDialog loadingDialog;
    ILoginActivityController loginController;
    ActivityPageSwitcher pageSwitcher;
    /**
     * Created lazily in startVivoLogin or onResume; its d() and c() results are passed as uid and
     * name to loginWithAccount with platform id 14.
     */
    com.vivo.account.access.a_2 vivoAccountManager;
    UITextView loginButton;
    UITextView vivoLoginButton = null;
    UITextView registerButton;
    boolean fromLiveRoom;
    boolean fromH5;
    /**
     * Set when a platform authorization starts and cleared in onCancel and onError; while it is
     * true, onResume leaves the loading dialog up so the resume after an authorization screen does
     * not hide it.
     */
    boolean authorizing;

    /**
     * Registered with the shared ShareManager in onCreate, restored in onResume and removed in
     * onDestroy; needUpdate picks between the update and install wording for both the message and
     * the right button.
     */
    private ShareManager.IShowInstallDialog installDialogHandler = new ShareManager.IShowInstallDialog() {
        @Override
        public void show(boolean needUpdate) {
            DialogHelper.showConfirmDialog(LoginActivity.this, ResourceUtil.getString(needUpdate ? R.string.needUpdate : R.string.needInstall), new ConfirmDialog.ButtonClickListener() {
                @Override
                public void onLeftClicked(IUIViewBase button) {
                    // The left button is the cancel choice, so the pending loading dialog is
                    // closed as well.
                    dismissLoadingDialog();
                }

                @Override
                public void onRightClicked(IUIViewBase button) {
                    // Confirm hands off to the shared manager's install flow; the loading dialog
                    // stays up.
                    ShareManager mgr = ShareManager.defaultManager(getApplicationContext());
                    mgr.install();
                }
            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(needUpdate ? R.string.update : R.string.install)});
        }
    };

    /**
     * Creates the dialog once and reuses it; later calls only show it again when it is not already
     * showing and the activity is not finishing.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(LoginActivity.this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
            loadingDialog.setTipText(ResourceUtil.getString(R.string.loginning));
            // Cancelling the dialog aborts the login in progress on the shared login manager.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    KaraokeFactory.getInstance().getLoginFactory().getLoginManager().cancelLogin();
                }
            });
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {


                }
            });


        }
        if (!isFinishing() && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    private void dismissLoadingDialog() {
        // Same guard as showLoadingDialog, so calls that arrive from delayed or background
        // callbacks after the activity starts finishing do nothing.
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }


    /**
     * Added to the login manager at the end of onCreate and removed in onDestroy, so it only hears
     * state changes while this screen exists.
     */
    private ILoginManagerListener loginListener = new ILoginManagerListener() {

        @Override
        public void onLoginStateChange() {
            // Only the logged-in case acts; a change to logged out leaves the screen as it is.
            if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                // When launched with the from_h5 extra, the caller receives result code 1 with an
                // Intent naming TlkgWebActivity before the screen finishes.
                if (fromH5){
                    setResult(1,new Intent(LoginActivity.this,TlkgWebActivity.class));
                }
                dismissLoadingDialog();
                ActivityRegistry.finishActivity(LoginActivity.this);
                Logger.i("complete==", "onLoginStatusChanged");
            }
        }

        @Override
        public void onLogin() {
            // Starts a fresh LoginFlow whose callback overrides nothing.
            LoginFlow loginFlow = new LoginFlow();
            loginFlow.setCallback(new LoginFlow.Callback() {
            });
            loginFlow.start();

        }

    };


    /**
     * Below API 23 this does nothing, and the title bar's right-button handler calls clearInput
     * itself in that case. On API 23 and up a missing CAMERA grant is requested with code 4373
     * whether or not a rationale should be shown, and the answer arrives in
     * onRequestPermissionsResult; an existing grant goes straight to clearInput.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestCameraPermission() {
        // Check Permission Access
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission = Manifest.permission.CAMERA;
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(permission)) {
                    requestPermissions(new String[]{permission}, 4373);
                } else {
                    requestPermissions(new String[]{permission}, 4373);
                }
            } else {
                loginController.clearInput();
            }
        }
    }

    /**
     * type is the index of the tapped third-party icon. Example: type 0 checks that the Wechat
     * client is installed, shows a toast and stops if not, otherwise shows the loading dialog and
     * authorizes Wechat.NAME; type 3 authorizes Twitter without the dialog; any other value
     * returns. authorizing is set before the switch, so it is already true on those early returns.
     */
    public void loginByPlatform(int type) {

        authorizing = true;
        String strPlatform = null;
        switch (type) {
            case 0:
                if (!ShareHelper.isClientInstalled(Wechat.NAME)) {
                    Toasts.showToast(this, ResourceUtil.getString(R.string.weixinTip));
                    return;
                }
                showLoadingDialog();
                strPlatform = Wechat.NAME;
                break;
            case 1:
                showLoadingDialog();
                strPlatform = QQ.NAME;
                break;
            case 2:
                showLoadingDialog();
                strPlatform = SinaWeibo.NAME;
                break;
            case 3:
                strPlatform = Twitter.NAME;
                break;
            default:
                return;
        }

        // The outcome comes back asynchronously through this activity's PlatformActionListener
        // methods onComplete, onCancel or onError.
        ShareHelper.authorizePlatform(strPlatform, getApplicationContext(), this);
    }

    @Override
    public void onCancel(Platform platform, int what) {
        // Posted to the main thread because the callback may arrive on another thread, as
        // onComplete's log line checks; the toast is offset by the title height plus 24 so it sits
        // below the title bar.
        MainThreadDispatcher.postTask(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                authorizing = false;
                Toasts.showToast(LoginActivity.this, ResourceUtil.getString(R.string.authorizeCancle), titleView.getTitleHeight() + 24);
            }
        });
    }

    @Override
    public void onComplete(Platform platform, int what, HashMap<String, Object> res) {
        // Nothing happens once the activity is finishing, so no login starts for a closing screen.
        if (isFinishing()) {
            return;
        }
        Logger.e(TAG, "onToThirdpartyPage onComplete is mina thread?:" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
        // Only action codes 1 and 8 lead to a login; any other code is dropped without feedback.
        if (what == 1 || what == 8) {
            final String uid;
            final String name;
            final int pid;
            String unionid = "";

            // Account data is read from ShareSDK's stored platform record unless res carries a
            // "platform" entry on a device where isNceDevice is true and isGenericDevice is false;
            // only that combination takes the else branch.
            if (res == null || res.get("platform") == null || !DeviceUtilsImpl.getInstance(this).isNceDevice() || DeviceUtilsImpl.getInstance(this).isGenericDevice()) {
                // Only the Wechat result is read for unionid. A null res or a non-String value
                // throws and is swallowed, leaving the empty string, while an absent key sets
                // unionid to null.
                if (platform.getName().equals(Wechat.NAME)) {
                    try {
                        unionid = (String) res.get("unionid");
                    } catch (Exception e) {
                    }
                }

                pid = platform.getId();


                uid = platform.getDb().getUserId();
                name = platform.getDb().getUserName();
            } else {
                // 设备账号授权：data 中依次为 uid 和用户名
                pid = 3;
                // Expects a String array with at least two entries: uid at position 0 and name at
                // position 1, with the platform id fixed at 3.
                String[] uidAndname = (String[]) res.get("data");
                uid = uidAndname[0];
                name = uidAndname[1];
            }
            // Copied into a final local so the posted Runnable can capture it.
            final String unionidStr = unionid;
            // The login call is posted to the main thread since this callback's thread is not
            // fixed, as the log line above checks.
            MainThreadDispatcher.postTask(new Runnable() {
                @Override
                public void run() {
                    loginController.loginWithAccount(uid, pid, name, unionidStr);
                }
            });
        }
    }

    @Override
    public void onError(Platform platform, int what, Throwable t) {
        // The error is only logged through its toString; the UI reset below runs on the main
        // thread.
        Logger.e("tester", "sharesdk error === " + t.toString());
        MainThreadDispatcher.postTask(new Runnable() {
            @Override
            public void run() {
                authorizing = false;
                dismissLoadingDialog();
                Toasts.showToast(LoginActivity.this, ResourceUtil.getString(R.string.authorizeError), titleView.getTitleHeight() + 24);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the build whose channelCode and appId match these values gets the four-icon set
        // including Twitter and the share_name_google names; every other build gets three icons.
        // The chosen name array must hold at least shareIcons.length entries, because
        // initContentViews indexes both with the same i.
        if (BuildInfo.channelCode.equals("TLKG60") && BuildInfo.appId.equals("139")) {
            shareNames = getResources().getStringArray(R.array.share_name_google);
            shareIcons = new int[]{R.drawable.k40_tongyong_fxqd_wx, R.drawable.k40_tongyong_fxqd_qq, R.drawable.k40_tongyong_fxqd_xlwb, R.drawable.k40_tongyong_fxqd_twitter};
        } else {
            shareNames = getResources().getStringArray(R.array.share_name);
            shareIcons = new int[]{R.drawable.k40_tongyong_fxqd_wx, R.drawable.k40_tongyong_fxqd_qq, R.drawable.k40_tongyong_fxqd_xlwb};
        }


        fromLiveRoom = getIntent().getBooleanExtra("fromliveroom", false);
        fromH5 = getIntent().getBooleanExtra("from_h5",false);

        // The title bar is added first because the logo is positioned against it, and the logo
        // must exist before initContentViews, which places the login panel against the logo.
        initTitleView();

        // Location updates start here and stop in onDestroy.
        startLocation();
        logoView = new UIImageView(this);
        logoView.setViewId(8055);
        logoView.setSize(218, 218);
        logoView.setMinHeight(116);
        logoView.setImageDrawable(getResources().getDrawable(R.drawable.k40_dl_logo));
        root.addChildWithBounds(logoView, -1, 14, root.getLeft2(), 3, titleView.getLeft2());
        logoView.setSelected(true);
        logoView.setFocused(true);
        logoView.isShown();

        // Built before the controller so getPageSwitcher below has an instance to return.
        pageSwitcher = new ActivityPageSwitcher(this);

        initContentViews();

        // The listener turns controller events into loading-dialog changes, toasts and preference
        // writes; init runs only after it is set.
        loginController = new LoginController();
        loginController.setListener(new ILoginActivityController.ILoginActivityControllerListener() {
            @Override
            public void showLoading() {
                if (isFinishing()) {

                } else {
                    showLoadingDialog();
                }

            }


            @Override
            public void onLoginSuccess(String account, int platformid, String username) {


                // Preference keys depend on the current user id; for example platform 2 with user
                // id 42 writes the set {2} under "thirdparty_42".
                int userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                // "isThirdLogin" is set to 1 for every successful login reported here, whatever
                // the platform.
                PreferencesHelper.putInt(getBaseContext(), "isThirdLogin", 1);
                if (platformid == 2) {
                    Set<Integer> thirdPartyLoginType = new HashSet<>();
                    thirdPartyLoginType.add(platformid);
                    PreferencesHelper.putStringSet(getBaseContext(), "thirdparty_" + userId, thirdPartyLoginType);
                }
                // Platform 14 is the id startVivoLogin and onResume pass; its name, uid and
                // platform id are stored as a one-element JSON array under "logininfo_vivo". A
                // JSONException only prints its trace, and the write below still runs.
                if (platformid == 14) {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jasonObject = new JSONObject();
                        jasonObject.put("username",vivoAccountManager.c());
                        jasonObject.put("uid",vivoAccountManager.d());
                        jasonObject.put("platformid",platformid);
                        jsonArray.put(jasonObject);
                        String value = jsonArray.toString();
                        PreferencesHelper.putString(getBaseContext(), "logininfo_vivo",value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Sets isChange in the userRelation preferences on every success; showPhone sets
                // the same flag.
                PreferenceUtil.putBoolean(LoginActivity.this, "userRelation", "isChange", true);

            }

            public void onRetry() {

            }

            @Override
            public void onLoginError(int loginAwardnum, String msg) {

                // Only the award number from the failure is stored; msg is not shown here.
                PreferenceUtil.putInt(getApplicationContext(), "FirstPageShowFlower", "awardnum", loginAwardnum);
            }

            @Override
            public void hideLoading() {
                dismissLoadingDialog();
            }

            @Override
            public void onAvatarLoaded(Bitmap avatarBitmap) {

            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void showPhone(String phone) {
                PreferenceUtil.putBoolean(LoginActivity.this, "userRelation", "isChange", true);

                // The success toast is delayed 2000 ms and skipped if the activity is finishing by
                // then; loginListener finishes it as soon as the login manager reports a login.
                MainThreadDispatcher.postTaskDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i("complete==", "login");
                        if (isFinishing())
                            return;
                        Toasts.showToast(LoginActivity.this, ResourceUtil.getString(R.string.loginSuccess), titleView.getTitleHeight() + 24);
                    }
                }, 2000);
            }

            @Override
            public void showError(final String error) {
                // The dialog closes at once while the error toast follows after 2000 ms; error +
                // "" turns a null message into the text "null" instead of failing.
                dismissLoadingDialog();
                MainThreadDispatcher.postTaskDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toasts.showToast(LoginActivity.this, error + "", titleView.getTitleHeight() + 24);
                    }
                }, 2000);

            }

            @Override
            public void showFieldError(String key, String msg) {

            }

            @Override
            public String getAccount() {
                // Returns a new random UUID string on every call, so no account value is read from
                // an input field here.
                return UUID.randomUUID().toString();
            }

            public void onCancel() {

            }
        });
        loginController.init();

        registerFinish();

        // The install handler and loginListener are attached only after the controller is
        // initialised; onDestroy detaches both first.
        ShareManager mgr = ShareManager.defaultManager(getApplicationContext());
        mgr.setiShowInstallDialog(installDialogHandler);
        KaraokeFactory.getInstance().getLoginFactory().getLoginManager().addListener(loginListener);
    }


    @Override
    protected void onDestroy() {

        // The shared handler and listener are detached before super.onDestroy so neither calls
        // back into this screen afterwards.
        ShareManager mgr = ShareManager.defaultManager(LoginActivity.this);
        mgr.setiShowInstallDialog(null);

        KaraokeFactory.getInstance().getLoginFactory().getLoginManager().removeListener(loginListener);
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Dropping the reference means any later showLoadingDialog would build a new dialog.
        loadingDialog = null;
        // 取消注册定位监听
        locationClient.unRegisterLocationListener(this);
        // Releasing the client ends the updates started in startLocation; locationClient is set in
        // onCreate, so it is non-null here.
        locationClient.onDestroy();
        locationClient = null;
    }

    /**
     * Must run before anything that reads titleView, including the logo placement and every toast
     * offset.
     */
    private void initTitleView() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(8070);
        titleView.setSize(-1, -2);
        titleView.setTitle(ResourceUtil.getString(R.string.login));
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.addRightButtons(new int[]{R.drawable.k40_dl_ewm}).setSize(132, 132);
        root.addChild(titleView);

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase button) {

                // The left image button is wired to loginController.login.
                loginController.login();
            }


            @Override
            public void onRightClick(IUIViewBase button) {
                // On API 23 and up requestCameraPermission decides whether clearInput runs now or
                // after the permission result; below 23 it does nothing, so clearInput is called
                // here.
                requestCameraPermission();
                if (Build.VERSION.SDK_INT < 23) {
                    loginController.clearInput();
                }
            }
        });
    }

    private UITextView communityTermsView;
    private PrivateModel userPrivacyPolicy;
    private UITextView privacyPolicyView;
    PrivateModel communityTerms;
    /**
     * 1 means the terms box is checked; every login, register and third-party tap checks it and
     * otherwise shows the agreeTerms toast. It starts at 1, matching the checked icon set in
     * initContentViews.
     */
    private int agreeState = 1;//同意 1;不同意 0;

    /**
     * Builds, from top to bottom, a title row between two divider lines, the horizontal icon
     * panel, and a bottom column with the login button, the optional device-account button, the
     * register button and the agreement row. Panels are attached to root relative to the view
     * above them, so logoView must already be placed.
     */
    private void initContentViews() {
        final IUIRelativeLayout loginPanel = new UIRelativeLayout(this);
        loginPanel.setViewId(8069);
        loginPanel.setSize(-1, 38);
        loginPanel.setMinHeight(114);

        root.addChildWithMargins(loginPanel, -1, 3, logoView.getLeft2());

        UITextView thirdPartyText = new UITextView(this);
        thirdPartyText.setViewId(8072);
        thirdPartyText.setSize(-2, -2);
        thirdPartyText.setText(ResourceUtil.getString(R.string.thirdLoginTitle));
        thirdPartyText.setMarginLeft(24);
        TextStyler.applyStyle(thirdPartyText, 3);
        loginPanel.addChildWithMargins(thirdPartyText, -1, 14, loginPanel.getLeft2());

        final DividerView divideLineLeft = new DividerView(this);
        divideLineLeft.setViewId(8071);
        divideLineLeft.setSize(170, 2);
        divideLineLeft.setBackgroundColor(0xFFDDDDDD);
        loginPanel.addChildWithBounds(divideLineLeft, -1, 0, thirdPartyText.getLeft2(), 12, thirdPartyText.getLeft2());

        final DividerView divideLineRight = new DividerView(this);
        divideLineRight.setViewId(8073);
        divideLineRight.setSize(170, 2);
        divideLineRight.setMarginLeft(24);
        divideLineRight.setBackgroundColor(0xFFDDDDDD);
        loginPanel.addChildWithBounds(divideLineRight, -1, 1, thirdPartyText.getLeft2(), 12, thirdPartyText.getLeft2());

        IUILinearLayout thirdPartyPanel = new UILinearLayout(this);
        thirdPartyPanel.setViewId(8074);
        thirdPartyPanel.setSize(-1, -2);
        thirdPartyPanel.setVertical(false);//横向布局
        thirdPartyPanel.setGravity(Gravity.CENTER_HORIZONTAL);
        thirdPartyPanel.setMinHeight(96);

        root.addChildWithMargins(thirdPartyPanel, -1, 3, loginPanel.getLeft2());

        //登录 注册UI部分
        UILinearLayout buttonView = new UILinearLayout(this);
        buttonView.setSize(-2, -2);
        buttonView.setVertical(true);
        buttonView.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonView.setMarginTop(14);
        buttonView.setMarginTop(12);
        buttonView.setLayoutGravity(Gravity.BOTTOM);
        root.addChild(buttonView);

        loginButton = new UITextView(this);
        loginButton.setViewId(8067);
        loginButton.setSize(720, 128);
        loginButton.setMinHeight(66);
        loginButton.setText(ResourceUtil.getString(R.string.loginTl));
        TextStyler.applyStyle(loginButton, 5);
        loginButton.setFocusable(true);
        loginButton.setGravity(Gravity.CENTER);
        // One ColorStateList supplies the text colour of all three buttons.
        ColorStateList csl = getResources().getColorStateList(R.color.login_button_text);
        ((TextView) loginButton.getNativeView()).setTextColor(csl);
        ((TextView) loginButton.getNativeView()).setBackgroundDrawable(getResources().getDrawable(R.drawable.login_button_bg));
        buttonView.addChild(loginButton);
        loginButton.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase view) {
                // The focus changes mark this button as the chosen one and clear the others; the
                // null check covers devices where isNceDevice is false and vivoLoginButton is
                // never built.
                if (agreeState == 1){
                    if (vivoLoginButton != null) {
                        vivoLoginButton.setFocusable(false);
                    }
                    registerButton.setFocusable(false);
                    loginButton.setFocusable(true);

                    loginController.switchAccount();
                } else {
                    Toasts.showToast(LoginActivity.this, ResourceUtil.getString(R.string.agreeTerms), titleView.getTitleHeight() + 24);
                }
            }
        });

        //vivo登录按钮
        if(DeviceUtilsImpl.getInstance(this).isNceDevice()){
            // This button exists only when isNceDevice is true; elsewhere vivoLoginButton stays
            // null.
            vivoLoginButton = new UITextView(this);
            vivoLoginButton.setSize(720, 128);
            vivoLoginButton.setViewId(80011);
            vivoLoginButton.setGravity(Gravity.CENTER);
            TextStyler.applyStyle(vivoLoginButton, 5);
            vivoLoginButton.setMinHeight(66);
            vivoLoginButton.setText(ResourceUtil.getString(R.string.vivoLogin));
            ((TextView)vivoLoginButton.getNativeView()).setTextColor(csl);
            ((TextView)vivoLoginButton.getNativeView()).setBackgroundDrawable(getResources().getDrawable(R.drawable.login_button_bg));
            buttonView.addChild(vivoLoginButton);
            vivoLoginButton.setOnClickListener(new IUIViewBase.OnClickListener() {

                @Override
                public void onClick(IUIViewBase view) {
                    // A missing permission is requested and the tap ends there: READ_CONTACTS uses
                    // code 4386 and GET_ACCOUNTS 4387, and a grant of either brings
                    // onRequestPermissionsResult back to startVivoLogin. When the permission is
                    // already held, login starts directly.
                    if (agreeState == 1) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, 4387);
                                return;
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 4386);
                                    return;
                                }
                            }
                        }
                        startVivoLogin();
                    } else {
                        Toasts.showToast(LoginActivity.this, ResourceUtil.getString(R.string.agreeTerms), titleView.getTitleHeight() + 24);
                    }
                }
            });
        }

        registerButton = new UITextView(this);
        registerButton.setViewId(8066);
        registerButton.setSize(720, 126);
        registerButton.setMinHeight(66);
        ((TextView) registerButton.getNativeView()).setBackgroundDrawable(getResources().getDrawable(R.drawable.login_button_bg));
        registerButton.setText(ResourceUtil.getString(R.string.regitTl));
        TextStyler.applyStyle(registerButton, 5);
        ((TextView) registerButton.getNativeView()).setTextColor(csl);
        registerButton.setGravity(Gravity.CENTER);
        buttonView.addChild(registerButton);
        registerButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (agreeState == 1) {
                    if (vivoLoginButton != null) {
                        vivoLoginButton.setFocusable(false);
                    }

                    registerButton.setFocusable(true);
                    loginButton.setFocusable(false);
                    // Tapping register moves focus to this button and calls
                    // loginController.openForgotPassword.
                    loginController.openForgotPassword();
                } else {
                    Toasts.showToast(LoginActivity.this, ResourceUtil.getString(R.string.agreeTerms), titleView.getTitleHeight() + 24);
                }
            }
        });

        // 三方登录按钮
        thirdPartyItems = new UILinearLayout[shareIcons.length];

        // One item per icon. Every item after the first gets a left margin that shrinks as the
        // count grows: three items get 152, four get 85, five or more get 44.
        for (int i = 0; i < thirdPartyItems.length; i++) {
            thirdPartyItems[i] = new UILinearLayout(this);

            thirdPartyItems[i].setSize(166, -2);
            thirdPartyItems[i].setVertical(true);
            if (i > 0) {
                if (thirdPartyItems.length >= 5) {
                    thirdPartyItems[i].setMarginLeft(44);
                } else if (thirdPartyItems.length >= 4) {
                    thirdPartyItems[i].setMarginLeft(85);
                } else {
                    thirdPartyItems[i].setMarginLeft(152);
                }

            }
            thirdPartyItems[i].setGravity(Gravity.CENTER_HORIZONTAL);
            final IUIImageView thirdPartyItemIcon = new UIImageView(this);
            // Icon views get ids 8075 + i and labels 807 + i, for example 8075 and 807 for the
            // first item.
            thirdPartyItemIcon.setViewId(8075 + i);
            thirdPartyItemIcon.setSize(166, 166);
            thirdPartyItemIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            thirdPartyItemIcon.getNativeView().setBackgroundResource(shareIcons[i]);
            thirdPartyItems[i].addChild(thirdPartyItemIcon);

            UITextView thirdPartyItemText = new UITextView(this);
            thirdPartyItemText.setViewId(807 + i);
            thirdPartyItemText.setBackgroundResource(0);
            thirdPartyItemText.setSize(-1, -2);
            thirdPartyItemText.setMinHeight(36);
            thirdPartyItemText.setGravity(Gravity.CENTER_HORIZONTAL);
            TextStyler.applyStyle(thirdPartyItemText, 3);

            thirdPartyItemText.setText(shareNames[i]);
            thirdPartyItems[i].addChild(thirdPartyItemText);

            thirdPartyPanel.addChild(thirdPartyItems[i]);
            // Copied into a final local so each click listener keeps its own platform index.
            final int tempType = i;
            thirdPartyItems[i].setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    if (agreeState == 1) {
                        // Taps that AppHelper.isRapidClick reports as rapid are ignored, so a
                        // quick second tap starts no second authorization.
                        if (!AppHelper.isRapidClick()) {
                            loginByPlatform(tempType);
                        }
                    } else {
                        Toasts.showToast(LoginActivity.this, ResourceUtil.getString(R.string.agreeTerms), titleView.getTitleHeight() + 24);
                    }
                }
            });

        }

        UILinearLayout checkView = new UILinearLayout(this);
        checkView.setVertical(false);
        checkView.setPadding(0, 66, -2, -1);
        checkView.setGravity(Gravity.CENTER_VERTICAL);

        buttonView.addChild(checkView);

        final IUIImageView agreeCheckView = new UIImageView(this);
        agreeCheckView.setViewId(54);
        int widthPx = 46;
        int heightPx = 46;
        agreeCheckView.setSize(widthPx, heightPx);
        agreeCheckView.setImageDrawable(getResources().getDrawable(R.drawable.k40_tongyong_gxtb_dj));
        checkView.addChildInLine(agreeCheckView, 0, Gravity.CENTER_VERTICAL);

        // Each tap flips agreeState between 1 and 0 and swaps the icon to match; nothing is
        // stored, so a new screen starts checked again.
        agreeCheckView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {

                if (agreeState == 1) {
                    agreeCheckView.setImageDrawable(getResources().getDrawable(R.drawable.k40_xzhy_wdj));
                    agreeState = 0;
                } else {
                    agreeCheckView.setImageDrawable(getResources().getDrawable(R.drawable.k40_tongyong_gxtb_dj));
                    agreeState = 1;
                }
            }
        });

        // communityTerms stays null when the login manager has no switch model; the label and
        // click handler then fall back to the bundled resource name and the local page.
        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel() != null) {
            communityTerms = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel().getCommunityTerms();
        }



        UITextView agreeTextView = new UITextView(this);
        agreeTextView.setPadding(30, 0, -2, -2);
        agreeTextView.setText("同意");
        TextStyler.applyStyle(agreeTextView, 9);
        agreeTextView.setGravity(Gravity.CENTER);
        checkView.addChildInLine(agreeTextView, 0, Gravity.CENTER_VERTICAL);

        communityTermsView = new UITextView(this);
        communityTermsView.setPadding(0, 0, -2, -2);
        communityTermsView.setText("《" + (communityTerms == null ? ResourceUtil.getString(R.string.aboutUsActivity_tlsqsytk) : communityTerms.getName()) + "》");
        TextStyler.applyStyle(communityTermsView, 11);
        communityTermsView.setGravity(Gravity.CENTER);
        checkView.addChildInLine(communityTermsView, 0, Gravity.CENTER_VERTICAL);
        communityTermsView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                String url;
                ActivityPageSwitcher activityPageSwitcher;
                // With no network or no server terms the page is rule.html in the app's files
                // directory. Otherwise the URL is the host for the redirect action followed by the
                // signed parameters, which carry the common request JSON and the terms' request
                // key. The title is the aboutUsActivity_tlsqsytk string in both cases.
                if (!DeviceInfo.isNetworkAvailable(getApplicationContext()) || communityTerms == null) {

                    url = "file:" + getFilesDir() + File.separator + "rule.html";
                    activityPageSwitcher = new ActivityPageSwitcher(LoginActivity.this);

                } else {
                    RequestParams params = new RequestParams();
                    String userRequestKey = "/tian/help/redirect.action";
                    params.put("common", DeviceInfo.buildRequestJson());

                    params.put("interfaceKey", communityTerms.getReqUrl());

                    url = ServerUrls.getHost(userRequestKey) + RequestSigner.sign(params, userRequestKey);
                    activityPageSwitcher = new ActivityPageSwitcher(LoginActivity.this);
                }

                activityPageSwitcher.closePageUrlPair(url, ResourceUtil.getString(R.string.aboutUsActivity_tlsqsytk));
            }
        });
        // userPrivacyPolicy follows the same null rule as communityTerms.
        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel() != null) {
            userPrivacyPolicy = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel().getUserPrivatePolicy();
        }

        UITextView to = new UITextView(this);
        to.setPadding(0, 0, -2, -2);
        to.setText("和");
        TextStyler.applyStyle(to, 9);
        to.setGravity(Gravity.CENTER);
        checkView.addChildInLine(to, 0, Gravity.CENTER_VERTICAL);

        privacyPolicyView = new UITextView(this);
        privacyPolicyView.setPadding(0, 0, -2, -2);
        privacyPolicyView.setText( "《" + (userPrivacyPolicy == null ? ResourceUtil.getString(R.string.aboutUsActivity_tlyszc) : userPrivacyPolicy.getName()) + "》");
        TextStyler.applyStyle(privacyPolicyView, 11);

        privacyPolicyView.setGravity(Gravity.CENTER);
        checkView.addChildInLine(privacyPolicyView, 0, Gravity.CENTER_VERTICAL);

        privacyPolicyView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                String url;
                String title;
                ActivityPageSwitcher activityPageSwitcher;
                // Same choice as the terms link, with private.html as the local page; online the
                // title is the policy's own name, offline the aboutUsActivity_tlyszc string.
                if (!DeviceInfo.isNetworkAvailable(getApplicationContext()) || userPrivacyPolicy == null) {

                    url = "file:" + getFilesDir() + File.separator + "private.html";
                    activityPageSwitcher = new ActivityPageSwitcher(LoginActivity.this);
                    title = ResourceUtil.getString(R.string.aboutUsActivity_tlyszc);
                } else {
                    RequestParams params = new RequestParams();
                    String userRequestKey = "/tian/help/redirect.action";
                    params.put("common", DeviceInfo.buildRequestJson());
                    params.put("interfaceKey", userPrivacyPolicy == null ? "" : userPrivacyPolicy.getReqUrl());

                    url = ServerUrls.getHost(userRequestKey) + RequestSigner.sign(params, userRequestKey);
                    activityPageSwitcher = new ActivityPageSwitcher(LoginActivity.this);
                    title = userPrivacyPolicy != null ? userPrivacyPolicy.getName() : ResourceUtil.getString(R.string.aboutUsActivity_tlsqsytk);
                }

                activityPageSwitcher.closePageUrlPair(url, title);

            }
        });

    }

    /**
     * Reached from the device-account button or from a granted 4386 or 4387 request. When a() is
     * false, waitingVivoLogin is set and e() is called, and onResume finishes the login once a()
     * returns true; otherwise loginWithAccount runs at once with d() as uid, platform id 14 and
     * c() as name.
     */
    private void startVivoLogin() {
        if (vivoLoginButton != null) {
            vivoLoginButton.setFocusable(true);
        }
        registerButton.setFocusable(false);
        loginButton.setFocusable(false);
        if (vivoAccountManager == null) {
            vivoAccountManager = new com.vivo.account.access.a_2(this);
        }
        Logger.debug(TAG,"vivoAccountManager.isLogin() = "+vivoAccountManager.a());
        if (!vivoAccountManager.a()) {
            waitingVivoLogin = true;
            vivoAccountManager.e();
        } else {
            loginController.loginWithAccount(vivoAccountManager.d() , 14 , vivoAccountManager.c() ,"");
        }
    }

    /**
     * Set only in startVivoLogin and cleared in onResume when it hands the account to
     * loginController, so that resume path runs once per wait.
     */
    private boolean waitingVivoLogin;

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Requests high-accuracy fixes with GPS first, every 2000 ms, including address data; each fix
     * reaches this activity through onLocationChanged.
     */
    private void startLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        // 设置定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationListener(this);
        locationOption.setGpsFirst(true);//gps优先
        locationOption.setInterval(2000L);
        locationOption.setNeedAddress(true);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }


    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only fixes with error code 0 overwrite the static LocationCache fields; null or failed
        // fixes leave the last stored values in place.
        if (location != null && location.getErrorCode() == 0) {
            LocationCache.province = location.getProvince();//省份
            LocationCache.city = location.getCity();//城市
            LocationCache.district = location.getDistrict();//区县
            LocationCache.latitude = location.getLatitude();//维度
            LocationCache.longitude = location.getLongitude();//经度
            LocationCache.address = location.getAddress();//详细地址
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The account manager may not exist yet if the device-account button was never tapped, so
        // it is created before a() is read.
        if (vivoAccountManager == null) {
            vivoAccountManager = new com.vivo.account.access.a_2(this);
        }
        Logger.debug(TAG,"vivoAccountManager.isLogin() = "+vivoAccountManager.a());
        // A user who is already logged in closes this screen at once.
        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
            Logger.i("complete==", "login  onResume");
            finish();
        } else if (waitingVivoLogin && vivoAccountManager.a()) {
            waitingVivoLogin = false;
            loginController.loginWithAccount(vivoAccountManager.d() , 14 , vivoAccountManager.c() , "");
        }

        ShareManager shareMgr = ShareManager.defaultManager(getApplicationContext());


        // Puts this screen's install handler back only when the shared manager currently holds
        // none.
        if (shareMgr.getiShowInstallDialog() == null) {
            shareMgr.setiShowInstallDialog(installDialogHandler);
        }
        // Unless an authorization is still pending, any leftover loading dialog is closed when the
        // screen comes back to the foreground.
        if (!authorizing) {
            dismissLoadingDialog();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults does nothing. A grant for 4386 or 4387 resumes startVivoLogin, and
        // any other grant, such as camera codes 4373 or 4374, runs clearInput.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 4386 || requestCode == 4387) {
                startVivoLogin();
                return;
            }
            loginController.clearInput();
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // Each denial shows a dialog whose confirm button asks again: both 4387 and 4386
            // request READ_CONTACTS again with 4386, and any other denied code requests CAMERA
            // again with 4374, whose answer comes back into this method. The cancel buttons do
            // nothing.
            if (requestCode == 4387) {
                DialogHelper.showConfirmDialog(this, ResourceUtil.getString(R.string.vivoAccountTip), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase button) {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase button) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 4386);
                        }
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                return;
            } else if (requestCode == 4386) {
                DialogHelper.showConfirmDialog(this, ResourceUtil.getString(R.string.vivoLoginTip), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase button) {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase button) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 4386);
                        }
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                return;
            }
            DialogHelper.showConfirmDialog(this, ResourceUtil.getString(R.string.cameraUseTip), new ConfirmDialog.ButtonClickListener() {
                @Override
                public void onLeftClicked(IUIViewBase button) {

                }

                @Override
                public void onRightClicked(IUIViewBase button) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 4374);
                    }
                }
            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
        }
    }
}
