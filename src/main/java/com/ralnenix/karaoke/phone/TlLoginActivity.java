/*
 * Builds a login screen with a title bar, a logo, username, password and code rows, a "forget"
 * text, a login button, a tip, and a drop-down of accounts saved on the device. Saved accounts are
 * kept twice: as the savedAccounts list of username/password maps and as a JSONArray copy, which
 * is written to the "logininfo" preference whenever the list changes. The login button checks the
 * three fields in order and passes them to a LoginController through register. The controller
 * answers through the listener set in onCreate, which shows or hides a loading dialog, shows
 * errors as toasts and records the account. A login-manager listener is added at the end of
 * onCreate and removed in onDestroy; it opens the main screen once the manager reports a logged-in
 * state.
 */
package com.ralnenix.karaoke.phone;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.ralnenix.log.Logger;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.LoadingDialog;
import com.ralnenix.karaoke.impls.controller.NetworkUtils.PreferenceUtil;
import com.ralnenix.karaoke.impls.controller.login.LoginFlow;
import com.ralnenix.karaoke.impls.controller.login.LoginController;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.BaseView;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.UIButton;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.me.ILoginActivityController;
import com.ralnenix.karaoke.interfaces.login.ILoginManagerListener;
import com.ralnenix.karaoke.interfaces.ui.base.IFocusChangeListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUIButton;
import com.ralnenix.karaoke.interfaces.ui.base.IUIImageView;
import com.ralnenix.karaoke.interfaces.ui.base.IUILinearLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.PreferencesHelper;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TlLoginActivity extends BaseActivity {
    ILoginActivityController controller;
    IUIRelativeLayout formLayout;
    IUIImageView logoView;
    IUIButton loginButton;
    IUIImageView captchaView;
    EditTextView usernameInput, passwordInput, codeInput;
    LoadingDialog loadingDialog;
    IUIRecyclerViewWithData<HashMap<String, String>> accountList;
    IUILinearLayout accountListMask;
    IUIImageView arrowIcon;
    IUIRelativeLayout usernameRow;
    private TitleBarView titleBar;
    private UIRelativeLayout passwordRow;
    private UIRelativeLayout codeRow;
    /**
     * Toggle flag for the account drop-down. At 0 the list and mask both have layout weight 8 and
     * the arrow uses the xxjt drawable; at 1 they have weight 0 and the xsjt drawable. Every
     * handler that closes the list sets it back to 0.
     */
    int accountListExpanded = 0;
    /**
     * Order matters: the last entry is the one prefilled into the form, and saving an existing
     * username again moves it to the end. Row positions in accountList index straight into this
     * list.
     */
    ArrayList<HashMap<String, String>> savedAccounts = new ArrayList<>();
    /**
     * Always rebuilt from savedAccounts before it is written, so its order matches the list.
     */
    JSONArray savedAccountsJson = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the form is built, because the form and logo are placed relative to
        // titleBar.getLeft2().
        buildTitleBar();
        formLayout = new UIRelativeLayout(this);
        formLayout.setViewId(1);
        formLayout.setSize(-1, -1);
        formLayout.setMargins(0, 0, 0, 128);
        root.addChildWithMargins(formLayout, -1, 3, titleBar.getLeft2());
        logoView = new UIImageView(this);
        logoView.setViewId(8055);
        logoView.setSize(218, 218);
        logoView.setPaddingTop(116);
        logoView.setImageDrawable(getResources().getDrawable(R.drawable.k40_dl_logo));
        formLayout.addChildWithBounds(logoView, -1, 14, root.getLeft2(), 3, titleBar.getLeft2());
        // buildForm must come before loadSavedAccounts, which writes into usernameInput and
        // passwordInput and reads arrowIcon from the account-row handlers.
        buildForm();
        loadSavedAccounts();
        // Created only after the form exists, since the listener callbacks below touch
        // loadingDialog, captchaView and titleBar.
        controller = new LoginController();
        controller.setListener(new ILoginActivityController.ILoginActivityControllerListener() {

            public void onCancel() {

            }

            @Override
            public void onLoginSuccess(String phone, int channel, String token) {

            }

            // No UI change here: the code and text are stored under "awardnum" and "userSignUrl"
            // in the "FirstPageShowFlower" preferences.
            @Override
            public void onLoginError(int errorCode, String errorString) {
                PreferenceUtil
                        .put(getApplicationContext(),
                                "FirstPageShowFlower",
                                "awardnum", errorCode);
                PreferenceUtil
                        .put(getApplicationContext(),
                                "FirstPageShowFlower",
                                "userSignUrl", errorString);


            }

            @Override
            public void onAvatarLoaded(Bitmap bitmap) {
                // The controller's bitmap is placed in the image view of the code row.
                captchaView.setImageBitmap(bitmap);
            }

            // The dialog is only dismissed while the activity is not finishing, but the toast is
            // shown either way. Concatenating "" makes a null message show as the text "null". The
            // toast is offset by the title height plus 24.
            @Override
            public void showError(String message) {
                if(!isFinishing()){
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                Toasts.showToast(TlLoginActivity.this, message + "", titleBar.getTitleHeight() + 24);
            }

            @Override
            public void showFieldError(final String account, final String password) {
                // Posted through MainThreadDispatcher, as the long-click removal is, so both edits
                // to savedAccounts go through the same dispatcher.
                MainThreadDispatcher.postTask(new Runnable() {
                    public void run() {
                        try {
                            boolean bFound = false;
                            for (int i = 0; i < savedAccounts.size(); i++) {
                                HashMap<String, String> item = savedAccounts.get(i);
                                // Matches on exact username. The first match gets the new password
                                // and is moved to the end.
                                if (item.get("username").equals(account)) {
                                    bFound = true;
                                    item.put("password", password);
                                    // 更新密码链表
                                    savedAccounts.remove(i);
                                    savedAccounts.add(item);
                                    break;
                                }
                            }
                            // An unknown username is appended at the end, becoming the newest
                            // entry.
                            if (!bFound) {
                                HashMap<String, String> newAccount = new HashMap<>();
                                newAccount.put("username", account);
                                newAccount.put("password", password);
                                savedAccounts.add(newAccount);
                            }
                            // The JSON is rebuilt from scratch rather than patched, so removals
                            // and reorderings carry over.
                            savedAccountsJson = new JSONArray();
                            for (int i = 0; i < savedAccounts.size(); i++) {
                                HashMap<String, String> item = savedAccounts.get(i);
                                JSONObject itemJson = new JSONObject();
                                itemJson.put("username", item.get("username"));
                                itemJson.put("password", item.get("password"));
                                savedAccountsJson.put(itemJson);
                            }
                            // Both writes sit inside the try. If building the JSON throws, neither
                            // "logininfo" nor "isThirdLogin" is updated.
                            PreferencesHelper.putString(getBaseContext(),
                                    "logininfo", savedAccountsJson.toString());
                            PreferencesHelper.putInt(
                                    getBaseContext(), "isThirdLogin", 0);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed outside the try, so this flag is set even when the JSON step
                        // fails.
                        PreferenceUtil
                                .put(TlLoginActivity.this,
                                        "userRelation",
                                        "isChange", true);

                    }
                });

            }

            public void onReset() {
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                // A new switcher is created on every call.
                return new ActivityPageSwitcher(TlLoginActivity.this);
            }

            @Override
            public void showPhone(String phone) {
                if(!isFinishing()){
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                // After the dialog closes, the screen only moves to the profile page if the login
                // manager already reports a logged-in state. Otherwise the form stays.
                boolean islogin = KaraokeFactory.getInstance().getLoginFactory()
                        .getLoginManager().isLoggedIn();
                if (islogin) {
                    getPageSwitcher().showProfilePage();
                }
            }

            @Override
            public String getAccount() {
                // Returns a fresh random UUID on each call, not anything typed into the form.
                return UUID.randomUUID().toString();
            }

            @Override
            public void showLoading() {

                // Created lazily once and then reused. onDestroy drops it so a later activity
                // instance starts fresh.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(TlLoginActivity.this,
                            IUIBaseTitleView.TITLE.USE_NOTIFICATION);
                    loadingDialog.setTipText(ResourceUtil
                            .getString(R.string.loginning));
                    loadingDialog
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(final DialogInterface dialog) {
                                }
                            });
                }
                // The dialog is shown only while the activity is not finishing. Any exception from
                // show is printed and swallowed so the login flow continues.
                if(!isFinishing()){
                    try{
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void hideLoading() {
                if(!isFinishing()){
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }


        });
        // Called after setListener, so anything init reports reaches the listener above.
        controller.init();
        registerFinish();

        // 显示找回密码后修改后的提示
        String intentTag = this.getIntent().getStringExtra("pwd");
        // Any non-blank "pwd" extra triggers the success toast. The extra's value is never shown.
        if (intentTag != null && !intentTag.trim().equals(""))
            Toasts.showToast(
                    this,
                    ResourceUtil
                            .getString(R.string.findPasswordActivityByAccount_czmmcg), titleBar.getTitleHeight() + 24);
        // Added last and removed in onDestroy. This listener drives the jump to the main screen.
        KaraokeFactory.getInstance().getLoginFactory().getLoginManager().addListener(loginManagerListener);

    }

    @Override
    protected void onDestroy() {
        // The field is assigned in its initializer, so this check passes in the shown code.
        if (loginManagerListener != null)
            KaraokeFactory.getInstance().getLoginFactory().getLoginManager().removeListener(loginManagerListener);
        try {
            // Detaches the activity's listener before dropping the controller reference. Any
            // exception here is printed so the rest of teardown still runs.
            if (controller != null) {
                controller.setListener(null);
                controller = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismissed before super.onDestroy. The reference is cleared afterwards so a later
        // showLoading builds a new dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        loadingDialog = null;
    }


    private void buildTitleBar() {
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setViewId(8070);
        titleBar.setSize(-1, -2);
        titleBar.addTextButton(ResourceUtil.getString(R.string.login));
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        root.addChild(titleBar);

        // The text button's left click calls controller.login. The form's login button instead
        // calls controller.register with the typed values.
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(final IUIViewBase view) {
                controller.login();
            }

            @Override
            public void onRightClick(final IUIViewBase view) {
            }
        });
    }

    private void buildForm() {
        // username
        usernameRow = new UIRelativeLayout(this);
        usernameRow.setViewId(8056);
        usernameRow.setSize(-1, 128);
        usernameRow.setPaddingTop(114);
        usernameRow.setMargins(92, 92, 0, 0);
        formLayout.addChildWithMargins(usernameRow, -1, 3, logoView.getLeft2());
        arrowIcon = new UIImageView(this);
        arrowIcon.setViewId(8058);
        arrowIcon.setSize(72, 72);
        arrowIcon.setBackground(getResources().getDrawable(
                R.drawable.k40_tongyong_xxjt_hs_dj));
        arrowIcon.setMinWidth(20);
        usernameRow.addChildWithBounds(arrowIcon, -1,
                11, usernameRow.getLeft2(), 15, usernameRow.getLeft2());
        arrowIcon.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(final IUIViewBase v) {
                // While the list reports that it is refreshing, the tap does not toggle; it makes
                // the arrow unclickable instead.
                boolean isRefleshing = accountList.isRefreshing();
                if (!isRefleshing) {
                    // The list and mask weights always change together, and the arrow drawable is
                    // swapped to match the new state.
                    if (accountListExpanded == 0) {
                        arrowIcon.setBackground(getResources().getDrawable(
                                R.drawable.k40_tongyong_xsjt_hs_dj));
                        accountList.setLayoutWeight(0);
                        accountListMask.setLayoutWeight(0);
                        accountListExpanded = 1;
                    } else {
                        arrowIcon.setBackground(getResources().getDrawable(
                                R.drawable.k40_tongyong_xxjt_hs_dj));
                        accountList.setLayoutWeight(8);
                        accountListMask.setLayoutWeight(8);
                        accountListExpanded = 0;
                    }
                } else {
                    arrowIcon.setClickable(false);
                }
            }
        });
        usernameInput = new EditTextView(this);
        usernameInput.setViewId(8057);
        usernameInput.setSize(-1, -1);
        usernameInput.setHint(ResourceUtil.getString(R.string.usernameHint));
        TextStyler.applyStyle(usernameInput, 1);
        usernameInput.setSingleLine();
        usernameInput.setBackgroundResource(0);
        usernameInput.setVisibility(0);
        usernameRow.addChildWithBounds(usernameInput,
                -1, 0, arrowIcon.getLeft2(), 15,
                usernameRow.getLeft2());
        // underline turns blue while the field has focus
        final DividerView divider = new DividerView(this);
        divider.setSize(-1, 1);
        divider.setVisibility(0xffdddddd);
        usernameRow.addChildAtRule(divider, 12);
        // Only the divider changes here; focus on this field does not move the form.
        usernameInput.setFocusChangeListener(new IFocusChangeListener() {

            @Override
            public void onFocusChange(final IUIViewBase v,
                                      final boolean hasFocus) {
                if (hasFocus)
                    divider.setVisibility(0xff2fb8fc);
                else
                    divider.setVisibility(0xffdddddd);
            }
        });
        // 当欲入用户名时，清空原密码框信息，防止用户名密码匹配错误
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence arg0, final int arg1,
                                      final int arg2, final int arg3) {
            }

            @Override
            public void beforeTextChanged(final CharSequence arg0,
                                          final int arg1, final int arg2, final int arg3) {
            }

            @Override
            public void afterTextChanged(final Editable arg0) {
                // Selecting a saved account sets the username first and then the password. This
                // clearing therefore runs before the password arrives and does not erase it. If
                // the order were reversed, the password would end up empty.
                passwordInput.setText("");
            }
        });
        passwordRow = new UIRelativeLayout(this);
        passwordRow.setViewId(8059);
        passwordRow.setSize(-1, 128);
        passwordRow.setMargins(92, 92, 0, 0);
        formLayout.addChildWithMargins(passwordRow, -1, 3, usernameRow.getLeft2());
        // password
        passwordInput = new EditTextView(this);
        passwordInput.setViewId(8060);
        passwordInput.setSize(-1, -1);
        passwordInput.setMargins(0, 0, 0, 0);
        passwordInput.setHint(ResourceUtil.getString(R.string.passwordHint));
        TextStyler.applyStyle(passwordInput, 1);
        passwordInput.setSingleLine();
        passwordInput.setVisibility(0);
        // Masks the typed characters. The two other fields stay plain text.
        passwordInput.setPasswordInput();
        passwordRow.addChildWithMargins(passwordInput, -1, 15,
                passwordRow.getLeft2());
        final DividerView divider_pwd = new DividerView(this);
        divider_pwd.setSize(-1, 2);
        divider_pwd.setVisibility(0xffdddddd);
        passwordRow.addChildAtRule(divider_pwd, 12);
        passwordInput.setFocusChangeListener(new IFocusChangeListener() {

            @Override
            public void onFocusChange(final IUIViewBase v,
                                      final boolean hasFocus) {
                if (hasFocus)
                    divider_pwd.setVisibility(0xff2fb8fc);
                else
                    divider_pwd.setVisibility(0xffdddddd);
            }
        });


        codeRow = new UIRelativeLayout(this);
        codeRow.setViewId(8061);
        codeRow.setSize(-1, 128);
        codeRow.setMargins(92, 92, 0, 0);
        formLayout.addChildWithMargins(codeRow, -1, 3, passwordRow.getLeft2());
        captchaView = new UIImageView(this);
        captchaView.setViewId(8063);
        captchaView.setSize(148, 80);
        codeRow.addChildWithMargins(captchaView, -1, 11, codeRow.getLeft2());
        // Tapping the image calls controller.showAgreement.
        captchaView.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                controller.showAgreement();
            }
        });
        UITextView text = new UITextView(this);
        text.setViewId(8064);
        text.setSize(148, -2);
        text.setText(ResourceUtil.getString(R.string.codetip));
        TextStyler.applyStyle(text, 3);
        text.setGravity(1);
        // Sits beside the image in the same row. The code input is placed up against the image's
        // left edge.
        codeRow.addChildWithBounds(text, -1, 3, captchaView.getLeft2(), 11, codeRow.getLeft2());
        codeInput = new EditTextView(this);
        codeInput.setViewId(8062);
        codeInput.setSize(-1, -1);
        codeInput.setMargins(0, 0, 0, 0);
        codeInput.setHint(ResourceUtil.getString(R.string.codeHint));
        codeInput.setSingleLine();
        TextStyler.applyStyle(codeInput, 1);
        codeInput.setVisibility(View.VISIBLE);
        codeRow.addChildWithBounds(codeInput, -1, 15, codeRow.getLeft2(), 0, captchaView.getLeft2());
        final DividerView divider_code = new DividerView(this);
        divider_code.setViewId(4066);
        divider_code.setSize(-1, 2);
        divider_code.setVisibility(0xffdddddd);
        codeRow.addChildAtRule(divider_code, 12);

        codeInput.setFocusChangeListener(new IFocusChangeListener() {
            @Override
            public void onFocusChange(final IUIViewBase v, final boolean hasFocus) {
                // move the form up while the code field has focus
                if (hasFocus) {
                    formLayout.setPaddingTop(-36);
                    divider_code.setVisibility(0xff2fb8fc);
                } else {
                    // Losing focus restores the form's padding to 0, undoing the shift applied on
                    // focus.
                    formLayout.setPaddingTop(0);
                    divider_code.setVisibility(0xffdddddd);
                }
            }
        });

        // forget password button
        UITextView forgetBtn = new UITextView(this);
        forgetBtn.setViewId(8067);
        forgetBtn.setSize(-2, 48);
        forgetBtn.setMinWidth(92);
        forgetBtn.setText(ResourceUtil.getString(R.string.forgetPwd));
        forgetBtn.setPaddingTop(30);
        TextStyler.applyStyle(forgetBtn, 3);
        forgetBtn.setGravity(17);
        formLayout.addChildWithBounds(forgetBtn, -1, 3,
                codeRow.getLeft2(), 11, formLayout.getLeft2());
        // Tapping the "forget" text calls controller.requestCaptcha.
        forgetBtn.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(final IUIViewBase v) {
                controller.requestCaptcha();
            }
        });
        loginButton = new UIButton(this);
        loginButton.setViewId(8068);
        loginButton.setSize(720, 126);
        loginButton.setPaddingTop(150);
        loginButton.setBackgroundResource(0);
        // Uses the same blue value that the dividers show while focused.
        loginButton.setBackground(ResourceUtil.createShapeDrawable(getBaseContext(), 0xff2fb8fc, 1, 0, 90));
        loginButton.setText(ResourceUtil.getString(R.string.login));
        TextStyler.applyStyle((BaseView) loginButton, 5);
        formLayout.addChildWithRule(loginButton, 3,
                forgetBtn.getLeft2(), 14, root.getLeft2());
        loginButton.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(final IUIViewBase v) {
                String username = usernameInput.getInputText().toString();
                String password = passwordInput.getInputText().toString();
                String code = codeInput.getInputText().toString();
                // Only the first field that is empty after trimming is shaken, and later fields
                // are not checked. Example: username "  " with a password and code present shakes
                // only usernameRow.
                if (username == null || username.trim().equals("")) {
                    ShakeHelper.getInstance().shake(TlLoginActivity.this,
                            usernameRow);

                } else if (password == null
                        || password.trim().equals("")) {
                    ShakeHelper.getInstance().shake(TlLoginActivity.this,
                            passwordRow);

                } else if (code == null
                        || code.trim().equals("")) {
                    ShakeHelper.getInstance().shake(TlLoginActivity.this,
                            codeRow);

                } else {
                    // Receives the untrimmed values, so surrounding spaces are passed on as typed.
                    controller.register(username, password, code);
                }
            }
        });
        UITextView loginBoundTipText = new UITextView(this);
        loginBoundTipText.setSize(-1, -2);
        loginBoundTipText.setPaddingTop(20);
        loginBoundTipText.setGravity(17);
        TextStyler.applyStyle(loginBoundTipText, 3);
        loginBoundTipText.setText(ResourceUtil.getString(R.string.email_login_bound_tip));
        formLayout.addChildWithMargins(loginBoundTipText, -1, 3, loginButton.getLeft2());
    }

    /**
     * Initialised at construction, before onCreate, so it exists whenever onCreate registers it
     * and onDestroy removes it.
     */
    private ILoginManagerListener loginManagerListener = new ILoginManagerListener() {
        @Override
        public void onLoginStateChange() {
            boolean islogin = KaraokeFactory.getInstance().getLoginFactory()
                    .getLoginManager().isLoggedIn();
            // Re-checks the manager on every state change, so a logout notification does nothing
            // here.
            if (islogin) {
                ActivityRegistry.openMain(TlLoginActivity.this);
                Logger.i("complete==", "onLoginStatusChanged");
            }
        }

        @Override
        public void onLogin() {

            // A new LoginFlow with an empty callback is started each time onLogin fires. Nothing
            // keeps a reference to it afterwards.
            LoginFlow loginFlow = new LoginFlow();
            loginFlow.setCallback(new LoginFlow.Callback() {

            });
            loginFlow.start();
        }
    };

    /**
     * Called once from onCreate, after buildForm. It appends to savedAccounts without clearing it,
     * then builds the drop-down list and its mask and adds both to root.
     */
    public void loadSavedAccounts() {
        String accountsJsonStr = PreferencesHelper
                .getStringWithDefault(getBaseContext(), "logininfo", (String) null);
        // With no stored value, parsing is skipped and the list stays empty. A malformed string,
        // or an entry missing "username" or "password", throws inside the loop, so entries read
        // before it are kept and later ones are dropped.
        if (accountsJsonStr != null) {
            try {
                savedAccountsJson = new JSONArray(accountsJsonStr);
                for (int i = 0; i < savedAccountsJson.length(); i++) {
                    JSONObject item = savedAccountsJson.getJSONObject(i);
                    String username = item.getString("username");
                    String password = item.getString("password");
                    HashMap<String, String> hashmap = new HashMap<String, String>();
                    hashmap.put("username", username);
                    hashmap.put("password", password);
                    savedAccounts.add(hashmap);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Captured once, before any deletion. The type count and the initial padding keep this
        // starting value even after long-press removals.
        final int accountCount = savedAccounts.size();
        if (savedAccounts.size() > 0) {
            // The newest entry is prefilled, username before password, so the username watcher's
            // clear does not wipe the filled password.
            usernameInput.setText(savedAccounts.get(savedAccounts.size() - 1)
                    .get("username"));
            passwordInput.setText(savedAccounts.get(savedAccounts.size() - 1)
                    .get("password"));
        }


        accountList = new RecyclerViewWithData<HashMap<String, String>>(this);

        // The last argument grows with the account count at 102 per row, so 3 accounts give 306.
        // The long-click handler recomputes it from the new size.
        accountList.setPadding(92, -2, 896, accountCount * 102);
        accountList.setBackground(ShapeDrawables.createStrokedRoundRect(0,
                getResources().getColor(R.color.app_bg), 2, 0xffdddddd));
        accountList.setMinWidth(92);
        accountList.setPaddingTop(580);
        // Starts at weight 8, matching accountListExpanded = 0.
        accountList.setLayoutWeight(8);
        accountList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        accountList.setLayoutManager(new LinearLayoutManager(this));

        accountList.setItemWithTypeListener(new IListViewItemWithTypeListener<HashMap<String, String>>() {
            @Override
            public int getItemTypeCount() {
                // Reports the starting account count as the number of types, while getItemType
                // returns 1 for every row.
                return accountCount;
            }

            @Override
            public int getItemType(HashMap<String, String> object) {
                return 1;
            }

            @Override
            public IUIListItem<HashMap<String, String>> createItem(final int itemType) {
                // Each row view wires its own click and long-click handlers, and the handlers
                // capture that view.
                final AccountItemView accountItem = new AccountItemView(
                        getBaseContext());
                accountItem.setOnClickListener(new IUIViewBase.OnClickListener() {

                    @Override
                    public void onClick(final IUIViewBase v) {


                        // The row's position indexes savedAccounts directly. This works because
                        // setItems is given the same list, so rows and entries share one order.
                        usernameInput.setText(savedAccounts.get(accountItem.getPosition())
                                .get("username"));
                        passwordInput.setText(savedAccounts.get(accountItem.getPosition())
                                .get("password"));

                        // Closes the drop-down the same way a tap on the mask does, and resets the
                        // flag to 0.
                        arrowIcon
                                .setBackground(getResources()
                                        .getDrawable(
                                                R.drawable.k40_tongyong_xxjt_hs_dj));
                        accountList.setLayoutWeight(8);
                        accountListMask.setLayoutWeight(8);
                        accountListExpanded = 0;

                    }
                });
                accountItem.getNativeView().setOnLongClickListener(
                        new View.OnLongClickListener() {

                            @Override
                            public boolean onLongClick(final View v) {
                                // The instance created here is not used; postTask is called
                                // statically.
                                new MainThreadDispatcher();
                                MainThreadDispatcher.postTask(new Runnable() {

                                    @Override
                                    public void run() {
                                        savedAccountsJson = new JSONArray();
                                        try {
                                            int j;
                                            for (j = 0; j < savedAccounts.size(); j++) {
                                                // Compares the username text shown in the row with
                                                // each entry. The first match is removed from both
                                                // the list and the view, and the username field is
                                                // cleared, which also clears the password through
                                                // the watcher. With no match, nothing is removed,
                                                // but the JSON is still rewritten and the rows
                                                // reloaded.
                                                if (accountItem.getUsername().equals(
                                                        savedAccounts.get(j)
                                                                .get("username"))) {
                                                    savedAccounts.remove(j);

                                                    accountList
                                                            .removeChild(accountItem);
                                                    usernameInput.setText("");

                                                    break;
                                                }
                                            }
                                            for (j = 0; j < savedAccounts.size(); j++) {
                                                HashMap<String, String> item = savedAccounts
                                                        .get(j);
                                                JSONObject itemJson = new JSONObject();
                                                itemJson.put("username",
                                                        item.get("username"));
                                                itemJson.put("password",
                                                        item.get("password"));
                                                savedAccountsJson.put(itemJson);
                                            }
                                            accountList.requestFocus();
                                            // When not refreshing, all rows are dropped before
                                            // being reloaded from savedAccounts. While refreshing,
                                            // the list is hidden instead, and the reload below
                                            // still runs.
                                            if (!accountList.isRefreshing()) {
                                                accountList.removeAllItems();
                                            } else
                                                accountList.setVisible(false);
                                            Log.v("list", "size:"
                                                    + savedAccounts.size());
                                            // The size is recomputed from the remaining entries,
                                            // so 3 accounts reduced to 2 go from 306 to 204.
                                            accountList.setPadding(92, -2, 896,
                                                    savedAccounts.size() * 102);
                                            accountList.setPaddingTop(580);
                                            accountList.setItems(savedAccounts);
                                            accountList.completeRefresh();
                                            // Persisted inside the try, so a JSON failure leaves
                                            // the stored value as it was.
                                            PreferencesHelper.putString(
                                                    getBaseContext(),
                                                    "logininfo",
                                                    savedAccountsJson.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                                // Returning true consumes the long press, so the row's click
                                // handler does not also fill the form.
                                return true;
                            }
                        });
                return accountItem;
            }
        });


        accountListMask = new UILinearLayout(this);
        accountListMask.setViewId(44);
        // Given a fixed 1080 by 1788 size and placed below the title bar, like the list. It is
        // added to root before the list.
        accountListMask.setSize(1080, 1788);
        accountListMask.setLayoutWeight(8);
        accountListMask.setVisibility(View.VISIBLE);
        root.addChildWithMargins(accountListMask, -1, 3, titleBar.getLeft2());
        accountListMask.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(final IUIViewBase v) {
                // A tap on the mask collapses the drop-down: both weights go back to 8, the arrow
                // to xxjt, and the flag to 0.
                accountListMask.setLayoutWeight(8);
                arrowIcon
                        .setBackground(getResources()
                                .getDrawable(
                                        R.drawable.k40_tongyong_xxjt_hs_dj));
                accountList.setLayoutWeight(8);
                accountListExpanded = 0;
            }

        });
        root.addChildWithMargins(accountList, -1, 3, titleBar.getLeft2());
        accountList.requestFocus();
        // The rows are bound to savedAccounts itself, and later edits to that list are pushed with
        // setItems again.
        accountList.setItems(savedAccounts);
    }


    /**
     * One drop-down row. It shows only the username, and getUsername reads the shown text back for
     * the long-press match.
     */
    public class AccountItemView extends
            BaseListItemView<HashMap<String, String>> {
        UITextView usernameView;

        public AccountItemView(final Context context) {
            super(context);
            usernameView = new UITextView(context);
            usernameView.setViewId(434);
            usernameView.setSize(-1, 100);
            usernameView.setMargins(36, 0, 0, 0);
            TextStyler.applyStyle(usernameView, 1);
            usernameView.setGravity(16);
            addChildAtOffset(usernameView, 0, 13);
            final DividerView divider = new DividerView(context);
            divider.setViewId(8001);
            divider.setSize(896, 1);
            divider.setVisibility(0xffdddddd);
            addChildWithMargins(divider, -1, 3, usernameView.getLeft2());
        }

        @Override
        public void setModel(final HashMap<String, String> hashmap) {
            super.setModel(hashmap);
            // Only the username is displayed. The password stays in the map and is read through
            // savedAccounts when a row is tapped.
            usernameView.setText(hashmap.get("username"));
        }

        public String getUsername() {
            return usernameView.getText().toString();
        }
    }
}
