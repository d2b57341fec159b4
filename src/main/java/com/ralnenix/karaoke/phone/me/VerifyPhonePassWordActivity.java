/*
 * Provides the phone-verification screen on which a user sets and confirms a password before a
 * phone registration request is sent. onCreate builds the title bar, the notice strip, the main
 * form area and the next button in a fixed order, because later views are anchored to the ids of
 * earlier ones. It then fills the form through initPasswordView. A valid submit goes to
 * LoginController.registerWithPhone, and the result comes back through the controller listeners. A
 * link under the next button swaps the form for a feedback view whose selected reasons are sent
 * through the chat business. A "verify" broadcast closes the activity.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.smssdk.utils.SMSLog;

import com.ralnenix.common.share.ShareManager;
import com.ralnenix.common.zdyView.SMSController;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.impls.controller.VerifyPhoneNumberController;
import com.ralnenix.karaoke.impls.controller.login.LoginController;
import com.ralnenix.karaoke.impls.controller.PreferenceUtil;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIButton;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.RoomConstants;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IVerifyPhoneNumberActivityController;
import com.ralnenix.karaoke.interfaces.controller.me.ILoginActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.ui.base.IUIInputLimitListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUILinearLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.DialogManager;
import com.ralnenix.karaoke.phone.util.PreferencesHelper;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;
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

public class VerifyPhonePassWordActivity extends BaseActivity implements Handler.Callback, View.OnTouchListener {

    /**
     * Intent extras read in onCreate and passed unchanged to registerWithPhone; any extra the
     * caller left out stays null.
     */
    String code;
    String uid;
    String nickname;
    String isThird;
    UIRelativeLayout contentLayout;
    private IUIRelativeLayout passwordLayout;
    private IUIRelativeLayout phoneLayout;
    private IUIRelativeLayout confirmLayout;
    UILinearLayout footerLayout;
    private LoadingDialog2 loadingDialog;
    /**
     * Read from the "setPassWordType" extra with -1 as the default, and only forwarded to
     * registerWithPhone.
     */
    private int setPassWordType;
    /**
     * Set from tlNumberView's text just before registerWithPhone is called, so it holds whatever
     * that view shows at submit time.
     */
    private String tlNumber;
    /**
     * Read from the "tlId" extra and shown in tlNumberView by initPasswordView.
     */
    private String tlId;
    private String cyCode;
    private String userName;
    /**
     * Built by initCountries: entry i pairs the i-th country name with the i-th phone code.
     */
    private ArrayList<HashMap<String, String>> countryList;

    /**
     * Created near the end of onCreate; the title bar's back button and the third-account link
     * both call its reset.
     */
    IVerifyPhoneNumberActivityController controller;

    TitleBarView titleBar;

    String[] shareTexts;
    /**
     * Copy of the password field taken on each change of the confirm field; the watcher stops
     * early when it is empty.
     */
    String pwdText;
    EditTextView pwdField;
    EditTextView pwdConfirmField;

    UITextView tlNumberView;

    IUILinearLayout noticeLayout;
    IUILinearLayout mainLayout;

    IUILinearLayout extraLayout;
    UITextView nextButton;
    IPageSwitcher pageSwitcher;

    /**
     * Every use checks that it is non-null and showing before dismissing it.
     */
    LoadingDialog progressDialog;

    /**
     * Hidden link placed under the next button; tapping it replaces the form with the feedback
     * view.
     */
    UITextView checkPhoneError;
    /**
     * Both set to fixed values at the start of onCreate.
     */
    String bindType;
    String bindFlag;
    LoginController loginController;

    String tips;
    String phoneNum;
    /**
     * Replaced in onCreate by the "type" extra, defaulting to -1, and forwarded to
     * registerWithPhone.
     */
    int type = -1;
    /**
     * Starts true because initPasswordView calls showPassword on both fields; the eye icon flips
     * it and both fields together.
     */
    boolean passwordVisible = true;

    /**
     * Set to true once initFeedbackView has run.
     */
    private boolean submitting = false;
    int shareIconIds[] = {R.drawable.k40_tongyong_fxqd_wx, R.drawable.k40_tongyong_fxqd_qq,
            R.drawable.k40_tongyong_fxqd_xlwb};

    /**
     * Builds countryList by pairing the two resource arrays by index. The loop runs over the
     * country array, so the phoneCode array must be at least as long or the lookup throws. Logging
     * both lengths makes a mismatch visible.
     */
    private void initCountries() {
        String[] c = getResources().getStringArray(R.array.country);
        String[] code = getResources().getStringArray(R.array.phoneCode);
        Logger.e("length", c.length + "===" + code.length);
        countryList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < c.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("country", c[i]);
            map.put("code", code[i]);
            countryList.add(map);
        }

    }

    int countdownSeconds = 60;
    Timer countdownTimer = null;
    TimerTask countdownTask = null;
    int codeMode = 1;

    /**
     * Read by initFeedbackView to decide whether the footer is shown; the default true keeps it
     * visible.
     */
    boolean showFooter = true;

    int countryIndex = -1;

    /**
     * Called by ShareManager when a sharing app is missing or outdated. The isUpdate flag picks
     * both the message and the right button's label (update or install). Left dismisses any
     * showing progress dialog and right asks ShareManager to install. onCreate registers it,
     * onResume restores it when ShareManager holds none, and onDestroy clears it.
     */
    private ShareManager.IShowInstallDialog installDialogListener = new ShareManager.IShowInstallDialog() {
        @Override
        public void show(final boolean isUpdate) {
            DialogHelper.showConfirmDialog(
                    VerifyPhonePassWordActivity.this,
                    ResourceUtil.getString(isUpdate ? R.string.needUpdate
                            : R.string.needInstall),
                    new ConfirmDialog.ButtonClickListener() {

                        @Override
                        public void onLeftClicked(IUIViewBase dlg) {
                            if (progressDialog != null
                                    && progressDialog.isShowing())
                                progressDialog.dismiss();
                        }

                        @Override
                        public void onRightClicked(IUIViewBase dlg) {
                            ShareManager.defaultManager(getApplicationContext()).install();
                        }
                    },
                    new String[]{ResourceUtil
                            .getString(R.string.ty_qx), ResourceUtil
                            .getString(isUpdate ? R.string.update
                                    : R.string.install)});
        }
    };

    /**
     * Builds the feedback screen below the title bar: three tappable rows, each with a check icon
     * and a label, and a submit button. Each row's checked state lives only in its icon's tag
     * string, which the submit handler reads back. It expects removeViews to have cleared the form
     * first, and it must create contentLayout before initFooter, which attaches to it.
     */
    private void initFeedbackView() {
        submitting = true;
        if (titleBar != null)
            titleBar.addTextButton(ResourceUtil.getString(R.string.submitquestion));
        contentLayout = new UIRelativeLayout(this);
        contentLayout.setViewId(49);
        contentLayout.setSize(-1, -1);
        contentLayout.setRotation(14);
        // Anchored to the title bar's id, so the title bar must already be in root.
        root.addChildWithRule(contentLayout, -1, 3, titleBar.getViewId());

        UILinearLayout uiLinearLayout = new UILinearLayout(this);
        uiLinearLayout.setPadding(0, 24 * 7, -2, -2);
        uiLinearLayout.setVertical(true);
        uiLinearLayout.setRotation(14);
        contentLayout.addChild(uiLinearLayout);

        final UILinearLayout uiLinearLayout1 = new UILinearLayout(this);
        uiLinearLayout1.setPadding(0, 0, -2, -2);
        uiLinearLayout1.setRotation(14);
        uiLinearLayout.addChild(
                uiLinearLayout1);

        final UILinearLayout uiLinearLayout2 = new UILinearLayout(this);
        uiLinearLayout2.setPadding(0, 24 * 3, -2, -2);
        uiLinearLayout2.setVertical(false);
        uiLinearLayout2.setRotation(14);
        uiLinearLayout.addChild(
                uiLinearLayout2);

        final UILinearLayout uiLinearLayout3 = new UILinearLayout(this);
        uiLinearLayout3.setPadding(0, 24 * 3, -2, -2);
        uiLinearLayout3.setVertical(false);
        uiLinearLayout3.setRotation(14);
        uiLinearLayout.addChild(
                uiLinearLayout3);

        final UIImageView checkIcon1 = new UIImageView(this);
        checkIcon1.setPadding(0, 5, 60, 60);
        checkIcon1.setImageResource(R.drawable.k40_xzhy_wdj);
        checkIcon1.setGravity(17);
        // Every icon starts unchecked; the tag is the only record of the state that submit later
        // reads.
        checkIcon1.setTagString("false");
        uiLinearLayout1.addChild(
                checkIcon1);

        final UITextView text1 = new UITextView(this);
        text1.setPadding(30, 0, -2, -2);
        TextStyler.applyStyle(text1, 2);
        text1.setGravity(17);
        text1.setText(ResourceUtil.getString(R.string.notReceiveCheckCode));
        uiLinearLayout1.addChild(
                text1);

        final UIImageView checkIcon2 = new UIImageView(this);
        checkIcon2.setPadding(0, 5, 60, 60);
        checkIcon2.setTagString("false");
        checkIcon2.setImageResource(R.drawable.k40_xzhy_wdj);
        checkIcon2.setGravity(17);
        uiLinearLayout2.addChild(
                checkIcon2);

        final UITextView text2 = new UITextView(this);
        text2.setPadding(30, 0, -2, -2);
        TextStyler.applyStyle(text2, 2);
        text2.setGravity(17);
        text2.setText(ResourceUtil.getString(R.string.checkCodeSendTimeOut));
        uiLinearLayout2.addChild(
                text2);

        final UIImageView checkIcon3 = new UIImageView(this);
        checkIcon3.setPadding(0, 5, 60, 60);
        checkIcon3.setTagString("false");
        checkIcon3.setImageResource(R.drawable.k40_xzhy_wdj);
        checkIcon3.setGravity(17);
        uiLinearLayout3.addChild(
                checkIcon3);

        final UITextView text3 = new UITextView(this);
        text3.setPadding(30, 0, -2, -2);
        TextStyler.applyStyle(text3, 2);
        text3.setGravity(17);
        text3.setText(ResourceUtil.getString(R.string.sendCheckCodeError));
        uiLinearLayout3.addChild(
                text3);

        // each row toggles its check mark, the state is kept in the icon's tag
        uiLinearLayout1.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                // Only a tag equal to "false" counts as unchecked; any other value takes the else
                // branch and is reset to unchecked.
                if ("false".equals(checkIcon1.getTagString())) {
                    checkIcon1.setTagString("true");
                    checkIcon1.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
                } else {
                    checkIcon1.setTagString("false");
                    checkIcon1.setImageResource(R.drawable.k40_xzhy_wdj);

                }
            }
        });
        uiLinearLayout2.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                if ("false".equals(checkIcon2.getTagString())) {
                    checkIcon2.setTagString("true");
                    checkIcon2.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
                } else {
                    checkIcon2.setTagString("false");
                    checkIcon2.setImageResource(R.drawable.k40_xzhy_wdj);

                }
            }
        });
        uiLinearLayout3.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                if ("false".equals(checkIcon3.getTagString())) {
                    checkIcon3.setTagString("true");
                    checkIcon3.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
                } else {
                    checkIcon3.setTagString("false");
                    checkIcon3.setImageResource(R.drawable.k40_xzhy_wdj);

                }
            }
        });

        final UIButton submit = new UIButton(this);
        submit.setViewId(32);
        submit.setPadding(0, 600, 692, 104);
        submit.setText(ResourceUtil.getString(R.string.submitquestion));
        submit.setBackgroundResource(0);
        TextStyler.applyStyle(submit, 5);
        submit.setGravity(17);
        submit.setRotation(14);
        submit.setBackground((ResourceUtil.createRoundBackground(this, getResources().getColor(R.color.gift_tab_bg), 1, 0, 45)));

        contentLayout.addChildWithRule(submit, -1, 3, titleBar.getViewId());

        submit.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                // Joins the labels of checked rows in row order, adding a comma only when the
                // buffer already has text, so there is never a leading comma. With rows 1 and 3
                // checked the result is text1 then "," then text3; with only row 2 checked it is
                // text2 alone.
                StringBuffer strBuffer = new StringBuffer();
                if ("true".equals(checkIcon1.getTagString())) {
                    strBuffer.append(text1.getText());
                }
                if ("true".equals(checkIcon2.getTagString())) {
                    if (strBuffer.length() > 0) {
                        strBuffer.append("," + text2.getText());
                    } else {
                        strBuffer.append(text2.getText());
                    }
                }
                if ("true".equals(checkIcon3.getTagString())) {
                    if (strBuffer.length() > 0) {
                        strBuffer.append("," + text3.getText());
                    } else {
                        strBuffer.append(text3.getText());
                    }
                }

                // With no row checked, a toast asks for a choice and no request is sent.
                if (strBuffer.toString().length() == 0) {
                    Toasts.showToast(VerifyPhonePassWordActivity.this, ResourceUtil.getString(R.string.not_select_problem), titleBar.getTitleHeight() + 24);
                    return;
                }
                // Sends the joined reasons with the fixed argument 1 and a null param. A failure
                // shows the send_fail toast; completion shows the thanks toast.
                BusinessProvider.getChatBusiness().addUserShield(strBuffer.toString(), 1, new IBusinessListener() {
                    @Override
                    public void onLoading(Object param) {

                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object param) {
                        Toasts.showToast(VerifyPhonePassWordActivity.this, ResourceUtil
                                .getString(R.string.send_fail),titleBar.getTitleHeight() + 24);
                    }

                    @Override
                    public void onLoadComplete(Object data, Object param) {
                        // The completion data is cast to IBaseBusinessResult; onSubmitResult
                        // ignores its contents and always shows the same thanks toast.
                        onSubmitResult((IBaseBusinessResult) data, param);
                    }

                    public void onSubmitResult(IBaseBusinessResult result, Object param) {
                        Toasts.showToast(VerifyPhonePassWordActivity.this, ResourceUtil.getString(R.string.submitted_thanks_feedback),titleBar.getTitleHeight() + 24);
                    }
                }, null);

            }
        });

        // The footer attaches to contentLayout, so this call has to come after contentLayout is
        // created above.
        initFooter();
        if (!showFooter) {
            if (footerLayout != null) {
                footerLayout.setVisibility(4);
            }
        } else {
            if (footerLayout != null) {
                footerLayout.setVisibility(0);
            }
        }
    }

    /**
     * Takes the form views off root so the feedback view can replace them. Each removal is
     * null-checked, so a view that was never built is skipped instead of causing an exception.
     */
    private void removeViews() {
        if (mainLayout != null) {
            root.removeChild(mainLayout.getNativeView());
        }
        if (noticeLayout != null) {
            root.removeChild(noticeLayout.getNativeView());
        }
        if (extraLayout != null) {
            root.removeChild(extraLayout.getNativeView());
        }

        if (nextButton != null) {
            root.removeChild(nextButton.getNativeView());
        }
        if (checkPhoneError != null) {
            root.removeChild(checkPhoneError.getNativeView());
        }
    }

    /**
     * Adds the title bar to root. Its back button resets the controller; the controller is created
     * later in onCreate but exists before any tap can arrive. The right-click callback does
     * nothing.
     */
    public void initTitleBar() {
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setViewId(200);
        titleBar.addTextButton(ResourceUtil.getString(R.string.checkPhoneNumberPassword));
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.setViewId(31);

        root.addChild(titleBar);

        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase v) {
                controller.reset();
            }

            @Override
            public void onRightClick(IUIViewBase v) {


            }
        });

    }

    /**
     * Adds a grey strip with a fixed notice text under the title bar. onCreate anchors mainLayout
     * to this strip's id, so it has to run first. initPasswordView hides it afterwards.
     */
    public void initNoticeView() {
        noticeLayout = new UILinearLayout(this);
        noticeLayout.setViewId(4055);
        noticeLayout.setSize(-1, 86 + 4);
        noticeLayout.setMargins(24 * 3, 24 * 3, 0, 0);
        noticeLayout.setVertical(false);
        noticeLayout.setBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
        noticeLayout.setGravity(17);

        root.addChildWithRule(noticeLayout, -1, 3, titleBar.getViewId());

        UITextView noticeContent = new UITextView(this);
        noticeContent.setViewId(35);
        noticeContent.setPadding(0, 0, -1, -2);

        noticeContent.setText(
                "因国家相关规定，未验证手机号的账户应验证手机号操作");
        noticeLayout.addChild(noticeContent);

    }

    /**
     * Fills mainLayout with the password form: a row showing tlId, a password row with a
     * visibility toggle, a confirm row, and the tips text. It also relabels the next button and
     * adds a save link to root. It needs mainLayout, noticeLayout, nextButton and titleBar to
     * exist already, and it creates pwdField and pwdConfirmField, which onCreate uses right after.
     */
    public void initPasswordView() {
        // Clears anything already in mainLayout so the rows below are not added twice.
        mainLayout.removeAllChildren();
        noticeLayout.setVisibility(8);
        nextButton.setText(ResourceUtil.getString(R.string.tl_complate));
        final UITextView saveText = new UITextView(this);
        saveText.setViewId(35);
        saveText.setPadding(0, 24 + 12, -2, -2);
        saveText.setLeftMargin(30);
        TextStyler.applyStyle(saveText, 11);
        saveText.setText(ResourceUtil.getString(R.string.tl_preservation));
        // Aligned under the title bar and to root's edge, outside mainLayout.
        root.addChildWithRules(saveText, -1, 3, titleBar.getViewId(), 11, root.getViewId());
        // Captures the screen, then hides the link; nothing in this activity shows it again.
        saveText.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                AppHelper.captureScreen(VerifyPhonePassWordActivity.this, VerifyPhonePassWordActivity.this);
                saveText.setSelected(false);
                saveText.setVisible(false);
            }
        });
        phoneLayout = new UIRelativeLayout(this);
        phoneLayout.setViewId(33);
        phoneLayout.setSize(-1, -2);
        mainLayout.addChild(phoneLayout);
        UIImageView tlView = new UIImageView(this);
        tlView.setViewId(543);
        tlView.setSize(-2, -2);
        tlView.setMargins(10, 22, 0, 0);

        tlView.setImageResource(R.drawable.phoneregist_inputnum);
        phoneLayout.addChildWithRules(tlView, -1, 9, phoneLayout.getViewId(), 15, phoneLayout.getViewId());


        UILinearLayout editLayout = new UILinearLayout(this);
        editLayout.setSize(-1, -2);
        editLayout.setViewId(216 - 3);
        editLayout.setGravity(19);
        editLayout.setVertical(false);

        phoneLayout.addChildWithRules(editLayout, -1, 14, phoneLayout.getViewId(),
                1, tlView.getViewId());


        tlNumberView = new UITextView(this);
        tlNumberView.setViewId(565);
        tlNumberView.setSize(700, 32 * 4);
        tlNumberView.setHint(ResourceUtil.getString(R.string.tl_number));
        TextStyler.applyStyle(tlNumberView, 39);
        tlNumberView.setTextColor(Color.DKGRAY);
        tlNumberView.setBackgroundResource(0);
        tlNumberView.setGravity(16);
        tlNumberView.setSingleLine();
        // A text view rather than an input, so the value submitted as tlNumber is the tlId extra
        // it shows.
        tlNumberView.setText(tlId);
        tlNumberView.setBackgroundColor(153);
        editLayout.addChild(tlNumberView);

        UIImageView phoneRightView = new UIImageView(this);
        phoneRightView.setViewId(543);
        phoneRightView.setSize(-2, -2);
        phoneRightView.setMargins(10, 22, 0, 0);
        phoneRightView.setImageResource(R.drawable.k40_dl_wh);
        editLayout.addChild(phoneRightView);
        // Created hidden; if shown, a tap opens the dialog for RoomConstants.Ids.myTlid.
        phoneRightView.setVisibility(View.GONE);
        phoneRightView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                DialogManager.showDialog(VerifyPhonePassWordActivity.this, RoomConstants.Ids.myTlid, false, false, 0);
            }
        });


        DividerView diver1 = new DividerView(this);
        diver1.setViewId(343);
        diver1.setSize(-1, 1);
        diver1.setBackgroundColor(-2236963);
        phoneLayout.addChildWithRule(diver1, -1, 3, editLayout.getViewId());

        passwordLayout = new UIRelativeLayout(this);
        passwordLayout.setViewId(33);
        passwordLayout.setSize(-1, -2);
        mainLayout.addChild(passwordLayout);

        UIImageView pwdView = new UIImageView(this);
        pwdView.setViewId(543);
        pwdView.setSize(-2, -2);
        pwdView.setMargins(10, 22, 0, 0);

        pwdView.setImageResource(R.drawable.regist_password);
        passwordLayout.addChildWithRules(pwdView, -1, 9, passwordLayout.getViewId(), 15, passwordLayout.getViewId());

        UILinearLayout editPWDLayout = new UILinearLayout(this);
        editPWDLayout.setSize(-1, -2);
        editPWDLayout.setViewId(216 - 3);
        editPWDLayout.setGravity(19);
        editPWDLayout.setVertical(false);

        passwordLayout.addChildWithRules(editPWDLayout, -1, 14, passwordLayout.getViewId(),
                1, pwdView.getViewId());

        pwdField = new EditTextView(this);
        pwdField.setViewId(565);
        pwdField.setSize(700, 32 * 4);

        pwdField.setHint(ResourceUtil.getString(R.string.emailPwdHint));
        TextStyler.applyStyle(pwdField, 39);
        pwdField.setTextColor(Color.DKGRAY);
        pwdField.setBackgroundResource(0);
        pwdField.setSingleLine();
        // Both fields start with their text visible, matching passwordVisible's initial true.
        pwdField.showPassword();
        pwdField.setBackgroundColor(0);
        editPWDLayout.addChild(pwdField);
        // Gives the password field the initial focus.
        pwdField.requestFocus();

        final UIImageView phoneRightView1 = new UIImageView(this);
        phoneRightView1.setViewId(543);
        phoneRightView1.setSize(-2, -2);
        phoneRightView1.setMargins(10, 22, 0, 0);
        phoneRightView1.setImageResource(R.drawable.k40_ly_bkj_wdj);
        editPWDLayout.addChild(phoneRightView1);

        DividerView diver2 = new DividerView(this);
        diver2.setViewId(343);
        diver2.setSize(-1, 1);
        diver2.setBackgroundColor(-2236963);
        passwordLayout.addChildWithRule(diver2, -1, 3, editPWDLayout.getViewId());

        confirmLayout = new UIRelativeLayout(this);
        confirmLayout.setViewId(33);
        confirmLayout.setSize(-1, -2);
        mainLayout.addChild(confirmLayout);
        pwdConfirmField = new EditTextView(this);
        pwdConfirmField.setViewId(96);
        pwdConfirmField.setSize(-1, 32 * 4);
        pwdConfirmField.setHint(ResourceUtil.getString(R.string.rePutPwd));
        TextStyler.applyStyle(pwdConfirmField, 39);
        pwdConfirmField.setTextColor(Color.DKGRAY);
        pwdConfirmField.setMargins(70, 0, 0, 0);
        pwdConfirmField.setSingleLine();
        pwdConfirmField.showPassword();
        pwdConfirmField.setBackgroundColor(0);
        confirmLayout.addChild(pwdConfirmField);
        // Switches the flag, both fields and the icon in one step, so the two fields always share
        // the same visibility state.
        phoneRightView1.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                if (passwordVisible) {
                    passwordVisible = false;
                    pwdField.setPasswordInput();
                    pwdConfirmField.setPasswordInput();


                    phoneRightView1.setImageResource(R.drawable.k40_ly_bkj_dj);

                } else {
                    passwordVisible = true;

                    pwdField.showPassword();
                    pwdConfirmField.showPassword();
                    phoneRightView1.setImageResource(R.drawable.k40_ly_bkj_wdj);

                }
            }
        });

        DividerView diver3 = new DividerView(this);
        diver3.setViewId(97);
        diver3.setSize(-1, 2);
        diver3.setBackgroundColor(-2236963);
        confirmLayout.addChildWithRule(diver3, -1, 3, pwdConfirmField.getViewId());

        UITextView resentEmail = new UITextView(this);
        resentEmail.setViewId(35);
        resentEmail.setPadding(0, 24 + 12, -1, -2);
        TextStyler.applyStyle(resentEmail, 20);

        // Text from the "tips" extra, which is null when the caller left it out.
        resentEmail.setText(tips);

        mainLayout.addChild(resentEmail);

    }

    /**
     * Adds the footer at the bottom of contentLayout, with the third-account link among its
     * labels. It then adds a contact line above the footer with a divider on each side. It uses
     * contentLayout, so it can only run once initFeedbackView has created it.
     */
    public void initFooter() {
        footerLayout = new UILinearLayout(this);
        footerLayout.setViewId(4444);
        footerLayout.setSize(-2, -2);
        footerLayout.setBottomMargin(24 * 6);

        contentLayout.addChildWithRules(footerLayout, -1, 12, root.getViewId(), 14, root.getViewId());

        final UITextView toUse = new UITextView(this);
        toUse.setSize(-2, -2);
        toUse.setText(ResourceUtil.getString(R.string.to_use));
        TextStyler.applyStyle(toUse, 13);
        footerLayout.addChild(toUse);


        final UITextView thirdAccount = new UITextView(this);
        thirdAccount.setViewId(4545);
        thirdAccount.setSize(-2, -2);
        thirdAccount.setText(ResourceUtil.getString(R.string.third_account));
        TextStyler.applyStyle(thirdAccount, 11);
        footerLayout.addChild(thirdAccount);
        thirdAccount.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                // Logs out first, then resets the controller, then moves to the success page.
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().logout();
                controller.reset();
                pageSwitcher.showSuccessPage();
            }
        });
        final UITextView registerText = new UITextView(this);
        registerText.setSize(-2, -2);
        registerText.setText(ResourceUtil.getString(R.string.to_login));
        TextStyler.applyStyle(registerText, 13);
        footerLayout.addChild(registerText);

        UITextView contactText = new UITextView(this);
        contactText.setViewId(8072);
        contactText.setSize(-2, -2);
        contactText.setText(ResourceUtil.getString(R.string.contact_service));
        contactText.setBottomMargin(88);
        TextStyler.applyStyle(contactText, 3);
        // Positioned against footerLayout's id, which is why the footer is added before it.
        contentLayout.addChildWithRules(contactText, -1, 2, footerLayout.getViewId(), 14, root.getViewId());

        DividerView diverL = new DividerView(this);
        diverL.setViewId(8071);
        diverL.setSize(168, 2);
        diverL.setLeftMargin(20);
        diverL.setBackgroundColor(-2236963);

        // Both dividers align to contactText's id, one on each side of it, so contactText must
        // already be added.
        contentLayout.addChildWithRules(diverL, -1, 0, contactText.getViewId(), 8, contactText
                .getViewId());

        DividerView divider = new DividerView(this);
        divider.setViewId(8073);
        divider.setSize(168, 2);
        divider.setRightMargin(20);
        divider.setBackgroundColor(-2236963);
        contentLayout.addChildWithRules(divider, -1, 1, contactText.getViewId(), 8, contactText.getViewId());

    }


    /**
     * Reads the event from arg1, the result from arg2 and a payload from obj. A result of -1 is
     * the success path, and event 3 there shows a fixed toast. Any other result treats obj as a
     * Throwable whose message is a JSON object, and shows its "detail" field. Returning false
     * leaves the message unconsumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;
        if (result == -1) {
            System.out.println("--------result" + event);
            if (event == 3) {
                Toast.makeText(VerifyPhonePassWordActivity.this, "提交验证码成功", Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                // If obj is not a Throwable, its message is null, or the message is not JSON, the
                // exception is caught below and only logged.
                Throwable throwable = (Throwable) data;
                String msg_d = throwable.getMessage();
                JSONObject object = new JSONObject(msg_d);
                // optString yields an empty string when "detail" is absent, so the toast can then
                // be empty.
                String des = object.optString("detail");// error description
                Toasts.showToast(KaraokeApplication.getAppContext(), des);
            } catch (Exception e) {
                SMSLog.getInstance().w(e);
            }
        }


        return false;
    }

    /**
     * Reads the extras, registers the activity, then builds views in dependency order: title bar,
     * notice strip, mainLayout, next button, error link, password form. After that it attaches the
     * confirm-field watcher and limit. It creates both controllers with their listeners, registers
     * the install-dialog listener, and calls controller.init last, once every listener is in
     * place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindType = "binding";
        bindFlag = "1";

        // A missing string extra is read as null and an absent int extra as -1.
        isThird = getIntent().getStringExtra("isThird");
        tips = getIntent().getStringExtra("tips");
        userName = getIntent().getStringExtra("userName");
        tlId = getIntent().getStringExtra("tlId");
        cyCode = getIntent().getStringExtra("cyCode");
        phoneNum = getIntent().getStringExtra("phonenum");
        code = getIntent().getStringExtra("code");
        uid = getIntent().getStringExtra("uid");
        type = getIntent().getIntExtra("type", -1);
        nickname = getIntent().getStringExtra("nickname");
        setPassWordType = getIntent().getIntExtra("setPassWordType", -1);

        shareTexts = getBaseContext().getResources().getStringArray(R.array.regist_by_phone_share);

        // Paired with ActivityRegistry.unregister in onDestroy.
        ActivityRegistry.register(this);
        pageSwitcher = new ActivityPageSwitcher(this);

        loadingDialog = new LoadingDialog2(this);

        AppHelper.hideKeyboard(getBaseContext(), root.getParentView());

        root.setBackgroundColor(getResources().getColor(R.color.createfamily_bg));
        // Root touches go to onTouch, which hides the keyboard on press.
        root.getNativeView().setOnTouchListener(this);

        initTitleBar();

        initNoticeView();

        mainLayout = new UILinearLayout(this);
        mainLayout.setViewId(32);
        mainLayout.setSize(-1, -1);
        mainLayout.setLeftMargin(24 * 3 + 12);
        mainLayout.setRightMargin(24 * 3 + 12);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.window_background));
        mainLayout.setTopMargin(24 * 3 + 20);
        mainLayout.setVertical(true);

        // Anchored below the notice strip, so initNoticeView must already have run.
        root.addChildWithRule(mainLayout, -1, 3, noticeLayout.getViewId());

        nextButton = new UITextView(this);
        nextButton.setViewId(38);
        nextButton.setPadding(0, 0, 720, 126);

        nextButton.setText(ResourceUtil
                .getString(R.string.next));
        nextButton.setBackgroundResource(0);
        TextStyler.applyStyle(nextButton, 5);
        nextButton.setGravity(17);
        nextButton.setBackground((getResources().getDrawable(R.drawable.verify_button_bg)));

        // Hosts the next button and is placed against root's and the title bar's ids.
        UILinearLayout buttonLayout = new UILinearLayout(this);
        buttonLayout.setPadding(0, 900, 720, 126);

        buttonLayout.setBackgroundColor(getResources().getColor(R.color.window_background));

        buttonLayout.addChild(nextButton);

        root.addChildWithRules(buttonLayout, -1, 14, root.getViewId(), 3, titleBar.getViewId());

        // Starts hidden and is anchored to nextButton's id, so the button must exist first.
        checkPhoneError = new UITextView(this);
        checkPhoneError.setVisible(false);
        checkPhoneError.setSize(-2, -2);
        checkPhoneError.setTopMargin(24 + 4);
        checkPhoneError.setText(ResourceUtil.getString(R.string.checkPhoneError));

        checkPhoneError.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                // Old views are removed before the feedback view adds its own to root.
                removeViews();
                initFeedbackView();
            }
        });
        TextStyler.applyStyle(checkPhoneError, 3);
        root.addChildWithRules(checkPhoneError, -1, 14, root.getViewId(), 3, nextButton.getViewId());


        // Acts only when the button's label equals the ty_ok string. The checks run in order: an
        // empty or blank password shakes the password row, an empty or blank confirmation shakes
        // the confirm row, and a password under 6 characters shows a toast. Matching values are
        // submitted and a mismatch shows twoPwdDiff. For example, "abc12" typed twice gets the
        // length toast, while "abc123" with "abc124" gets the mismatch toast.
        nextButton.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                if (nextButton.getText().toString().equals(ResourceUtil.getString(R.string.ty_ok))) {


                    String pwd = pwdField.getInputText().toString();
                    String pwdConfirm = pwdConfirmField.getInputText().toString();
                    // Only the lengths are logged, never the text.
                    Logger.i("registwww", "pwd length=" + pwd.length());
                    Logger.i("registwww", "pwdConfirm length=" + pwdConfirm.length());

                    if (pwd == null || pwd.trim().equals("")) {
                        ShakeHelper.getInstance().shake(VerifyPhonePassWordActivity.this, passwordLayout);
                    } else if (pwdConfirm == null || pwdConfirm.trim().equals("")) {
                        ShakeHelper.getInstance().shake(VerifyPhonePassWordActivity.this, confirmLayout);
                    } else if (pwd.length() < 6) {
                        Toasts.showToast(VerifyPhonePassWordActivity.this, ResourceUtil
                                .getString(R.string.resetPasswordByEmailActivity_qsrbsy6wmm_verify), titleBar.getTitleHeight() + 24);
                    } else if (pwd.equals(pwdConfirm)) {

                        // Hides the keyboard and reads the shown id before submitting. The result
                        // arrives later through loginController's listener, in showPhone or
                        // showError.
                        AppHelper.hideKeyboardForActivity(VerifyPhonePassWordActivity.this);
                        tlNumber = tlNumberView.getText().toString();
                        loginController.registerWithPhone(userName, phoneNum, pwd, code, cyCode, tlNumber, setPassWordType, isThird, uid, type
                                , nickname);

                    } else {
                        Toasts.showToast(VerifyPhonePassWordActivity.this, ResourceUtil
                                .getString(R.string.twoPwdDiff), titleBar.getTitleHeight() + 24);

                    }

                }
            }
        });

        // Must run after mainLayout and nextButton exist, and before the next lines, which use the
        // pwdConfirmField it creates.
        initPasswordView();
        // Whenever the confirm text changes, the next button becomes focusable only if both fields
        // are non-empty. If the password is empty it returns without touching the button, so the
        // previous focusable state stays. Example: password "abc123" and confirm cleared gives not
        // focusable.
        pwdConfirmField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pwdText = pwdField.getInputText().toString();
                if (pwdText == null || pwdText.length() <= 0) {
                    return;
                }
                if (s.length() > 0) {
                    nextButton.setFocusable(true);
                } else {
                    nextButton.setFocusable(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Caps the confirm field at 20 characters; the listener is empty, so reaching the cap
        // gives no feedback.
        pwdConfirmField.setMaxLength(20, new IUIInputLimitListener() {
            @Override
            public void onLimitReached() {

            }
        });

        // Relays messages from the verification controller as toasts; its countdown, code-sent,
        // bind and loading callbacks do nothing here.
        controller = new VerifyPhoneNumberController();
        controller.setListener(new IVerifyPhoneNumberActivityController.IVerifyPhoneNumberActivityControllerListener() {

            @Override
            public void showCountdown(int seconds) {
            }

            @Override
            public void showError(String message) {
                Toasts.showToast(VerifyPhonePassWordActivity.this, "" + message, titleBar.getTitleHeight() + 24);
            }

            @Override
            public void onCodeSent() {
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void showToast(String text) {
                // Any showing progress dialog is dismissed before the toast appears.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toasts.showToast(VerifyPhonePassWordActivity.this, "" + text, titleBar.getTitleHeight() + 24);

            }

            @Override
            public void onBindSuccess() {
            }

            @Override
            public void hideLoading() {
            }
        });
        initCountries();
        // Must be ready before the next button can submit; onCreate completes before any tap is
        // handled.
        loginController = new LoginController();
        loginController.setListener(new ILoginActivityController.ILoginActivityControllerListener() {
            public void onLoginStart() {
            }

            // Stores the award count and sign URL under the "FirstPageShowFlower" preferences
            // instead of showing anything.
            @Override
            public void onLoginError(int awardnum, String userSignUrl) {
                PreferenceUtil.putInt(getApplicationContext(), "FirstPageShowFlower", "awardnum", awardnum);
                PreferenceUtil.putString(getApplicationContext(), "FirstPageShowFlower", "userSignUrl", userSignUrl);
            }

            @Override
            public void onAvatarLoaded(Bitmap bitmap) {

            }

            // The toast is shown from a task posted through MainThreadDispatcher rather than
            // directly from the calling thread.
            @Override
            public void showError(String str) {
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        Toasts.showToast(VerifyPhonePassWordActivity.this, "" + str, titleBar.getTitleHeight() + 24);
                    }
                });
            }

            @Override
            public void onLoginSuccess(String loginName, int loginType, String sex) {

            }

            // Keeps the stored "logininfo" JSON list of username and password pairs in
            // most-recent-last order. Stored [A, B] with username A becomes [B, A] with A's new
            // password; username C gives [A, B, C]. The list is read on the calling thread and
            // rewritten inside the posted task. If parsing fails partway, the entries read before
            // the failure are still kept and rewritten.
            @Override
            public void showFieldError(String username, String password) {
                final ArrayList<HashMap<String, String>> logins = new ArrayList<HashMap<String, String>>();
                String pre = PreferencesHelper.getStringWithDefault(getBaseContext(), "logininfo", null);
                if (pre != null) {
                    try {
                        JSONArray json = new JSONArray(pre);
                        for (int a = 0; a < json.length(); a++) {
                            JSONObject obj = json.getJSONObject(a);
                            String logininfo = obj.getString("username");
                            String pas = obj.getString("password");
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("username", logininfo);
                            map.put("password", pas);
                            logins.add(map);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                MainThreadDispatcher.postTask(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // move an existing entry to the end, or append a new one
                            boolean had = false;
                            // At most one matching entry is moved; the break avoids continuing to
                            // index a list that was just changed.
                            for (int a = 0; a < logins.size(); a++) {
                                HashMap<String, String> maps = logins.get(a);
                                String name = maps.get("username");
                                if (name.equals(username)) {
                                    maps.put("password", password);
                                    logins.remove(a);
                                    logins.add(maps);
                                    had = true;
                                    break;
                                }
                            }
                            if (!had) {
                                HashMap<String, String> maps = new HashMap<String, String>();
                                maps.put("username", username);
                                maps.put("password", password);
                                logins.add(maps);
                            }

                            JSONArray array = new JSONArray();
                            for (int a = 0; a < logins.size(); a++) {
                                HashMap<String, String> maps = logins.get(a);
                                JSONObject obj = new JSONObject();
                                obj.put("username", maps.get("username"));
                                obj.put("password", maps.get("password"));
                                array.put(obj);
                            }
                            PreferencesHelper.putString(getBaseContext(), "logininfo", array.toString());
                            PreferencesHelper.putInt(getBaseContext(), "isThirdLogin", 0);// set false = 0 with user account
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            public void onLoginComplete() {

            }

            // Shows the phone text, then broadcasts "verify". The receiver this activity registers
            // in onResume also receives that broadcast and finishes the screen. It opens the
            // profile page, and if LoginManager holds pending JSON it passes it to
            // ToViewParams.ToParse and clears it, so the JSON is handled once.
            @Override
            public void showPhone(String phone) {
                Toasts.showToast(VerifyPhonePassWordActivity.this, "" + phone, titleBar.getTitleHeight() + 24);

                Intent intent = new Intent();
                intent.setAction("verify");
                sendBroadcast(intent);

                pageSwitcher.showProfilePage();

                IJson p = LoginManager.getInstance().getJson();
                if (p != null) {
                    Logger.debug("=======UgcPlayActivity");
                    ToViewParams.ToParse(VerifyPhonePassWordActivity.this, p);
                    LoginManager.getInstance().setJson(null);
                }

            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return null;
            }

            @Override
            public String getAccount() {
                return null;
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }
        });

        ShareManager.defaultManager(getApplicationContext()).setiShowInstallDialog(installDialogListener);

        controller.init();
    }

    /**
     * Clears the install-dialog listener and unregisters the SMS handler, ignoring any exception
     * from it. It then unregisters the receiver before calling super, and removes the activity
     * from the registry last.
     */
    @Override
    protected void onDestroy() {
        ShareManager.defaultManager(VerifyPhonePassWordActivity.this).setiShowInstallDialog(null);
        try {
            SMSController.unregisterHandler();
        } catch (Exception e) {
        }
        if (verifyReceiver != null) {
            // The receiver is created at declaration, so this always runs; unregisterReceiver
            // needs the registration made in onResume.
            unregisterReceiver(verifyReceiver);
        }
        super.onDestroy();
        ActivityRegistry.unregister(this);

    }

    @Override
    protected void onKeyBack() {

        super.onKeyBack();
    }

    /**
     * Closes any showing progress dialog when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Restores the install-dialog listener only when ShareManager has none, closes any showing
     * progress dialog, and registers the "verify" receiver each time the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ShareManager.defaultManager(getApplicationContext()).getiShowInstallDialog() == null) {
            ShareManager.defaultManager(getApplicationContext()).setiShowInstallDialog(installDialogListener);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("verify");
        registerReceiver(verifyReceiver, filter);
    }

    /**
     * Finishes the activity on any "verify" broadcast, including the one showPhone sends.
     */
    private BroadcastReceiver verifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VerifyPhonePassWordActivity.this.finish();
        }
    };

    /**
     * Hides the keyboard on each press and returns true, so every touch on root is consumed here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppHelper.hideKeyboard(getBaseContext(), root.getParentView());
        }
        return true;
    }

    private int pendingRequestCode = -1;
    private int pendingResultCode = -1;



}
