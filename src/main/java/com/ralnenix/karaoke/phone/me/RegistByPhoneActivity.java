/*
 * Runs a phone-number screen that registers, binds or verifies an account in two or three steps
 * (number, SMS code, then password when a third step is used), with an optional third-party login
 * panel and a feedback page for code-delivery problems. The submit button's displayed text marks
 * the current step: requestCode sends a code, commitCode verifies it, and ty_qd submits the
 * password, and the form is rebuilt at each stage. The intent extras from and errorcode decide the
 * title, the number of steps and which controller call ends the flow. A code goes either through
 * SMSController, whose results arrive in handleMessage, or through RegistByPhoneController, whose
 * listener moves the flow to the next step. A single Timer drives the resend countdown and is
 * cancelled when the activity is destroyed.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.utils.SMSLog;

import com.ralnenix.common.share.ShareManager;
import com.ralnenix.common.zdyView.SMSController;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.config.ServerUrls;
import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.impls.controller.RegistByPhoneController;
import com.ralnenix.karaoke.impls.controller.login.LoginController;
import com.ralnenix.karaoke.impls.controller.PreferenceUtil;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.PrivateModel;
import com.ralnenix.karaoke.impls.network.sign.RequestSigner;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIButton;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.CountryListItem;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.login.ISystemSwitchResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IRegistByPhoneActivityController;
import com.ralnenix.karaoke.interfaces.controller.me.ILoginActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUIImageView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIInputLimitListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUILinearLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.karaoke.TokenManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.PreferencesHelper;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.phone.util.ShareHelper;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler.Callback receives SMSController messages once initSmsSdk has built a Handler with this
 * activity as its callback. View.OnTouchListener is attached to the root view in onCreate, so a
 * press on empty space hides the keyboard.
 */
public class RegistByPhoneActivity extends BaseActivity implements Handler.Callback, View.OnTouchListener {
    TitleBarView titleView;
    /**
     * One label per step, created in initTabs with stepCount entries. Index 0 is the phone step,
     * index 1 the code step, and index 2 the password step in three-step flows. The highlighted
     * label uses style 11 and the others use style 9.
     */
    UITextView[] tabViews;
    IUILinearLayout tabLayout;
    IUILinearLayout thirdLayout;
    IUILinearLayout formLayout;
    /**
     * Holds the third-party login panel built by initLoginViews. It is hidden from the start in
     * some flows and hidden again by showCommitCodeStep.
     */
    IUIRelativeLayout contentLayout;
    UITextView countryNameView, countryCodeView;
    /**
     * A transparent layer the size of the screen, shown together with countryList, so a tap
     * outside the list closes the list.
     */
    IUILinearLayout countryListMask;
    IUIRecyclerViewWithData<HashMap<String, String>> countryList;
    private UITextView privacyPolicyView;
    private UITextView communityTermsView;
    /**
     * Terms and policy entries taken from the login switch model. They stay null until
     * checkSystemSwitch has stored a model, so the link click handlers look them up again before
     * use.
     */
    PrivateModel communityTerms;
    private PrivateModel privatePolicy;
    /**
     * Starts as the regist_by_phone resource array. initTitleBar and restoreLayouts replace it
     * with two titles in the two-step flows. initTabs reads tabTitles[i] for every i below
     * stepCount, so the resource array needs at least three entries for the three-step flows.
     */
    String[] tabTitles;
    String[] shareLabels;
    /**
     * Its text doubles as the step state. The values requestCode, commitCode and ty_qd each select
     * a different branch of the click handler set in onCreate.
     */
    UITextView submitButton;
    /**
     * Shown only while the phone field has text. The watcher added in onCreate toggles it.
     */
    IUIImageView clearButton;
    UIRelativeLayout feedbackLayout;
    UILinearLayout[] shareItems;
    private UIRelativeLayout codeLayout;
    private IUIRelativeLayout passwordLayout;
    private IUIRelativeLayout confirmPasswordLayout;
    /**
     * Link under the submit button. It becomes visible from the code step on, and a tap replaces
     * the form with the feedback page.
     */
    UITextView checkPhoneErrorView;
    UILinearLayout bottomLayout;
    /**
     * phoneInput is reassigned by initCodeStep. From the code step on, it refers to the code
     * field, so the submit handler reads the SMS code from it.
     */
    EditTextView phoneInput, passwordInput, confirmPasswordInput;
    IRegistByPhoneActivityController controller;
    IPageSwitcher pageSwitcher;
    /**
     * Captured when a code is requested. It is reused for resending, verification, the sent-to
     * hint and the final registration or binding call.
     */
    String phoneNumber;
    /**
     * The submit handler works through the form only while this is 1. Any other value shows the
     * selPhoneTerms toast instead.
     */
    int stepMode = 1;
    UITextView resendButton;
    /**
     * All of these except verifyCode and inputCode are read from intent extras in onCreate.
     * verifyCode holds the trimmed country code text, such as "+86". inputCode holds the SMS code
     * the user typed.
     */
    String from, userName, password, verifyCode, inputCode, userId, nickName, errorCode,
            unionId, scanCode, toView;
    /**
     * startCountdown replaces both of these. updateCountdown, onCodeSent and onDestroy cancel
     * them.
     */
    Timer timer = null;
    TimerTask timerTask = null;
    /**
     * Positions line up with the cases in loginWithPlatform, so the button at index i authorizes
     * the platform of case i. shareLabels must hold at least as many entries as this array.
     */
    int[] shareIcons = {R.drawable.k40_tongyong_fxqd_wx, R.drawable.k40_tongyong_fxqd_qq,
            R.drawable.k40_tongyong_fxqd_xlwb};
    /**
     * Number of step tabs. It is 3 for registration, scan-code binding and the isThridLogin flow,
     * and 2 otherwise. initTitleBar sets it before initTabs reads it.
     */
    private int stepCount = 0;
    /**
     * Seconds shown on the resend button. updateCountdown lowers it once per tick and resets it to
     * 60 when it reaches zero.
     */
    int resendCountdown = 60;
    LoadingDialog progressDialog;
    /**
     * From the showBottom extra, default true. It decides three things: whether a verified code
     * logs in directly or only checks the number, whether the feedback page's bottom row is
     * visible, and whether back in the isThridLogin flow logs out and shows the success page.
     */
    boolean showBottom = true;
    /**
     * From the type extra, -1 when the extra is absent. In the isThridLogin flow, any other value
     * selects the bunding title, and the value is passed on to registByPhone.
     */
    int loginType = -1;
    /**
     * True while the feedback page replaces the form. The title bar's back button then calls
     * restoreLayouts instead of leaving.
     */
    private boolean submitting = false;
    private LoadingDialog2 loadingDialog;
    private ArrayList<HashMap<String, String>> countryItems;
    LoginController loginController;
    /**
     * Registered with ShareManager in onCreate, registered again in onResume when none is set, and
     * cleared in onDestroy. When ShareManager calls show, it asks the user to install or update.
     * The left button only closes the login progress dialog; the right button starts
     * ShareManager's install.
     */
    private ShareManager.IShowInstallDialog installDialogListener = new ShareManager.IShowInstallDialog() {

        @Override
        public void show(boolean isUpdate) {

            DialogHelper.showConfirmDialog(RegistByPhoneActivity.this,
                    ResourceUtil.getString(isUpdate ? R.string.needUpdate : R.string.needInstall),
                    new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase view) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onRightClicked(IUIViewBase view) {
                            ShareManager.defaultManager(getApplicationContext()).install();
                        }
                    }, new String[]{ResourceUtil.getString(R.string.ty_qx),
                            ResourceUtil.getString(isUpdate ? R.string.update : R.string.install)});
        }
    };
    /**
     * Receives authorization results from ShareHelper.authorizePlatform. Each callback posts its
     * UI work through MainThreadDispatcher.
     */
    PlatformActionListener shareListener = new PlatformActionListener() {

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            // Closes the login progress dialog and shows authorizeError just under the title bar,
            // at the bar's height plus 24.
            MainThreadDispatcher.postTask(new Runnable() {

                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toasts.showToast(RegistByPhoneActivity.this, ResourceUtil
                            .getString(R.string.authorizeError), titleView.getHeight() + 24);
                }
            });
        }

        @Override
        public void onComplete(Platform arg0, int arg1, final HashMap<String, Object> arg2) {
            // Skips the login call when the activity is already finishing.
            if (isFinishing()) {
                return;
            }
            // Only the user-info and authorizing actions are handled. Other action codes fall
            // through without posting anything.
            if (arg1 == Platform.ACTION_USER_INFOR || arg1 == Platform.ACTION_AUTHORIZING) {
                String unionId = "";
                String accountId = "";
                String name = "";
                int typeId = 0;
                // This branch needs three things: a platform entry in the result map, isNceDevice
                // true and isGenericDevice false. It then sends type 3, with the account id and
                // name taken from positions 0 and 1 of the map's data string array.
                if (arg2 != null && arg2.get("platform") != null
                        && DeviceUtilsImpl.getInstance(RegistByPhoneActivity.this).isNceDevice()
                        && !DeviceUtilsImpl.getInstance(RegistByPhoneActivity.this).isGenericDevice()) {
                    // 软件商授权
                    typeId = 3;
                    String[] data = (String[]) arg2.get("data");
                    accountId = data[0];
                    name = data[1];
                } else {
                    // Only the Wechat platform reads unionid. A value that is not a String is
                    // caught and leaves unionId empty; a missing key makes it null.
                    if (arg0.getName().equals(Wechat.NAME)) {// 微信
                        try {
                            unionId = (String) arg2.get("unionid");

                        } catch (Exception e) {

                        }
                    }
                    // In the normal case the platform's own id is the type, and the user id and
                    // name come from the platform's local database.
                    typeId = arg0.getId();
                    accountId = arg0.getDb().getUserId();
                    name = arg0.getDb().getUserName();
                }
                // Copied into final locals so the posted Runnable can capture them.
                final String finalAccountId = accountId;
                final int finalTypeId = typeId;
                final String finalName = name;
                final String finalUnionId = unionId;
                MainThreadDispatcher.postTask(new Runnable() {

                    @Override
                    public void run() {
                        // 请求登录接口
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // userName and password are the intent extras, not anything typed on this
                        // screen. The third-party id, type, name and unionid are sent along with
                        // them.
                        loginController.loginByThirdParty(
                                userName,
                                password,
                                finalAccountId,
                                finalTypeId, finalName, finalUnionId);

                    }
                });

            }

        }

        @Override
        public void onCancel(Platform arg0, int arg1) {
            // Closes the progress dialog and reports authorizeCancle under the title bar.
            MainThreadDispatcher.postTask(new Runnable() {

                @Override
                public void run() {
                    // 取消授权
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toasts.showToast(RegistByPhoneActivity.this, ResourceUtil
                            .getString(R.string.authorizeCancle), titleView.getHeight() + 24);
                }
            });
        }
    };
    private int stepMode3Position = -1;
    /**
     * 0 means the country list is closed and 1 means it is open. The country row, the list rows
     * and the mask all update it.
     */
    private int countryListState = 0;
    /**
     * Server switch copied in checkSystemSwitch, -1 until the switch loads. Only the value 1
     * routes codes through SMSController.
     */
    private int shareSmsOff = -1;

    private void sendCode(String phoneNumber, int userInfoId, int verType, String verCountry) {
        // Worked example: with a switch value of 1 and country "+86", the call is
        // SMSController.sendSMS("+86", number), and the result arrives in handleMessage. A value
        // of 2, or the default -1, calls controller.sendPhoneCode instead. sendPhoneCode always
        // receives 0 and 0 as its middle arguments, whatever userInfoId and verType hold.
        if (shareSmsOff > 0) {
            if (shareSmsOff == 1) {
                SMSController.sendSMS(verCountry, phoneNumber);
            } else {
                controller.sendPhoneCode(phoneNumber, 0, 0, verCountry);
            }

        } else {
            controller.sendPhoneCode(phoneNumber, 0, 0, verCountry);
        }
    }

    /**
     * Called only when the switch value is 1.
     */
    private void initSmsSdk() {
        // SMSSDK中的一些动作通过Handler来通知用户，此处的handler用于从子线程切换到主线程
        SMSController.getInstance(getApplicationContext());
        // The Handler takes this activity as its Handler.Callback, so every message SMSController
        // sends to it reaches handleMessage.
        SMSController.setParameter(new Handler(this));

    }

    private void setContentVisible(boolean visible) {
        contentLayout.setVisible(visible);
    }

    private void showLoginDialog() {
        // Created once and then reused. Cancelling it tells the login manager to cancel the login
        // in progress.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
            progressDialog.setTipText(ResourceUtil.getString(R.string.loginning));

            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    KaraokeFactory.getInstance().getLoginFactory().getLoginManager().cancelLogin();
                }
            });
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {

                }
            });
        }

        // Skips show when the dialog is already visible, so repeated platform taps do not stack
        // calls.
        if (progressDialog.isShowing()) {

        } else {

            progressDialog.show();
        }
    }

    private void initLoginViews() {
        // Builds the third-party panel below the submit button. It holds a safety tip at the top,
        // a label flanked by two divider lines, and a row with one button per entry in shareIcons.
        // It uses submitButton's id and shareLabels, so onCreate calls it only after both exist.
        contentLayout = new UIRelativeLayout(this);
        contentLayout.setId(8069);
        contentLayout.setSize(-1, -1);
        contentLayout.setTopMargin(28);
        root.addView(contentLayout,
                -1, RelativeLayout.BELOW,
                submitButton.getId());

        // The panel is hidden when the screen opens for registration or scan-code binding, or when
        // the error code is -301, 1 or isThridLogin. It is visible in every other case.
        if (from != null
                && (from.equals("regist") || from.equals("scancode"))) {
            contentLayout.setVisible(false);
        } else if (errorCode != null && "-301".equals(errorCode)) {
            contentLayout.setVisible(false);
        } else if ("1".equals(errorCode)) {
            contentLayout.setVisible(false);
        } else if (errorCode != null & "isThridLogin".equals(errorCode)) {
            contentLayout.setVisible(false);
        } else {
            contentLayout.setVisible(true);
        }
        UITextView warnTv = new UITextView(this);
        warnTv.setId(1234);
        warnTv.setSize(-1, -2);
        warnTv.setGravity(17);
        TextStyler.applyStyle(warnTv, 3);
        warnTv.setText(ResourceUtil.getString(R.string.email_login_safety_tip));
        contentLayout.addView(warnTv, -1,
                RelativeLayout.ALIGN_PARENT_TOP, contentLayout.getId());
        IUILinearLayout thirdLayout = new UILinearLayout(this);
        thirdLayout.setId(8074);
        thirdLayout.setSize(-1, -2);
        thirdLayout.setVertical(false);
        thirdLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The share row is pinned to the panel's bottom. The label row is then placed between the
        // tip and this row, so both anchors must exist before it is added.
        thirdLayout.setBottomMargin(156);
        contentLayout.addView(thirdLayout,
                -1, RelativeLayout.ALIGN_PARENT_BOTTOM,
                contentLayout.getId());
        // Line - text - Line 部分
        UIRelativeLayout layout = new UIRelativeLayout(this);
        layout.setId(8069);
        layout.setSize(-1, 48);
        layout.setGravity(Gravity.BOTTOM);
        layout.setBottomMargin(72);
        // Placed below the tip and above the share row by id, which is why warnTv and thirdLayout
        // are added first.
        contentLayout.addView(layout,
                -1, RelativeLayout.BELOW,
                warnTv.getId(), RelativeLayout.ABOVE,
                thirdLayout.getId());
        UITextView thirdBind = new UITextView(this);
        thirdBind
                .setId(8072);
        thirdBind.setSize(-2, -2);
        thirdBind.setText(ResourceUtil
                .getString(R.string.third_binding));
        thirdBind.setLeftMargin(20);
        thirdBind.setRightMargin(20);
        TextStyler.applyStyle(thirdBind, 3);
        layout.addView(thirdBind, RelativeLayout.ALIGN_PARENT_BOTTOM,
                RelativeLayout.CENTER_HORIZONTAL, layout.getId());
        // line-1
        DividerView line1 = new DividerView(this);
        line1.setId(8071);
        // Each divider is 154 wide and 2 high. The two dividers sit left and right of the label
        // and share its bottom edge.
        line1.setSize(154, 2);
        line1.setBackgroundColor(0xFFdddddd);
        layout.addView(line1, -1,
                RelativeLayout.LEFT_OF, thirdBind.getId(),
                RelativeLayout.ALIGN_PARENT_BOTTOM, thirdBind.getId());

        // line-2
        DividerView line2 = new DividerView(this);
        line2.setId(8073);
        line2.setSize(154, 2);
        line2.setLeftMargin(20);
        line2.setRightMargin(20);
        line2.setBackgroundColor(0xFFdddddd);
        layout.addView(line2, -1,
                RelativeLayout.RIGHT_OF, thirdBind.getId(),
                RelativeLayout.ALIGN_PARENT_BOTTOM, thirdBind.getId());
        // 登录按钮创建：

        shareItems = new UILinearLayout[shareIcons.length];
        // Index i ties together the icon, the label and the platform passed to loginWithPlatform.
        // Items after the first get a left margin of 152 for spacing.
        for (int i = 0; i < shareItems.length; i++) {
            shareItems[i] = new UILinearLayout(this);
            shareItems[i].setSize(166, -2);
            shareItems[i].setVertical(true);
            if (i > 0) {
                shareItems[i].setLeftMargin(152);
            }
            shareItems[i].setGravity(Gravity.CENTER_HORIZONTAL);
            UIImageView icon = new UIImageView(this);
            // The icon ids start at 8075 and the label ids at 807, plus the index, so each item's
            // views get distinct ids.
            icon.setId(i + 8075);
            icon.setSize(166, 166);
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            // The icon is drawn as the view background, and FIT_XY is set on the 166 by 166 view.
            icon.getView().setBackgroundResource(shareIcons[i]);
            shareItems[i].addView(icon);
            UITextView label = new UITextView(this);
            label.setId(i + 807);
            label.setPaddingAll(0);
            label.setSize(-1, -2);
            label.setTopMargin(36);
            label.setGravity(Gravity.CENTER_HORIZONTAL);
            TextStyler.applyStyle(label, 3);
            label.setText(shareLabels[i]);
            shareItems[i].addView(label);
            thirdLayout.addView(shareItems[i]);
            // Copied into a final local so each click handler keeps its own index.
            final int position = i;
            shareItems[position].setOnClickListener(new IUIViewBase.OnClickListener() {

                @Override
                public void onClick(IUIViewBase view) {
                    loginWithPlatform(position);
                }
            });
        }
    }

    private void loadCountryList() {
        // Pairs the country and phoneCode arrays by index into maps with the keys country and
        // code. The loop runs over country.length, so phoneCode needs at least that many entries;
        // the log line prints both lengths for comparison. It must run before initCountryPicker,
        // which adds these maps to the list.
        String[] country = getResources().getStringArray(R.array.country);
        String[] phoneCode = getResources().getStringArray(R.array.phoneCode);
        Logger.e("length", country.length + "===" + phoneCode.length);
        countryItems = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < country.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("country", country[i]);
            map.put("code", phoneCode[i]);
            countryItems.add(map);
        }

    }

    private void initFeedbackView() {
        // Swaps the form, after removeLayouts, for a feedback page. The page has three toggle rows
        // for code-delivery problems, a submit button, a row that opens the dialer, and the bottom
        // row from initThirdAccountView. Setting submitting makes the title bar's back button
        // return to the form.
        submitting = true;
        if (titleView != null) {
            titleView.setTitle(ResourceUtil.getString(R.string.submitquestion));
        }

        feedbackLayout = new UIRelativeLayout(this);
        feedbackLayout.setId(49);
        feedbackLayout.setSize(-1, -1);
        feedbackLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Placed below the title bar, filling the space the removed form views used.
        root.addView(feedbackLayout,
                -1, RelativeLayout.BELOW,
                titleView.getId());
        UILinearLayout checkPhoneLayout = new UILinearLayout(this);
        checkPhoneLayout.setLayout(0, 168, -2, -2);
        checkPhoneLayout.setVertical(true);
        checkPhoneLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        feedbackLayout.addView(checkPhoneLayout);

        UILinearLayout baseLayout = new UILinearLayout(this);
        baseLayout.setLayout(0, 0, -2, -2);
        baseLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        checkPhoneLayout.addView(baseLayout);

        UILinearLayout baseLayout2 = new UILinearLayout(this);
        baseLayout2.setLayout(0, 72, -2, -2);
        baseLayout2.setVertical(false);
        baseLayout2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        checkPhoneLayout.addView(baseLayout2);

        UILinearLayout baseLayout3 = new UILinearLayout(this);
        baseLayout3.setLayout(0, 72, -2, -2);
        baseLayout3.setVertical(false);
        baseLayout3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        checkPhoneLayout.addView(baseLayout3);

        final UIImageView radio = new UIImageView(this);
        radio.setLayout(0, 5, 60, 60);
        radio.setImageResource(R.drawable.k40_xzhy_wdj);
        radio.setGravity(Gravity.CENTER);
        // Each toggle stores its state as the string "true" or "false" in its tag. The row click
        // handlers flip it, and the submit button reads it.
        radio.setTag(Boolean.toString(false));
        baseLayout.addView(radio);

        final UITextView notReceiveCheckCodeText = new UITextView(this);
        notReceiveCheckCodeText.setLayout(30, 0, -2, -2);
        TextStyler.applyStyle(notReceiveCheckCodeText, 2);
        notReceiveCheckCodeText.setGravity(Gravity.CENTER);
        notReceiveCheckCodeText.setText(ResourceUtil
                .getString(R.string.notReceiveCheckCode));
        baseLayout.addView(notReceiveCheckCodeText);

        final UIImageView radio2 = new UIImageView(this);
        radio2.setLayout(0, 5, 60, 60);
        radio2.setTag(Boolean.toString(false));
        radio2.setImageResource(R.drawable.k40_xzhy_wdj);
        radio2.setGravity(Gravity.CENTER);
        baseLayout2.addView(radio2);

        final UITextView notReceiveCheckCodeText2 = new UITextView(this);
        notReceiveCheckCodeText2.setLayout(30, 0, -2, -2);
        TextStyler.applyStyle(notReceiveCheckCodeText2, 2);
        notReceiveCheckCodeText2.setGravity(Gravity.CENTER);
        notReceiveCheckCodeText2.setText(ResourceUtil
                .getString(R.string.checkCodeSendTimeOut));
        baseLayout2.addView(notReceiveCheckCodeText2);

        final UIImageView radio3 = new UIImageView(this);
        radio3.setLayout(0, 5, 60, 60);
        radio3.setTag(Boolean.toString(false));
        radio3.setImageResource(R.drawable.k40_xzhy_wdj);
        radio3.setGravity(Gravity.CENTER);
        baseLayout3.addView(radio3);

        final UITextView notReceiveCheckCodeText3 = new UITextView(this);
        notReceiveCheckCodeText3.setLayout(30, 0, -2, -2);
        TextStyler.applyStyle(notReceiveCheckCodeText3, 2);
        notReceiveCheckCodeText3.setGravity(Gravity.CENTER);
        notReceiveCheckCodeText3.setText(ResourceUtil
                .getString(R.string.sendCheckCodeError));
        baseLayout3.addView(notReceiveCheckCodeText3);

        baseLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // A tap anywhere on the row flips the tag and swaps between the unchecked and
                // checked images.
                if ("false".equals(radio.getTag())) {
                    radio.setTag("true");
                    radio.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
                } else {
                    radio.setTag("false");
                    radio.setImageResource(R.drawable.k40_xzhy_wdj);
                }

            }
        });

        baseLayout2.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if ("false".equals(radio2.getTag())) {
                    radio2.setTag("true");
                    radio2.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
                } else {
                    radio2.setTag("false");
                    radio2.setImageResource(R.drawable.k40_xzhy_wdj);
                }

            }
        });
        baseLayout3.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {

                if ("false".equals(radio3.getTag())) {
                    radio3.setTag("true");
                    radio3.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
                } else {
                    radio3.setTag("false");
                    radio3.setImageResource(R.drawable.k40_xzhy_wdj);
                }

            }
        });

        UIButton sendComandBtn = new UIButton(this);
        sendComandBtn
                .setId(32);
        sendComandBtn.setLayout(0, 600, 692, 104);
        sendComandBtn.setText(ResourceUtil
                .getString(R.string.submitquestion));
        sendComandBtn.setPaddingAll(0);
        TextStyler.applyStyle(sendComandBtn, 5);
        sendComandBtn.setGravity(Gravity.CENTER);
        sendComandBtn.addRule(RelativeLayout.CENTER_HORIZONTAL);
        sendComandBtn.setBackground(ResourceUtil.createRoundRect(this, getResources()
                .getColor(R.color.gift_tab_bg), 1, 0, 45));
        feedbackLayout.addView(sendComandBtn, -1,
                RelativeLayout.BELOW, titleView.getId());
        sendComandBtn.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // Joins the texts of the checked rows with commas, in row order. For example, with
                // rows one and three checked, the result is the first text, a comma, then the
                // third text.
                StringBuffer problem = new StringBuffer();
                if ("true".equals(radio.getTag()))
                    problem.append(notReceiveCheckCodeText.getText());
                if ("true".equals(radio2.getTag())) {
                    if (problem.length() > 0) {
                        problem.append("," + notReceiveCheckCodeText2.getText());
                    } else {
                        problem.append(notReceiveCheckCodeText2.getText());
                    }
                }
                if ("true".equals(radio3.getTag())) {
                    if (problem.length() > 0) {
                        problem.append("," + notReceiveCheckCodeText3.getText());
                    } else {
                        problem.append(notReceiveCheckCodeText3.getText());
                    }
                }
                // With nothing checked, only the not_select_problem toast appears and no request
                // is made.
                if (problem.toString().length() == 0) {
                    Toasts.showToast(RegistByPhoneActivity.this,
                            ResourceUtil.getString(R.string.not_select_problem)
                            , titleView.getHeight() + 24);
                    return;
                }
                // Sends the joined text through addUserShield with 1 as the second argument and
                // null as the last. Failure shows send_fail and success shows
                // submitted_thanks_feedback.
                BusinessProvider.getChatBusiness().addUserShield(problem.toString(), 1,
                        new IBusinessListener<IBaseBusinessResult>() {

                    @Override
                    public void onLoading(Object param) {

                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object param) {
                        Toasts.showToast(
                                RegistByPhoneActivity.this,
                                ResourceUtil
                                        .getString(R.string.send_fail),
                                titleView.getHeight() + 24);
                    }

                    @Override
                    public void onLoadComplete(IBaseBusinessResult result, Object param) {
                        Toasts.showToast(
                                RegistByPhoneActivity.this,
                                ResourceUtil
                                        .getString(R.string.submitted_thanks_feedback),
                                titleView.getHeight() + 24);
                    }
                }, null);
            }
        });
        UILinearLayout phoneLayout = new UILinearLayout(this);
        phoneLayout.setId(38);
        phoneLayout.setLayout(0, 30, 692, 104);
        phoneLayout.setGravity(Gravity.CENTER);
        phoneLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        phoneLayout.setBackground(ResourceUtil.createRoundRect(this, getResources()
                .getColor(R.color.gift_tab_bg), 1, 0, 45));
        // The phone row is centred and placed below the submit button by id.
        feedbackLayout.addView(phoneLayout,
                RelativeLayout.CENTER_HORIZONTAL,
                feedbackLayout.getId(),
                RelativeLayout.BELOW,
                sendComandBtn.getId());
        final UITextView phoneBtn = new UITextView(this);
        phoneBtn.setId(39);
        phoneBtn.setLayout(30, 0, -2, -2);
        phoneBtn.setGravity(Gravity.CENTER_VERTICAL);
        phoneBtn.setText(ResourceUtil.getString(R.string.tel_kefu));
        TextStyler.applyStyle(phoneBtn, 5);
        phoneBtn.setGravity(Gravity.CENTER);
        phoneLayout.addView(phoneBtn);
        phoneLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // ACTION_DIAL opens the dialer with the tel_kefu text filled in as the number, and
                // the user still places the call. FLAG_ACTIVITY_NEW_TASK is set on the intent.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phoneBtn.getText().toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // initThirdAccountView creates bottomLayout, so it must run before the visibility check.
        // With showBottom false the row becomes INVISIBLE, which keeps its space in the layout.
        initThirdAccountView();
        if (!showBottom && bottomLayout != null) {
            bottomLayout.setVisibility(View.INVISIBLE);
        } else if (bottomLayout != null) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    private void removeLayouts() {
        // Detaches the form views from root without discarding them, so restoreLayouts can add the
        // same objects back. The null checks cover views that were never built.
        if (formLayout != null) {
            root.removeView(formLayout.getView());
        }
        if (tabLayout != null) {
            root.removeView(tabLayout.getView());
        }
        if (thirdLayout != null) {
            root.removeView(thirdLayout.getView());
        }
        if (submitButton != null) {
            root.removeView(submitButton.getView());
        }
        if (checkPhoneErrorView != null) {
            root.removeView(checkPhoneErrorView.getView());
        }
    }

    private void restoreLayouts() {
        // Undoes removeLayouts. It recomputes the title and stepCount with the same branches as
        // initTitleBar, removes the feedback page and re-adds the saved views. The tab labels are
        // not rebuilt.
        submitting = false;
        if (from != null && from.equals("regist") && !"isThridLogin".equals(errorCode)) {
            titleView.setTitle(ResourceUtil.getString(R.string.phoneRegist));
            stepCount = 3;
        } else if ("scancode".equals(from)) {
            titleView.setTitle(ResourceUtil.getString(R.string.bind_phone));
            stepCount = 3;
        } else if ("isThridLogin".equals(errorCode)) {
            // A loginType of -1 means the type extra was absent, which gives the checkPhoneNumber
            // title. Any other value gives bunding.
            titleView.setTitle(ResourceUtil.getString(-1 != loginType ? R.string.bunding : R.string.checkPhoneNumber));
            stepCount = 3;
        } else if (errorCode != null && errorCode.equals("1")) {
            titleView.setTitle(ResourceUtil.getString(R.string.checkPhoneNumber));
            tabTitles = new String[]{
                    ResourceUtil.getString(R.string.putInPhoneNumber),
                    ResourceUtil.getString(R.string.putInCode)};
            stepCount = 2;
        } else {
            titleView.setTitle(ResourceUtil.getString(R.string.bunding));
            tabTitles = new String[]{
                    ResourceUtil.getString(R.string.putInPhoneNumber),
                    ResourceUtil.getString(R.string.putInCode)};
            stepCount = 2;
        }

        if (feedbackLayout != null) {
            root.removeChild(feedbackLayout);
        }
        if (formLayout != null) {
            root.addView(formLayout.getView());
        }
        if (tabLayout != null) {
            root.addView(tabLayout.getView());
        }
        if (thirdLayout != null) {
            root.addView(thirdLayout.getView());
        }

        if (submitButton != null) {
            root.addView(submitButton.getView());
        }
        if (checkPhoneErrorView != null) {
            root.addView(checkPhoneErrorView.getView());
        }
    }

    private void initCountryPicker() {
        // Builds the country list and its mask below the title bar, both hidden at first. A tap on
        // a row writes "+code" and the country name into the phone step, then closes both. A tap
        // on the mask also closes both. Both paths reset countryListState to 0, so the next tap on
        // the country row opens the list again.
        countryList = new RecyclerViewWithData<HashMap<String, String>>(this);
        countryList.setLayout(70,
                -2, 610, 920);
        countryList.setBackground(getResources().getDrawable(R.drawable.k40_zc_tk));
        countryList.setLeftMargin(70);
        countryList.setTopMargin(292);
        countryList.setPadding(32, 32, 9, 9);
        countryList.setVisibility(View.GONE);
        // Disabled mode is set on the list, and it only ever shows the fixed countryItems.
        countryList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        countryList.setLayoutManager(new LinearLayoutManager(this));
        countryList
                .setItemWithTypeListener(new IListViewItemWithTypeListener<HashMap<String, String>>() {

                    @Override
                    public IUIListItem<HashMap<String, String>> createItem(int arg0) {
                        final CountryListItem pickerItem = new CountryListItem(
                                getBaseContext());
                        pickerItem.setOnClickListener(new IUIViewBase.OnClickListener() {
                            @Override
                            public void onClick(IUIViewBase v) {
                                // The item's position indexes countryItems, the same list added to
                                // the recycler below. For example, a row whose code entry is 86
                                // sets the code view to "+86".
                                String countrycode = countryItems.get(pickerItem
                                        .getPosition()).get("code");
                                String countryname = countryItems.get(pickerItem
                                        .getPosition()).get("country");
                                Logger.debug("index==", "==" + pickerItem.getPosition());
                                // The name is written only when a code was found for that
                                // position.
                                if (countrycode != null) {
                                    countryCodeView.setText("+" + countrycode);
                                    if (countryname != null) {
                                        countryNameView.setText(countryname);
                                    }
                                }
                                countryList.setVisibility(View.GONE);
                                countryListMask.setVisibility(View.GONE);
                                countryListState = 0;
                            }
                        });
                        return pickerItem;
                    }

                    @Override
                    public int getItemType(HashMap<String, String> t) {
                        // Every row reports the same item type, 1.
                        return 1;
                    }

                    @Override
                    public int getItemTypeCount() {

                        return countryItems.size();
                    }
                });
        // The mask is added to root before the list, so the list is drawn above it and keeps its
        // own taps.
        countryListMask = new UILinearLayout(this);
        countryListMask.setId(44);
        countryListMask.setSize(1080, 1788);
        countryListMask.setVisibility(View.GONE);
        countryListMask.setBackgroundColor(Color.TRANSPARENT);
        root.addView(countryListMask, -1,
                RelativeLayout.BELOW, titleView.getId());
        countryListMask.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                countryListMask.setVisibility(View.GONE);
                countryList.setVisibility(View.GONE);
                countryListState = 0;
            }
        });
        root.addView(countryList, -1,
                RelativeLayout.BELOW, titleView.getId());
        // Items are added only after both views are attached. countryItems must already be filled
        // by loadCountryList, or addItems receives null.
        countryList.notifyDataSetChanged();
        countryList.addItems(countryItems);
    }

    /**
     * 检查后台开关情况
     */
    private void checkSystemSwitch() {
        // The loading dialog shows while the switch loads. On success, the switch model and a
        // loaded flag are stored in the login model and shareSmsOff is copied. On failure, only
        // the loaded flag is cleared, so shareSmsOff stays -1 and codes keep going through the
        // server.
        BusinessFactory.getInstance().getLoginCorrelationBusiness().loadSystemSwitch(
                new IBusinessListener<ISystemSwitchResult>() {

            @Override
            public void onLoading(Object param) {
                showLoadingDialog();

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object param) {
                hideLoadingDialog();
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager()
                        .getLoginModel().setLoaded(false);
            }

            @Override
            public void onLoadComplete(ISystemSwitchResult result, Object param) {
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager()
                        .getLoginModel().setSwitchModel(result.getSystemSwitch());
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager()
                        .getLoginModel().setLoaded(true);
                shareSmsOff = result.getSystemSwitch().getShareSMSOff();
                // The SMS SDK and its Handler are set up only for the value 1, which is the only
                // value sendCode routes to SMSController.
                if (shareSmsOff > 0 && shareSmsOff == 1) {
                    initSmsSdk();
                }
                hideLoadingDialog();
            }
        }, null);
    }

    // 切换到输入验证码步骤
    private void showCommitCodeStep() {
        // Reached after a code is sent: from handleMessage on the SMSController path, or from
        // onPhoneRegistStatus with status 0 on the server path. The button turns grey and shows
        // commitCode, the error link appears, tab 1 is highlighted, the third-party panel hides,
        // and the form becomes the code step.
        submitButton.setBackground(ResourceUtil.createRoundRect(getBaseContext(), getResources().getColor(R.color.color_cccccc), 2, getResources().getColor(R.color.color_cccccc), 90));
        submitButton.setText(ResourceUtil.getString(R.string.commitCode));
        checkPhoneErrorView.setVisible(true);

        for (int i = 0; i < tabViews.length; i++) {
            if (i == 1) {
                TextStyler.applyStyle(tabViews[i], 11);
            } else {
                TextStyler.applyStyle(tabViews[i], 9);
            }
        }
        // Clears the phone-step views before initCodeStep adds the code field. initCodeStep also
        // starts the countdown.
        formLayout.removeAllViews();
        setContentVisible(false);
        initCodeStep();
    }

    private void showLoadingDialog() {
        // Checks the showing state before show, so repeated onLoading callbacks do not show the
        // dialog twice.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoadingDialog() {
        // Dismisses only when the dialog is showing, so both the failure and success paths can
        // call this.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();

        }
    }

    // 开始重新发送倒计时
    void startCountdown() {
        // Cancels any earlier timer and task first, so two countdowns never tick at once on the
        // same button.
        if (timer != null) {
            timer.cancel();
        }
        // The Timer runs on a daemon thread, so it cannot keep the process alive by itself.
        timer = new Timer(true);
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick is posted to the main thread, because updateCountdown changes views.
                MainThreadDispatcher.postTask(new Runnable() {

                    @Override
                    public void run() {
                        updateCountdown();
                    }
                });
            }
        };

        // The first tick fires at once, then one fires every 1000 ms until updateCountdown or
        // onDestroy cancels it.
        timer.schedule(timerTask, 0, 1000);
    }

    public void loginWithPlatform(int which) {
        String platformName = "";
        // Indexes 0, 1 and 2 map to Wechat, QQ and SinaWeibo, the same order as shareIcons. Any
        // other index returns without showing a dialog.
        switch (which) {
            case 0:
                // Only Wechat is checked for an installed client. When it is missing, only the
                // weixinTip toast is shown.
                if (!ShareHelper.isClientInstalled(Wechat.NAME)) {
                    Toasts.showToast(RegistByPhoneActivity.this,
                            ResourceUtil.getString(R.string.weixinTip));
                    return;
                }
                showLoginDialog();
                platformName = Wechat.NAME;
                break;
            case 1:
                showLoginDialog();
                platformName = QQ.NAME;
                break;
            case 2:
                showLoginDialog();
                platformName = SinaWeibo.NAME;
                break;
            default:
                return;
        }
        // Once authorization starts, the progress dialog stays up until shareListener, onPause or
        // onResume closes it.
        ShareHelper.authorizePlatform(platformName, getApplicationContext(),
                shareListener);
    }

    public void initTitleBar() {
        // Chooses the title and stepCount from from, errorCode and loginType. For example,
        // from=regist with errorcode=isThridLogin skips the first branch and lands in the
        // third-party branch, which still uses 3 steps. It must run before initTabs, which reads
        // stepCount.
        titleView = new TitleBarView(this,
                IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setId(200);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        if (from != null && from.equals("regist") && !"isThridLogin".equals(errorCode)) {
            titleView.setTitle(ResourceUtil.getString(R.string.phoneRegist));
            stepCount = 3;
        } else if ("scancode".equals(from)) {
            stepCount = 3;
            titleView.setTitle(ResourceUtil.getString(R.string.bind_phone));
        } else if (errorCode != null && "isThridLogin".equals(errorCode)) {

            if (-1 != loginType) {
                titleView.setTitle(ResourceUtil.getString(R.string.bunding));
            } else {
                titleView.setTitle(ResourceUtil.getString(R.string.checkPhoneNumber));
            }
            stepCount = 3;
        } else if ("1".equals(errorCode)) {
            titleView.setTitle(ResourceUtil.getString(R.string.checkPhoneNumber));
            tabTitles = new String[]{
                    ResourceUtil.getString(R.string.putInPhoneNumber),
                    ResourceUtil.getString(R.string.putInCode)};
            stepCount = 2;
        } else {
            // 绑定手机号
            titleView.setTitle(ResourceUtil.getString(R.string.bunding));
            tabTitles = new String[]{
                    ResourceUtil.getString(R.string.putInPhoneNumber),
                    ResourceUtil.getString(R.string.putInCode)};
            stepCount = 2;
        }
        // The id 200 set above is replaced with 31 before the bar is added, and later views use 31
        // as their anchor.
        titleView.setId(31);
        root.addView(titleView);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

            @Override
            public void onRightClick(IUIViewBase view) {

            }

            @Override
            public void onLeftClick(IUIViewBase view) {
                // While the feedback page is up, back returns to the form. Otherwise three cases
                // apply. Binding with -301 or -302 logs out, calls requestCode and stops page
                // loading. The isThridLogin flow with showBottom logs out and shows the success
                // page. Every other case only calls requestCode.
                if (submitting) {
                    restoreLayouts();
                } else {
                    if ("binding".equals(from) && ("-301".equals(errorCode) || "-302".equals(errorCode))) {
                        KaraokeFactory.getInstance().getLoginFactory().getLoginManager().logout();
                        controller.requestCode();
                        pageSwitcher.stopLoading();
                    } else if (errorCode != null && errorCode.equals("isThridLogin") && showBottom) {
                        // 第三方直接登录
                        KaraokeFactory.getInstance().getLoginFactory().getLoginManager().logout();
                        controller.requestCode();
                        pageSwitcher.showSuccessPage();
                    } else {
                        controller.requestCode();
                    }
                }
            }
        });
    }

    public void initTabs() {
        // Builds stepCount tab labels from tabTitles, with an arrow image between consecutive
        // labels. Three steps give label, arrow, label, arrow, label.
        tabLayout = new UILinearLayout(this);
        tabLayout.setId(4055);
        tabLayout.setSize(-1,
                90);
        tabLayout.setPadding(72, 72, 0, 0);
        tabLayout.setVertical(false);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
        tabLayout.setGravity(17);
        root.addView(tabLayout,
                -1,
                RelativeLayout.BELOW, titleView.getId());
        tabViews = new UITextView[stepCount];
        for (int i = 0; i < stepCount; i++) {
            tabViews[i] = new UITextView(this);
            tabViews[i].setId(
                    i + 4011);
            tabViews[i].setSize(-2, -2);
            tabViews[i].setText(tabTitles[i]);
            tabViews[i].setGravity(Gravity.CENTER);
            // Style 9 is applied to every label first. Index 0 then switches to 11 below, so the
            // first step starts highlighted.
            TextStyler.applyStyle(tabViews[i], 9);// 转换颜色
            tabLayout.addView(tabViews[i], 1, Gravity.CENTER_VERTICAL);
            if (i <= 0) {
                TextStyler.applyStyle(tabViews[i], 11);// 转换颜色
            }
            if (i < stepCount - 1) {
                IUIImageView arrowView = new UIImageView(this);
                arrowView.setId(
                        i + 4059);
                arrowView.setSize(-2, -2);
                // A left margin of -10 pulls each arrow slightly into the label before it.
                arrowView.setLeftMargin(-10);
                arrowView.setImageDrawable(getResources().getDrawable(R.drawable.k40_ljzc_yjt));
                tabLayout.addView(arrowView, 1, Gravity.CENTER_VERTICAL);
            }
        }
    }

    public void initPhoneStep() {
        // Fills formLayout with the country selector, the phone field with its clear button, and
        // the terms row. The views keep fixed ids so RelativeLayout rules can stack them: line2
        // below the country row, the phone row below line2, and line3 below the phone row.
        codeLayout = new UIRelativeLayout(this);
        codeLayout.setId(33);
        codeLayout.setSize(-1, -2);
        formLayout.addView(codeLayout);

        //选择国家代码区
        UILinearLayout containnerLy = new UILinearLayout(this);
        containnerLy.setLayout(90, 0, -1, -2);
        containnerLy.setId(212);
        containnerLy.setLeftMargin(6);
        containnerLy.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        containnerLy.setVertical(false);
        codeLayout.addView(containnerLy,
                -1,
                RelativeLayout.CENTER_HORIZONTAL,
                codeLayout.getId(), -1,
                codeLayout.getId());
        DividerView line2 = new DividerView(this);
        line2.setId(34);
        line2.setSize(-1, 1);
        line2.setTopMargin(38);
        line2.setBottomMargin(38);
        line2.setBackgroundColor(0xFFdddddd);
        codeLayout.addView(line2,
                -1,
                RelativeLayout.CENTER_HORIZONTAL,
                codeLayout.getId(), RelativeLayout.BELOW,
                containnerLy.getId());
        // 手机号码输入区
        UILinearLayout containnerLyt = new UILinearLayout(this);
        containnerLyt.setSize(-1, -2);
        containnerLyt.setId(213);
        containnerLyt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        containnerLyt.setVertical(false);
        codeLayout.addView(containnerLyt,
                -1,
                RelativeLayout.CENTER_HORIZONTAL,
                codeLayout.getId(), RelativeLayout.BELOW,
                line2.getId());
        DividerView line3 = new DividerView(this);
        line3.setId(36);
        line3.setSize(-1, 1);
        line3.setTopMargin(38);
        line3.setBackgroundColor(0xFFdddddd);
        codeLayout.addView(line3,
                -1,
                RelativeLayout.CENTER_HORIZONTAL,
                codeLayout.getId(), RelativeLayout.BELOW,
                containnerLyt.getId());
        // 区号区域
        countryCodeView = new UITextView(this);
        countryCodeView.setId(39000);
        countryCodeView.setSize(-2, -2);
        countryCodeView.setPaddingAll(0);
        // +86 is the code used until the picker sets another one. The submit handler reads this
        // text back as the country code.
        countryCodeView.setText("+86");
        ((TextView) countryCodeView.getView())
                .setCompoundDrawables(null, null, null, null);
        containnerLy.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                // Hides the keyboard, then toggles the list using countryListState. Nothing
                // happens while the list reports that it is refreshing.
                hideKeyboard();
                if (countryList != null && !countryList.isRefreshing()) {
                    if (countryListState == 0) {
                        countryList.setVisibility(View.VISIBLE);
                        countryListMask.setVisibility(View.VISIBLE);
                        countryList.notifyDataSetChanged();
                        countryListState = 1;
                    } else {
                        countryList.setVisibility(View.GONE);
                        countryListMask.setVisibility(View.GONE);
                        countryListState = 0;
                    }
                }
            }
        });
        TextStyler.applyStyle(countryCodeView, 39);
        countryCodeView.setBackgroundColor(Color.TRANSPARENT);
        containnerLy.addView(countryCodeView);
        // 选择国家名的区域
        countryNameView = new UITextView(this);
        countryNameView.setSize(-2, -2);
        countryNameView.setPadding(20, 0, 0, 0);
        TextStyler.applyStyle(countryNameView, 39);
        countryNameView.setBackgroundColor(Color.TRANSPARENT);
        countryNameView.setText(ResourceUtil.getString(R.string.nameCountry));
        containnerLy.addView(countryNameView);
        UIImageView right_arrow = new UIImageView(this);
        right_arrow.setSize(-2, -2);
        right_arrow.setGravity(Gravity.BOTTOM);
        right_arrow.setImageResource(R.drawable.k40_tongyong_xxjt_hs_dj);
        containnerLy.addView(right_arrow);
        // 手机号输入区域图标
        UIImageView phoneLabel = new UIImageView(this);
        phoneLabel.setSize(-2, -2);
        phoneLabel.setLeftMargin(24);
        phoneLabel.setImageResource(R.drawable.phoneregist_inputnum);
        containnerLyt.addView(phoneLabel);
        // 手机号输入
        phoneInput = new EditTextView(this);
        phoneInput.setId(37);
        phoneInput.setSize(-1, -1);
        phoneInput.setPaddingAll(0);
        ((EditText) phoneInput.getView()).setCompoundDrawables(null,
                null, null, null);
        phoneInput.setHint(ResourceUtil.getString(R.string.phoneHint));
        // The limit is 11 here; onCreate later calls setMaxLength(20) on this same field.
        phoneInput.setMaxLength(11, new IUIInputLimitListener() {
            @Override
            public void onLimitReached() {
            }
        });
        phoneInput.setNumberInput();
        TextStyler.applyStyle(phoneInput, 39);
        phoneInput.setHintTextColor(Color.DKGRAY);
        phoneInput.setBackgroundColor(Color.TRANSPARENT);
        phoneInput.setSingleLine();
        phoneInput.setPadding(26, 0, 0, 0);
        containnerLyt.addView(phoneInput,
                1, Gravity.CENTER);
        clearButton = new UIImageView(this);
        clearButton.setId(440);
        clearButton.setSize(-2, -2);
        clearButton.setImageDrawable(getResources().getDrawable(
                R.drawable.k40_tongyong_srkqk_dj));
        // Starts invisible and appears through onCreate's text watcher once the field has text.
        clearButton.setVisibility(View.INVISIBLE);
        containnerLyt.addView(clearButton);
        clearButton.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                // Clearing the text fires onCreate's watcher, which hides this button again and
                // greys the submit button.
                phoneInput.setText("");
            }
        });

        UILinearLayout checkTerms = new UILinearLayout(this);
        checkTerms.setVertical(false);
        checkTerms.setId(53);
        checkTerms.setSize(-1, -2);
        checkTerms.setGravity(Gravity.TOP);
        checkTerms.setTopMargin(40);
        checkTerms.setLeftMargin(24);
        checkTerms.setLayout(0, 26, -2, -1);
        formLayout.addView(checkTerms);

        final IUIImageView icon = new UIImageView(this);
        icon.setId(54);
        icon.setSize(46, 46);
        icon.setImageDrawable(getResources().getDrawable(R.drawable.k40_tongyong_gxtb_dj));
        checkTerms.addView(icon, 0, 1);

        // The switch model may not be loaded yet, so communityTerms can still be null here, and
        // the label falls back to a resource string.
        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager()
                .getLoginModel().getSwitchModel() != null) {
            communityTerms = KaraokeFactory.getInstance().getLoginFactory()
                    .getLoginManager().getLoginModel().getSwitchModel().getCommunityTerms();
        }

        UITextView tv1 = new UITextView(this);
        tv1.setLayout(30, 256, -2,
                54);
        tv1.setText("同意《");
        TextStyler.applyStyle(tv1, 9);
        tv1.setGravity(Gravity.CENTER);
        checkTerms.addView(tv1, 0, 1);
        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager()
                .getLoginModel().getSwitchModel() != null) {
            communityTerms = KaraokeFactory.getInstance().getLoginFactory()
                    .getLoginManager().getLoginModel().getSwitchModel().getCommunityTerms();
        }

        communityTermsView = new UITextView(this);
        communityTermsView.setLayout(0, 256, -2,
                54);
        // Without a loaded entry, the label shows the aboutUsActivity_tlsqsytk string followed by
        // the closing bracket.
        communityTermsView
                .setText((communityTerms == null ? ResourceUtil
                        .getString(R.string.aboutUsActivity_tlsqsytk) : communityTerms
                        .getName())
                        + "》");
        TextStyler.applyStyle(communityTermsView, 11);
        communityTermsView.setGravity(Gravity.CENTER);
        checkTerms.addView(communityTermsView, 0, 1);
        communityTermsView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase arg0) {
                RequestParams fp = new RequestParams();
                fp.put("common", DeviceInfo.buildRequestJson());
                // Re-reads the terms entry in case the switch model arrived after the form was
                // built.
                if (communityTerms == null && KaraokeFactory.getInstance().getLoginFactory().getLoginManager()
                        .getLoginModel().getSwitchModel() != null) {
                    communityTerms = KaraokeFactory.getInstance().getLoginFactory()
                            .getLoginManager().getLoginModel().getSwitchModel().getCommunityTerms();
                }
                // With no entry, it opens rule.html from the app's files directory, using the
                // aboutUsActivity_tlsqsytk title.
                if (communityTerms == null) {
                    new ActivityPageSwitcher(RegistByPhoneActivity.this).closePageUrlPair("file:" + getFilesDir() + java.io.File.separator + "rule.html",
                            ResourceUtil.getString(R.string.aboutUsActivity_tlsqsytk));
                    return;
                }
                // The entry's reqUrl becomes interfaceKey. Together with the common device JSON,
                // it is signed for the redirect action and appended to that action's host URL.
                String interfaceKey = communityTerms.getReqUrl();
                fp.put("interfaceKey", interfaceKey);
                String url2 = ServerUrls.getHost("/tian/help/redirect.action") + RequestSigner.sign(fp, "/tian/help/redirect.action");

                new ActivityPageSwitcher(RegistByPhoneActivity.this).closePageUrlPair(url2,
                        ResourceUtil.getString(R.string.aboutUsActivity_tlsqsytk));
            }
        });

        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager()
                .getLoginModel().getSwitchModel() != null) {
            privatePolicy = KaraokeFactory.getInstance().getLoginFactory()
                    .getLoginManager().getLoginModel().getSwitchModel().getUserPrivatePolicy();
        }

        UITextView tv2 = new UITextView(this);
        tv2.setLayout(0, 256, -2,
                54);
        tv2.setText("和《");
        TextStyler.applyStyle(tv2, 9);
        tv2.setGravity(Gravity.CENTER);
        checkTerms.addView(tv2, 0, 1);

        privacyPolicyView = new UITextView(this);
        privacyPolicyView.setLayout(0, 336, -2,
                54);
        // Uses the same fallback string as the terms link when no policy has loaded.
        privacyPolicyView.setText((privatePolicy == null ? ResourceUtil
                .getString(R.string.aboutUsActivity_tlsqsytk) : privatePolicy.getName())
                + "》");
        TextStyler.applyStyle(privacyPolicyView, 11);
        privacyPolicyView.setGravity(Gravity.CENTER);
        checkTerms.addView(privacyPolicyView, 0, 1);
        privacyPolicyView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase arg0) {
                RequestParams fp = new RequestParams();
                fp.put("common", DeviceInfo.buildRequestJson());
                // The lookup works like the terms link, but the local fallback is private.html
                // with the aboutUsActivity_tlyszc title, and the remote page is titled with the
                // policy's name.
                if (privatePolicy == null && KaraokeFactory.getInstance().getLoginFactory().getLoginManager()
                        .getLoginModel().getSwitchModel() != null) {
                    privatePolicy = KaraokeFactory.getInstance().getLoginFactory()
                            .getLoginManager().getLoginModel().getSwitchModel().getUserPrivatePolicy();
                }
                if (privatePolicy == null) {
                    new ActivityPageSwitcher(RegistByPhoneActivity.this).closePageUrlPair("file:" + getFilesDir() + java.io.File.separator + "private.html",
                            ResourceUtil.getString(R.string.aboutUsActivity_tlyszc));
                    return;
                }
                String interfaceKey = privatePolicy.getReqUrl();
                fp.put("interfaceKey", interfaceKey);
                String url2 = ServerUrls.getHost("/tian/help/redirect.action") + RequestSigner.sign(fp, "/tian/help/redirect.action");

                new ActivityPageSwitcher(RegistByPhoneActivity.this).closePageUrlPair(
                        url2,
                        privatePolicy == null ? ResourceUtil
                                .getString(R.string.aboutUsActivity_tlsqsytk) : privatePolicy.getName());
            }
        });

    }

    public void initCodeStep() {
        // Builds the code step: an icon, the code field between the icon and a resend button, a
        // divider, and a hint naming the number the code went to. The field is stored in
        // phoneInput, replacing the phone field, so every later read of phoneInput returns the
        // code.
        codeLayout = new UIRelativeLayout(this);
        codeLayout.setId(33);
        codeLayout.setSize(-1, 128);
        formLayout.addView(codeLayout);

        final UIImageView passwordTip = new UIImageView(this);
        passwordTip.setSize(-2, -2);
        passwordTip.setId(523);
        passwordTip.setPadding(24, 28, 0, 0);
        passwordTip.setImageResource(R.drawable.regist_phone_yzm);
        codeLayout.addView(passwordTip,
                -1,
                RelativeLayout.ALIGN_PARENT_LEFT,
                codeLayout.getId(), RelativeLayout.CENTER_VERTICAL,
                codeLayout.getId());
        //重新发送提示view
        resendButton = new UITextView(this);
        resendButton.setId(38);
        resendButton.setSize(215,
                -2);
        resendButton.setPaddingAll(15);
        resendButton.setText(ResourceUtil.getString(R.string.oneMinResend));
        resendButton.setGravity(Gravity.CENTER);
        TextStyler.applyStyle(resendButton, 13);// 转换颜色
        resendButton.setBackground(ShapeDrawables.createStrokedRoundRect(45, 0, 2,
                Color.LTGRAY));
        codeLayout.addView(resendButton,
                -1,
                RelativeLayout.ALIGN_PARENT_RIGHT,
                codeLayout.getId(), RelativeLayout.CENTER_VERTICAL,
                codeLayout.getId());
        // Resends to the number captured on submit, with the country code currently shown. It goes
        // through sendCode, so the SMS switch still applies. On the server path, a non-zero
        // onPhoneRegistStatus disables the button and restarts the countdown.
        resendButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase arg0) {
                Logger.debug("foreigh", phoneNumber + "===");
                String cycode = countryCodeView.getText().toString().trim();
                Logger.debug("cycode", "" + cycode);
                sendCode(phoneNumber, 0, 0, cycode);
            }
        });
        // Disabled until updateCountdown reaches zero and enables it.
        resendButton.setEnabled(false);
        // 验证码输入区
        phoneInput = new EditTextView(this);
        phoneInput.setId(37);
        phoneInput.setSize(-1, -1);
        phoneInput.setHint(ResourceUtil.getString(R.string.emailCodeHint));
        TextStyler.applyStyle(phoneInput, 39);// 转换颜色
        phoneInput.setHintTextColor(Color.DKGRAY);
        phoneInput.setPaddingAll(0);
        phoneInput.setSingleLine();
        phoneInput.setNumberInput();
        phoneInput.setBackgroundColor(Color.TRANSPARENT);
        codeLayout.addView(phoneInput,
                -1,
                RelativeLayout.LEFT_OF,
                resendButton.getId(), RelativeLayout.RIGHT_OF,
                passwordTip.getId());
        // Focus moves to the code field so the user can type the code straight away.
        phoneInput.requestFocus();
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The submit button is coloured and enabled only while the code field has text.
                // The handler's blank check still catches a code of spaces.
                if (s.length() > 0) {
                    submitButton.setBackground(ResourceUtil.createRoundRect(getBaseContext(), getResources().getColor(R.color.gift_tab_bg), 2, getResources().getColor(R.color.gift_tab_bg), 90));
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setBackground(ResourceUtil.createRoundRect(getBaseContext(), getResources().getColor(R.color.color_cccccc), 2, getResources().getColor(R.color.color_cccccc), 90));
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The code field accepts at most 10 characters.
        phoneInput.setMaxLength(10, new IUIInputLimitListener() {
            @Override
            public void onLimitReached() {
            }
        });
        // Starts the 60-second resend countdown as soon as the code step is built.
        startCountdown();
        DividerView line2 = new DividerView(this);
        line2.setId(342);
        line2.setSize(-1,
                1);
        line2.setBackgroundColor(0xFFdddddd);
        formLayout.addView(line2);

        IUIRelativeLayout hintLayout = new UIRelativeLayout(this);
        hintLayout.setId(53);
        hintLayout.setSize(-1,
                120);
        hintLayout.setGravity(Gravity.CENTER_VERTICAL);
        formLayout.addView(hintLayout);

        final UITextView sendCodeHintTxt = new UITextView(this);
        sendCodeHintTxt.setId(35);
        sendCodeHintTxt.setLayout(8, 0,
                -2,
                -2);
        // phoneNumber is the value captured when the code was requested, so the hint matches the
        // number the code went to.
        final String checkPhone = ResourceUtil
                .getString(R.string.codeHadSendPhone) + phoneNumber;
        sendCodeHintTxt.setText(checkPhone);
        TextStyler.applyStyle(sendCodeHintTxt, 3);
        hintLayout.addView(sendCodeHintTxt,
                -1,
                RelativeLayout.ALIGN_PARENT_LEFT,
                hintLayout.getId(), RelativeLayout.CENTER_VERTICAL,
                hintLayout.getId());

    }

    public void initPasswordStep() {
        // Replaces the code step with a password field and a confirmation field. Each sits in its
        // own layout, so a failed check can shake the right one. Both are password inputs, and the
        // first one takes focus.
        passwordLayout = new UIRelativeLayout(this);
        passwordLayout.setId(33);
        passwordLayout.setSize(-1,
                -2);
        formLayout.addView(passwordLayout);

        UIImageView passwordTip = new UIImageView(this);
        passwordTip.setId(543);
        passwordTip.setSize(-2,
                -2);
        passwordTip
                .setPadding(10, 22, 0, 0);
        passwordTip.setImageResource(R.drawable.regist_password);
        passwordLayout.addView(passwordTip,
                -1,
                RelativeLayout.ALIGN_PARENT_LEFT,
                passwordLayout.getId(), RelativeLayout.CENTER_VERTICAL,
                passwordLayout.getId());

        passwordInput = new EditTextView(this);
        passwordInput
                .setId(565);
        passwordInput.setSize(-1,
                128);

        passwordInput.setHint(ResourceUtil.getString(R.string.emailPwdHint));
        TextStyler.applyStyle(passwordInput, 39);
        passwordInput.setHintTextColor(Color.DKGRAY);
        passwordInput.setPaddingAll(0);
        passwordInput.setSingleLine();
        passwordInput.setPasswordInput();
        passwordInput.setBackgroundColor(Color.TRANSPARENT);
        passwordLayout.addView(passwordInput,
                -1,
                RelativeLayout.RIGHT_OF,
                passwordTip.getId());
        passwordInput.requestFocus();
        DividerView line2 = new DividerView(this);
        line2.setId(343);
        line2.setSize(-1,
                1);
        line2.setBackgroundColor(0xFFdddddd);
        passwordLayout.addView(line2,
                -1,
                RelativeLayout.BELOW,
                passwordInput.getId());
        // Uses the same id, 33, as passwordLayout. The form is a vertical linear layout, so both
        // are stacked in the order they are added.
        confirmPasswordLayout = new UIRelativeLayout(this);
        confirmPasswordLayout.setId(33);
        confirmPasswordLayout.setSize(-1,
                -2);
        formLayout.addView(confirmPasswordLayout);

        confirmPasswordInput = new EditTextView(this);
        confirmPasswordInput
                .setId(96);
        confirmPasswordInput.setSize(-1,
                128);
        confirmPasswordInput.setHint(ResourceUtil.getString(R.string.rePutPwd));
        TextStyler.applyStyle(confirmPasswordInput, 39);
        confirmPasswordInput.setHintTextColor(Color.DKGRAY);
        // A left padding of 70 lines the confirmation text up with the first field, which sits to
        // the right of an icon.
        confirmPasswordInput.setPadding(70, 0, 0, 0);
        confirmPasswordInput.setSingleLine();
        confirmPasswordInput.setPasswordInput();
        confirmPasswordInput.setBackgroundColor(Color.TRANSPARENT);
        confirmPasswordLayout.addView(confirmPasswordInput);

        DividerView line3 = new DividerView(this);
        line3.setId(97);
        line3.setSize(-1,
                2);
        line3.setBackgroundColor(0xFFdddddd);
        confirmPasswordLayout.addView(line3,
                -1,
                RelativeLayout.BELOW,
                confirmPasswordInput.getId());

    }

    public void updateCountdown() {
        // Runs once per tick on the main thread. For example, the ticks at 0 s through 59 s show
        // 60 down to 1. The tick at 60 s sees 0, stops the timer, resets the count to 60, and
        // turns the button into an enabled, blue reSend button.
        if (resendCountdown > 0) {
            resendButton.setText(resendCountdown + ResourceUtil.getString(R.string.reSendSencond));
            resendButton.setBackgroundResource(
                    R.drawable.k40_ugc_bt_wdj);
            TextStyler.applyStyle(resendButton, 13);// 转换颜色
            resendCountdown--;
        } else {
            if (timerTask != null) {
                timerTask.cancel();
            }
            timer.cancel();

            // Resetting here means the next startCountdown begins again from 60.
            resendCountdown = 60;
            resendButton.setEnabled(true);
            resendButton.setText(ResourceUtil.getString(R.string.reSend));
            resendButton.setTextColor(Color.WHITE);
            resendButton.setBackground(ShapeDrawables.createRoundedRect(45,
                    0xFF2FB8FC));
        }
    }

    public void hideKeyboard() {
        // getCurrentFocus returns null when no view has focus. The catch absorbs the resulting
        // exception, so the call then does nothing.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // arg1 carries the event, arg2 the result and obj the payload. A result of -1 counts as
        // success: event 2 moves to the code step and event 3 shows a toast. Other successful
        // events are only printed.
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;
        if (result == -1) {
            System.out.println("--------result" + event);
            if (event == 3) {
                Toast.makeText(this, "提交验证码成功", Toast.LENGTH_SHORT).show();

            } else if (event == 2) {
                showCommitCodeStep();
            }
        } else {// 根据服务器返回的错误给出toast提示

            // On failure, obj is treated as a Throwable whose message is JSON, and its detail
            // field is shown. A payload that is not a Throwable, or a message that is not JSON, is
            // only logged through SMSLog.
            try {
                Throwable throwable = (Throwable) data;
                String str = throwable.getMessage();
                JSONObject jsonObject = new JSONObject(str);
                String errorDescription = jsonObject.optString("detail");

                Toasts.showDefaultToast(KaraokeApplication.getAppContext(), errorDescription);

            } catch (Exception e) {
                SMSLog.getInstance().w(e);
            }
        }
        // Returning false lets the Handler run its own handleMessage after this callback.
        return false;
    }

    public void initThirdAccountView() {
        // Adds the bottom row to feedbackLayout, so initFeedbackView must create that layout
        // first. Above the row sits the contact_service label, with a divider on each side placed
        // by the label's id.
        bottomLayout = new UILinearLayout(this);
        bottomLayout.setId(4444);
        bottomLayout.setSize(-2, -2);
        bottomLayout.setBottomMargin(144);
        feedbackLayout.addView(bottomLayout, -1, RelativeLayout.ALIGN_PARENT_BOTTOM,
                root.getId(), RelativeLayout.CENTER_HORIZONTAL, root.getId());
        UITextView toUseTv = new UITextView(this);
        toUseTv.setSize(-2, -2);
        toUseTv.setText(ResourceUtil.getString(R.string.to_use));

        TextStyler.applyStyle(toUseTv, 13);
        bottomLayout.addView(toUseTv);

        UITextView thirdLoginTv = new UITextView(this);
        thirdLoginTv.setId(4545);
        thirdLoginTv.setSize(-2, -2);
        thirdLoginTv.setText(ResourceUtil.getString(R.string.third_account));

        TextStyler.applyStyle(thirdLoginTv, 11);
        bottomLayout.addView(thirdLoginTv);
        thirdLoginTv.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                // Logs out, calls requestCode and shows the success page, the same steps back
                // takes in the isThridLogin flow with showBottom.
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().logout();
                controller.requestCode();
                pageSwitcher.showSuccessPage();
            }
        });

        UITextView loginTv = new UITextView(this);
        loginTv.setSize(-2, -2);
        loginTv.setText(ResourceUtil.getString(R.string.to_login));
        TextStyler.applyStyle(loginTv, 13);
        bottomLayout.addView(loginTv);

        //联系客服
        UITextView contectTv = new UITextView(this);
        contectTv.setId(8072);
        contectTv.setSize(-2, -2);
        contectTv.setText(ResourceUtil.getString(R.string.contact_service));
        contectTv.setBottomMargin(88);
        TextStyler.applyStyle(contectTv, 3);

        feedbackLayout.addView(contectTv, -1, RelativeLayout.ABOVE, bottomLayout.getId(),
                RelativeLayout.CENTER_HORIZONTAL, root.getId());
        DividerView line1 = new DividerView(this);
        line1.setId(8071);
        line1.setSize(168, 2);
        line1.setRightMargin(20);
        line1.setBackgroundColor(0xFFdddddd);
        feedbackLayout.addView(line1, -1, RelativeLayout.LEFT_OF, contectTv.getId(),
                RelativeLayout.ALIGN_BOTTOM, contectTv.getId());

        DividerView line3 = new DividerView(this);
        line3.setId(8073);
        line3.setSize(168, 2);
        line3.setLeftMargin(20);
        line3.setBackgroundColor(0xFFdddddd);
        feedbackLayout.addView(line3, -1, RelativeLayout.RIGHT_OF, contectTv.getId(),
                RelativeLayout.ALIGN_BOTTOM, contectTv.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read first, because initTitleBar, initLoginViews and every submit branch
        // depend on them.
        from = getIntent().getStringExtra("from");
        errorCode = getIntent().getStringExtra("errorcode");
        userName = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");
        userId = getIntent().getStringExtra("uid");
        nickName = getIntent().getStringExtra("name");
        unionId = getIntent().getStringExtra("unionid");
        // Defaults to -1 when the type extra is missing, and showBottom defaults to true.
        loginType = getIntent().getIntExtra("type", -1);
        showBottom = getIntent().getBooleanExtra("showBottom", true);
        scanCode = getIntent().getStringExtra("code");
        toView = getIntent().getStringExtra("toview");

        // These defaults must be loaded before initTitleBar may replace tabTitles and before
        // initLoginViews reads shareLabels.
        tabTitles = getBaseContext().getResources().getStringArray(
                R.array.regist_by_phone);
        shareLabels = getBaseContext().getResources().getStringArray(
                R.array.regist_by_phone_share);
        ActivityRegistry.register(this);
        pageSwitcher = new ActivityPageSwitcher(this);
        loadingDialog = new LoadingDialog2(this);

        KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().hideSoftInputFromView(getBaseContext(), root.getNativeView());
        root.setBackgroundColor(getResources().getColor(R.color.createfamily_bg));
        // The root's touch listener is this activity. Its onTouch hides the keyboard on each
        // press.
        root.getView().setOnTouchListener(this);

        // The build order follows the layout anchors: title bar, then tabs below it, then
        // formLayout below the tabs.
        initTitleBar();
        initTabs();

        formLayout = new UILinearLayout(this);
        formLayout.setId(32);
        formLayout.setSize(-1,
                -2);
        formLayout.setRightMargin(84);
        formLayout.setLeftMargin(84);
        formLayout.setTopMargin(92);
        formLayout.setVertical(true);
        root.addView(formLayout,
                -1, RelativeLayout.BELOW,
                tabLayout.getId());
        // Fills formLayout with the phone step. This also sets phoneInput and countryCodeView,
        // which the code below uses.
        initPhoneStep();

        // submintButton创建：
        submitButton = new UITextView(this);
        submitButton.setId(38);
        submitButton.setLayout(0, 600, 720, 126);
        submitButton.setText(ResourceUtil.getString(R.string.requestCode));
        submitButton.setPaddingAll(0);
        TextStyler.applyStyle(submitButton, 5);
        submitButton.setGravity(Gravity.CENTER);
        // A selector between a grey and a coloured rounded rectangle. The text watchers later
        // replace it with a single rectangle whose colour follows the field's contents.
        submitButton.setBackground(ResourceUtil.createSelector(ResourceUtil.createRoundRect(this,
                getResources().getColor(R.color.color_cccccc), 1, 0, 90), ResourceUtil.createRoundRect(this, getResources().getColor(R.color.gift_tab_bg), 1, 0, 90)));
        root.addView(submitButton,
                -1,
                RelativeLayout.CENTER_HORIZONTAL, root.getId(),
                RelativeLayout.BELOW, titleView.getId());

        // 错误提示txt的创建：
        checkPhoneErrorView = new UITextView(this);
        // Hidden until showCommitCodeStep makes it visible, and hidden again when the password
        // step starts.
        checkPhoneErrorView.setVisible(false);
        checkPhoneErrorView.setSize(-2,
                -2);
        checkPhoneErrorView.setTopMargin(28);
        checkPhoneErrorView.setText(ResourceUtil
                .getString(R.string.checkPhoneError));
        checkPhoneErrorView.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                removeLayouts();
                initFeedbackView();
            }
        });
        TextStyler.applyStyle(checkPhoneErrorView, 3);
        root.addView(checkPhoneErrorView,
                -1,
                RelativeLayout.CENTER_HORIZONTAL, root.getId(),
                RelativeLayout.BELOW,
                submitButton.getId());

        submitButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                // Branches on the button text. With requestCode, a blank number shakes the phone
                // row; otherwise the number and country code are captured and sendCode runs. With
                // commitCode, a blank code shakes the row; otherwise verifyPhoneCode runs and the
                // listener's onCodeSent continues the flow. With ty_qd, the password checks below
                // run.
                if (stepMode == 1) {
                    Logger.i("setOnClickListener", "onclick="
                            + (submitButton.getText().toString()
                            .equals(ResourceUtil
                                    .getString(R.string.requestCode))));
                    if (submitButton
                            .getText()
                            .toString()
                            .equals(ResourceUtil
                                    .getString(R.string.requestCode))) {
                        // phoneInput is still the phone field here, so this reads the number. For
                        // example, "   " fails the trim check and shakes the row.
                        phoneNumber = phoneInput.getText()
                                .toString();
                        Logger.debug("foreigh", phoneNumber
                                + "===");
                        if (phoneNumber == null
                                || phoneNumber.trim().equals(
                                "")) {
                            ShakeHelper
                                    .getInstance()
                                    .shake(
                                            RegistByPhoneActivity.this,
                                            codeLayout);
                        } else {
                            AppHelper.hideKeyboardForActivity(RegistByPhoneActivity.this);
                            // The country code text, such as "+86", is kept in verifyCode and
                            // passed to every later controller call.
                            verifyCode = countryCodeView
                                    .getText()
                                    .toString()
                                    .trim();
                            Logger.debug("cycode", ""
                                    + verifyCode);
                            sendCode(phoneNumber, 0, 0,
                                    verifyCode);
                        }
                    } else if (submitButton
                            .getText()
                            .toString()
                            .equals(ResourceUtil
                                    .getString(R.string.commitCode))) {
                        // After initCodeStep, phoneInput is the code field, so this reads the SMS
                        // code.
                        inputCode = phoneInput.getText()
                                .toString();
                        if (inputCode == null
                                || inputCode.trim().equals("")) {
                            ShakeHelper
                                    .getInstance()
                                    .shake(
                                            RegistByPhoneActivity.this,
                                            codeLayout);
                        } else {
                            AppHelper.hideKeyboardForActivity(RegistByPhoneActivity.this);
                            controller.verifyPhoneCode(
                                    phoneNumber, inputCode,
                                    verifyCode, 1);
                        }
                    } else if (submitButton
                            .getText()
                            .toString()
                            .equals(ResourceUtil
                                    .getString(R.string.ty_qd))) {
                        // The checks run in this order: an empty password shakes passwordLayout,
                        // an empty confirmation shakes confirmPasswordLayout, fewer than 6
                        // characters shows a toast, and only matching passwords go on. For
                        // example, "12345" with "12345" stops at the length toast, and "123456"
                        // with "123457" reaches the twoPwdDiff toast.
                        String pwd = passwordInput.getText()
                                .toString();
                        String pwdConfirm = confirmPasswordInput.getText().toString();

                        Logger.i("registwww", "pwd length=" + pwd.length());
                        Logger.i("registwww", "pwdConfirm length=" + pwdConfirm.length());

                        if (pwd == null || pwd.trim().equals("")) {
                            ShakeHelper.getInstance().shake(
                                    RegistByPhoneActivity.this,
                                    passwordLayout);
                        } else if (pwdConfirm == null || pwdConfirm.trim().equals("")) {
                            ShakeHelper.getInstance().shake(RegistByPhoneActivity.this, confirmPasswordLayout);
                        } else if (pwd.length() < 6) {
                            Toasts.showToast(RegistByPhoneActivity.this, ResourceUtil
                                    .getString(R.string.resetPasswordByEmailActivity_qsrbsy6wmm), titleView.getHeight() + 24);
                        } else if (pwd.equals(pwdConfirm)) {
                            // In the isThridLogin flow, with no uid extra, the number is checked
                            // through checkPhoneNumber with the password. With a uid,
                            // registByPhone receives the uid, name, loginType, password, number,
                            // code, country code and union id.
                            if (errorCode != null && "isThridLogin".equals(errorCode)) {
                                if (userId == null) {
                                    controller.checkPhoneNumber(phoneNumber,
                                            inputCode, pwd, verifyCode);
                                } else {
                                    controller.registByPhone(userId, nickName,
                                            loginType, pwd, phoneNumber, "", 1,
                                            inputCode, verifyCode, unionId);
                                }
                            } else {
                                // In the other flows, TokenManager.initSecondary runs first.
                                // Scan-code binding then sends the scanned code and toview extra.
                                // Every other case calls bindPhoneAccount with the number as both
                                // the account and the phone.
                                TokenManager.getInstance().initSecondary(RegistByPhoneActivity.this);
                                AppHelper
                                        .hideKeyboardForActivity(RegistByPhoneActivity.this);
                                if ("scancode".equals(from)) {
                                    // 二维码绑定
                                    controller.bindPhoneWithCountry(scanCode, phoneNumber, pwd, inputCode, 0, verifyCode, toView);
                                } else {
                                    // 最原始的绑定
                                    controller.bindPhoneAccount(phoneNumber, pwd,
                                            phoneNumber, "", 1, inputCode);
                                }
                            }
                        } else {
                            // 两次密码不相等
                            Toasts.showToast(RegistByPhoneActivity.this,
                                    ResourceUtil
                                            .getString(R.string.twoPwdDiff), titleView.getHeight() + 24);
                        }
                    }
                } else {
                    // Reached only when stepMode is not 1.
                    String tip = ResourceUtil.getString(
                            R.string.selPhoneTerms);
                    Toasts.showToast(RegistByPhoneActivity.this,
                            tip, titleView.getHeight() + 24);
                }
            }
        });
        // Runs after the submit button is added, because the panel is placed below the button's
        // id.
        initLoginViews();
        // Attached to the phone field built by initPhoneStep; the code field gets its own watcher
        // in initCodeStep. It colours the submit button and shows the clear button only while the
        // field has text.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (s.length() > 0) {
                    submitButton.setBackground(ResourceUtil.createRoundRect(getBaseContext(), getResources().getColor(R.color.gift_tab_bg), 2, getResources().getColor(R.color.gift_tab_bg), 90));
                    clearButton.setVisible(true);
                } else {
                    submitButton.setBackground(ResourceUtil.createRoundRect(getBaseContext(), getResources().getColor(R.color.color_cccccc), 2, getResources().getColor(R.color.color_cccccc), 90));
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Applied after initPhoneStep set a limit of 11 on the same field.
        phoneInput.setMaxLength(20, new IUIInputLimitListener() {
            @Override
            public void onLimitReached() {
            }
        });

        // The controller's callbacks move the flow along. onPhoneRegistStatus follows a code
        // request, onCodeSent follows verification, and showPhoneMessage follows the final call.
        controller = new RegistByPhoneController();
        controller.setPhoneRegistListener(new IRegistByPhoneActivityController.IRegistByPhoneActivityControllerListener() {
            @Override
            public void showPhoneMessage(String message) {
                Toasts
                        .showToast(RegistByPhoneActivity.this, message + "", titleView.getHeight() + 24);
                // In the isThridLogin flow, a message that arrives before the password step is
                // only shown. At the ty_qd step, or in any other flow, the screen finishes one
                // second after the toast.
                if ("isThridLogin".equals(errorCode)) {
                    final String submitBtnTxt = submitButton.getText().toString().trim();
                    if (!submitBtnTxt.equals(ResourceUtil.getString(R.string.ty_qd))) {
                        return;
                    }
                }
                MainThreadDispatcher.postTaskDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void showPhoneError(String errorInfo) {
                Toasts.showDefaultToast(RegistByPhoneActivity.this, errorInfo + "");
            }

            @Override
            public void onCodeSent() {
                // Registration, scan-code and isThridLogin flows go on to the password step: the
                // button shows ty_qd, tab 2 is highlighted, the countdown stops and the code views
                // are replaced. Other flows end here. With showBottom, loginController logs in by
                // phone; otherwise the number is checked with an empty password.
                if ("regist".equals(from) || "scancode".equals(from) || "isThridLogin".equals(errorCode)) {
                    submitButton.setText(ResourceUtil.getString(R.string.ty_qd));
                    for (int i = 0; i < tabViews.length; i++) {
                        if (i == 2) {
                            TextStyler.applyStyle(tabViews[i], 11);
                        } else {
                            TextStyler.applyStyle(tabViews[i], 9);
                        }
                    }
                    // The timer exists at this point, because initCodeStep started it before the
                    // code could be submitted.
                    timer.cancel();
                    formLayout.removeAllViews();
                    checkPhoneErrorView.setVisible(false);
                    initPasswordStep();
                } else {
                    if (showBottom) {
                        loginController.loginByPhone(userName, password, phoneNumber, userName, 1, inputCode, verifyCode);
                    } else {
                        controller.checkPhoneNumber(phoneNumber,
                                inputCode, "", verifyCode);
                    }

                }
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void onPhoneRegistStatus(int status) {
                // Status 0 moves to the code step. Any other status greys the submit button,
                // disables resend and restarts the countdown.
                if (status == 0) {
                    showCommitCodeStep();
                } else {
                    submitButton.setBackground(ResourceUtil.createRoundRect(getBaseContext(), getResources().getColor(R.color.color_cccccc), 2, getResources().getColor(R.color.color_cccccc), 90));
                    resendButton.setEnabled(false);
                    startCountdown();
                }
            }

            @Override
            public void onPhoneVerified(String resultMsg) {

                Toasts
                        .showToast(RegistByPhoneActivity.this, resultMsg + "", titleView.getHeight() + 24);
            }
        });

        // countryItems must be filled before initCountryPicker adds them to the list.
        loadCountryList();
        initCountryPicker();
        loginController = new LoginController();
        // Only some callbacks do work here: showError, showPhone, showFieldError and onLoginError.
        // showPhone shows its message and finishes the screen one second later.
        loginController.setListener(new ILoginActivityController.ILoginActivityControllerListener() {
            public void onLoginStart() {

            }

            public void onLoginEnd() {

            }

            @Override
            public void showError(final String errInfo) {
                // Posted through MainThreadDispatcher before the toast is shown.
                MainThreadDispatcher.postTask(new Runnable() {

                    @Override
                    public void run() {
                        Toasts.showToast(RegistByPhoneActivity.this, errInfo + "",
                                titleView.getHeight() + 24);

                    }
                });
            }

            @Override
            public void showPhone(String errInfo) {
                Toasts.showToast(RegistByPhoneActivity.this, errInfo + "", titleView.getHeight() + 24);
                MainThreadDispatcher.postTaskDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i("complete==", "login");
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onAvatarLoaded(final Bitmap bm) {

            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            // Saves the given username and password. It reads the JSON array stored under
            // logininfo, updates or appends the pair, writes the array back and sets isThirdLogin
            // to 0.
            @Override
            public void showFieldError(String username, String pwd) {// 存储帐号密码
                JSONArray logininfos = new JSONArray();
                final ArrayList<HashMap<String, String>> loginInfos = new ArrayList<HashMap<String, String>>();
                final String logininfo = PreferencesHelper.getStringWithDefault(getBaseContext(), "logininfo", null);
                // An entry missing username or password makes getString throw. Parsing then stops,
                // and the entries read so far are kept.
                if (logininfo != null) {
                    try {
                        logininfos = new JSONArray(logininfo);
                        for (int i = 0; i < logininfos.length(); i++) {

                            JSONObject savedLoginInfo = logininfos.getJSONObject(i);

                            String account = savedLoginInfo.getString("username");
                            String savedPwd = savedLoginInfo.getString("password");
                            HashMap<String, String> map = new HashMap<String, String>();

                            map.put("username", account);
                            map.put("password", savedPwd);
                            loginInfos.add(map);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                final String tmp = username;
                final String tmpPwd = pwd;
                MainThreadDispatcher.postTask(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            boolean hasItem = false;
                            // A matching username gets the new password and moves to the end of
                            // the list. For example, with stored [a, b], a login as a gives [b,
                            // a], and a login as c gives [a, b, c].
                            for (int i = 0; i < loginInfos.size(); i++) {
                                HashMap<String, String> map = loginInfos.get(i);

                                if (map.get("username").equals(tmp)) {
                                    map.put("password", tmpPwd);
                                    loginInfos.remove(i);
                                    loginInfos.add(map);
                                    hasItem = true;
                                    break;
                                }
                            }
                            if (!hasItem) {
                                HashMap<String, String> infosMap = new HashMap<String, String>();
                                infosMap.put("username", tmp);
                                infosMap.put("password", tmpPwd);
                                loginInfos.add(infosMap);
                            }

                            // loginInfos 转为 JSON 后保存
                            JSONArray array = new JSONArray();
                            for (int i = 0; i < loginInfos.size(); i++) {
                                HashMap<String, String> map = loginInfos.get(i);
                                JSONObject infoObject = new JSONObject();
                                infoObject.put("username", map.get("username"));
                                infoObject.put("password", map.get("password"));
                                array.put(infoObject);
                            }
                            // The whole list is written back under logininfo each time, replacing
                            // the previous value.
                            PreferencesHelper.putString(getBaseContext(), "logininfo", array.toString());
                            PreferencesHelper.putInt(getBaseContext(), "isThirdLogin", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                // Returns null; this listener offers no page switcher or account.
                return null;
            }

            @Override
            public String getAccount() {
                return null;
            }

            @Override
            public void onLoginError(int duizhangNum, String signUrl) {
                // Stores the count and the sign URL under the FirstPageShowFlower preferences,
                // with the keys awardnum and userSignUrl.
                PreferenceUtil.putInt(getApplicationContext(), "FirstPageShowFlower", "awardnum", duizhangNum);
                PreferenceUtil.putString(getApplicationContext(), "FirstPageShowFlower", "userSignUrl", signUrl);
            }

            @Override
            public void onLoginSuccess(String errInfo, int code, String unionId) {

            }
        });
        // Registered here so install prompts from ShareManager show on this screen. onDestroy
        // clears the registration.
        ShareManager.defaultManager(getApplicationContext())
                .setiShowInstallDialog(installDialogListener);
        // controller.init runs once the listener is set. checkSystemSwitch comes last and loads
        // the switch that decides the SMS path.
        controller.init();
        checkSystemSwitch();
    }

    @Override
    protected void onDestroy() {
        // Clears the install listener, stops the countdown and unregisters the SMS handler before
        // the base class is destroyed. Exceptions from unregisterHandler are ignored.
        ShareManager.defaultManager(this).setiShowInstallDialog(null);
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        try {
            SMSController.unregisterHandler();
        } catch (Exception e) {
        }
        super.onDestroy();
        // The activity is unregistered from ActivityRegistry after super.onDestroy, pairing with
        // the register call in onCreate.
        ActivityRegistry.unregister(this);
    }

    @Override
    protected void onKeyBack() {
        // Handles the same two special cases as the title bar's back button. Every other case uses
        // BaseActivity's onKeyBack.
        if ("binding".equals(from) && ("-301".equals(errorCode) || "-302".equals(errorCode))) {
            KaraokeFactory.getInstance().getLoginFactory().getLoginManager().logout();
            controller.requestCode();
            pageSwitcher.stopLoading();
        } else if (errorCode != null && errorCode.equals("isThridLogin") && showBottom) {
            KaraokeFactory.getInstance().getLoginFactory().getLoginManager().logout();
            controller.requestCode();
            pageSwitcher.showSuccessPage();
        } else {
            super.onKeyBack();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the login progress dialog whenever the screen pauses.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers installDialogListener again when ShareManager currently has no install
        // listener.
        if (ShareManager.defaultManager(getApplicationContext())
                .getiShowInstallDialog() == null) {
            ShareManager.defaultManager(getApplicationContext())
                    .setiShowInstallDialog(installDialogListener);
        }
        // Also closes any login progress dialog still showing on return.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard on each press on the root view. Returning true consumes the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().hideSoftInputFromView(
                    getBaseContext(), root.getNativeView());
        }
        return true;
    }
}
