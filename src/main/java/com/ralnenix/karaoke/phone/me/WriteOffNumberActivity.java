/*
 * Drives an account write-off flow in one screen: a password check, an SMS verification code for
 * the linked phone, a notice page with a confirm step, and then a success or failure page.
 * onCreate builds the title bar and a vertical headerView container, shows the password page,
 * loads the system switch and the announcement text, and then wires the WriteOffNumberController
 * listener whose callbacks move the screen from page to page. Each page is built the first time it
 * is shown and then toggled: the hide methods pass 8 to setLayoutWeight and the show paths pass 0.
 * The state field records the current step, and the title-bar clicks and the back key branch on it
 * to choose the next page.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.smssdk.utils.SMSLog;

import com.ralnenix.common.share.ShareManager;
import com.ralnenix.common.zdyView.SMSController;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.impls.controller.NetworkUtils.PreferenceUtil;
import com.ralnenix.karaoke.impls.controller.WriteOffNumberController;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.InfoDetail;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIButton;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.login.ISystemSwitchResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IWriteOffNumberActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUIImageView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIInputLimitListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUILinearLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class WriteOffNumberActivity extends BaseActivity implements Handler.Callback, View.OnTouchListener {
    /**
     * Country of the bound phone, taken from the controller's InfoDetail and passed to both
     * sendVerifyCode and verifyCode.
     */
    String countryCode;
    String pendingCode;
    String targetView;
    /**
     * Row holding the code icon, the send button, the code input and its clear icon; null until
     * showVerifyPage first runs.
     */
    private UIRelativeLayout codeRow;
    private IUIRelativeLayout passwordLayout;
    /**
     * Set by the listener's onWriteOffSuccess and read only when the notice page is first built,
     * so later values do not reach a page that already exists.
     */
    private String guideText;
    /**
     * Shown and dismissed around the system-switch request in loadSystemSwitch.
     */
    private LoadingDialog2 loadingDialog;
    private WriteOffNumberController controller;
    /**
     * Read from the "tlId" intent extra and passed to checkPassword and loadTlPhone.
     */
    private String linkId;
    private IUIRelativeLayout verifyHintLayout;
    private UIRelativeLayout guideLayout;
    private UIButton cancelNowButton;
    private DividerView verifyDivider;
    private UIRelativeLayout successLayout;
    private UIRelativeLayout failedLayout;
    /**
     * One map per country with "country" and "code" keys, filled by loadCountryList from two
     * parallel resource arrays.
     */
    private ArrayList<HashMap<String, String>> countryList;
    /**
     * Current page of the flow; null until onCreate calls showPasswordPage, and while null the
     * title-bar left click does nothing.
     */
    WriteOffNumberController.WriteOffStep state;
    TitleBarView titleView;
    String[] phoneRegistTexts;
    String[] shareRegistTexts;
    EditTextView emailCodeInput;
    String phoneNumber;
    EditTextView passwordInput;
    UITextView sendCodeButton;
    IUILinearLayout headerView;
    IUIImageView passwordToggleIcon;
    IUIImageView emailClearIcon;
    IPageSwitcher pageSwitcher;
    LoadingDialog installDialog;
    /**
     * onCreate copies these values from intent extras.
     */
    String fromSource;
    String errorCode;
    String userName;
    String password;
    String userId;
    String nickName;
    String unionId;
    int[] shareIconIds = {R.drawable.k40_tongyong_fxqd_wx, R.drawable.k40_tongyong_fxqd_qq, R.drawable.k40_tongyong_fxqd_xlwb};
    /**
     * Seconds left before the code can be resent; tickResendCountdown counts it down and sets it
     * back to 60 at zero.
     */
    int resendCountdown = 60;
    /**
     * Daemon timer and task behind the resend countdown; startResendTimer replaces both and
     * onDestroy cancels them.
     */
    Timer resendTimer = null;
    TimerTask resendTask = null;
    int defaultMode = 1;
    boolean showBottom = true;
    int loginType = -1;
    private boolean pendingFlag = false;
    private boolean noBindingNumber = false;
    /**
     * Registered with ShareManager in onCreate and onResume and cleared in onDestroy. The update
     * flag picks update or install wording for both the message and the right button; the left
     * button dismisses installDialog and the right one asks ShareManager to install.
     */
    private ShareManager.IShowInstallDialog installDialogCallback = new ShareManager.IShowInstallDialog() {
        @Override
        public void show(boolean update) {
            DialogHelper.showConfirmDialog(WriteOffNumberActivity.this, ResourceUtil.getString(update ? R.string.needUpdate : R.string.needInstall), new ConfirmDialog.ButtonClickListener() {
                @Override
                public void onLeftClicked(IUIViewBase view) {
                    if (installDialog != null && installDialog.isShowing()) {
                        installDialog.dismiss();
                    }
                }

                @Override
                public void onRightClicked(IUIViewBase view) {
                    ShareManager.defaultManager(getApplicationContext()).install();
                }
            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(update ? R.string.update : R.string.install)});

        }
    };
    private int retryCount = 0;
    private int lastResult = -1;
    private int flowStep = 0;
    /**
     * Share-SMS switch from the server, -1 until loadSystemSwitch succeeds; only the value 1 sends
     * codes through SMSController.
     */
    private int shareSmsOff = -1;

    /**
     * Builds a new failure layout on every call rather than reusing one, sets state to failed, and
     * shows a fixed heading above errMsg.
     */
    private void showFailedPage(String errMsg) {
        state = WriteOffNumberController.WriteOffStep.failed;
        failedLayout = new UIRelativeLayout(this);
        failedLayout.setSize(-1, -1);
        headerView.addChild(failedLayout);
        failedLayout.setElevation(1);

        UIImageView imgview = new UIImageView(this);
        imgview.setSize(100, 100);
        imgview.setMinHeight(400);
        imgview.setImageDrawable(getResources().getDrawable(R.drawable.k40_tongyong_gb_dj));
        failedLayout.addChildAtRule(imgview, 14);

        UITextView tv1 = new UITextView(this);
        tv1.setMinHeight(550);
        tv1.setText("注销失败");
        tv1.setElevation(1);
        TextStyler.applyStyle(tv1, 20);
        failedLayout.addChildAtRule(tv1, 14);

        UITextView tv2 = new UITextView(this);
        tv2.setMinHeight(750);
        tv2.setElevation(1);
        tv2.setText(errMsg);
        TextStyler.applyStyle(tv2, 20);
        failedLayout.addChildAtRule(tv2, 14);
    }

    /**
     * While shareSmsOff is still -1, before the switch has loaded or after the load failed, codes
     * go through the controller; smsType is not read.
     */
    private void sendVerifyCode(String numb, int mode, int smsType, String country) {
        // With the share SMS switch on, the code is sent through the SMS SDK
        if (shareSmsOff > 0 && shareSmsOff == 1)
            SMSController.sendSMS(country, numb);
        else
            controller.sendVerifyCode(numb, mode, country);
    }

    /**
     * Clears the right title button text, since the notice page has no next step, and closes the
     * keyboard when isKeyboardShown reports it open.
     */
    private void showGuidePage(boolean show) {
        titleView.addRightTextButton("");
        boolean isKeyboardShow = isKeyboardShown();
        if (isKeyboardShow)
            hideSoftInput();
        // Both values show the same page; the state matters for going back, where noBindingNumber
        // returns to the password page and guide returns to the verify page.
        state = show ? WriteOffNumberController.WriteOffStep.noBindingNumber :
                WriteOffNumberController.WriteOffStep.guide;
        // On reuse, guideText is not applied again; the text view keeps the value it was built
        // with.
        if (guideLayout != null) {
            guideLayout.setLayoutWeight(0);
            cancelNowButton.setLayoutWeight(0);
        } else {
            guideLayout = new UIRelativeLayout(this);
            guideLayout.setViewId(33);
            guideLayout.setSize(-1, -1);
            headerView.addChild(guideLayout);

            UITextView textview = new UITextView(this);
            textview.setSize(180, -2);
            textview.setText("注销须知");
            TextStyler.applyStyle(textview, 2);
            guideLayout.addChildAtOffset(textview, 14, this.root.getLeft2());

            UITextView tv = new UITextView(this);
            tv.setTopMargin(33);
            TextStyler.applyStyle(tv, 20);
            tv.setMinHeight(80);
            tv.setText(guideText);
            guideLayout.addChildWithRule(tv, 14, this.root.getLeft2(), 3, textview.getLeft2());

            // The button is added to root rather than headerView, which is why the hide and show
            // paths toggle it separately from guideLayout.
            cancelNowButton = new UIButton(this);
            cancelNowButton.setSize(-1, 200);
            cancelNowButton.setVisibility(getResources().getColor(R.color.gift_tab_bg));

            cancelNowButton.setText("立即注销");
            cancelNowButton.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    // The write-off request is sent only after the confirm dialog's right button;
                    // the left button closes the dialog with no other effect.
                    ConfirmDialog dialog = new ConfirmDialog(WriteOffNumberActivity.this);
                    dialog.setMessage(ResourceUtil.getString(R.string.write_off_guide));
                    dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase view) {

                        }

                        @Override
                        public void onRightClicked(IUIViewBase view) {
                            // Both arguments are passed as empty strings.
                            controller.logOff("", "");
                        }
                    });
                    dialog.show();
                }
            });
            this.root.addChildWithBounds(cancelNowButton, -1, 12, this.root.getLeft2(),
                    14, this.root.getLeft2());
        }

    }

    /**
     * Like showFailedPage, builds a new layout on each call and sets state to success, after which
     * back or the left title button logs the user out.
     */
    private void showSuccessPage() {
        state = WriteOffNumberController.WriteOffStep.success;
        successLayout = new UIRelativeLayout(this);
        successLayout.setSize(-1, -1);
        headerView.addChild(successLayout);
        successLayout.setElevation(1);

        UIImageView imgview = new UIImageView(this);
        imgview.setSize(100, 100);
        imgview.setMinHeight(400);
        imgview.setImageDrawable(getResources().getDrawable(R.drawable.k40_tongyong_gxtb_dj));
        successLayout.addChildAtRule(imgview, 14);

        UITextView tv1 = new UITextView(this);
        tv1.setMinHeight(550);
        tv1.setText(ResourceUtil.getString(R.string.write_off_success));
        tv1.setElevation(1);
        TextStyler.applyStyle(tv1, 20);
        successLayout.addChildAtRule(tv1, 14);

        UITextView tv2 = new UITextView(this);
        tv2.setMinHeight(750);
        tv2.setElevation(1);
        tv2.setText("具体原因");
        // The two follow-up lines are passed 8, the value the hide methods use, so they are built
        // but kept out of view.
        tv2.setLayoutWeight(8);
        TextStyler.applyStyle(tv2, 20);
        successLayout.addChildAtRule(tv2, 14);

        UITextView tv3 = new UITextView(this);
        tv3.setMinHeight(850);
        tv3.setText("其他问题联系客服");
        tv3.setLayoutWeight(8);
        tv3.setElevation(1);
        TextStyler.applyStyle(tv3, 20);
        successLayout.addChildAtRule(tv3, 14);


    }


    /**
     * The announcement result reaches the activity through the listener's onWriteOffSuccess, which
     * stores it in guideText.
     */
    private void fetchControllerData() {
        controller.loadLogOffAnnouncement();
    }


    /**
     * Hides the hint row, the code row and the divider; it needs showVerifyPage to have built them
     * first.
     */
    private void hideVerifyPage() {
        this.verifyHintLayout.setLayoutWeight(8);
        this.codeRow.setLayoutWeight(8);
        this.verifyDivider.setLayoutWeight(8);
    }

    /**
     * Passing this activity as the Handler callback makes SMS SDK results arrive in handleMessage;
     * onDestroy unregisters it.
     */
    private void initSmsController() {
        SMSController.getInstance(getApplicationContext());
        SMSController.setParameter(new Handler(this));
    }

    /**
     * Needs showGuidePage to have run, because guideLayout and cancelNowButton are null before
     * then.
     */
    private void hideGuidePage() {
        this.guideLayout.setLayoutWeight(8);
        this.cancelNowButton.setLayoutWeight(8);
    }

    /**
     * passwordLayout is built by the showPasswordPage call in onCreate, so it exists whenever this
     * runs after onCreate.
     */
    private void hidePasswordPage() {
        this.passwordLayout.setLayoutWeight(8);
    }


    /**
     * Pairs the two resource arrays by index, so the phoneCode array must be at least as long as
     * the country array or the loop throws ArrayIndexOutOfBoundsException; the log line prints
     * both lengths.
     */
    private void loadCountryList() {
        String[] countryName = getResources().getStringArray(R.array.country);
        String[] phoneCodesArr = getResources().getStringArray(R.array.phoneCode);
        Logger.e("length", countryName.length + "===" + phoneCodesArr.length);
        countryList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < countryName.length; i++) {
            HashMap<String, String> countryMap = new HashMap<String, String>();
            countryMap.put("country", countryName[i]);
            countryMap.put("code", phoneCodesArr[i]);
            countryList.add(countryMap);
        }
    }


    /**
     * Reached from the success page by back or the left title button: it logs out both the
     * business layer and the login manager, opens the profile page, flags the user relation as
     * changed and empties the "NoDistyrbList" preference.
     */
    private void onUnbindSuccess() {
        BusinessFactory.getInstance().getLoginCorrelationBusiness().logout(null, null);
        KaraokeFactory.getInstance().getLoginFactory().getLoginManager().logout();
        pageSwitcher.showProfilePage();
        PreferenceUtil.putBoolean(this, "userRelation", "isChange", true);
        PreferenceUtils.getInstance(KaraokeApplication.getAppContext()).putString("NoDistyrbList", "");
    }

    /**
     * On success the loaded switch model is stored and marked loaded, and shareSmsOff decides
     * whether the SMS SDK handler is set up; on failure the model is marked not loaded and
     * shareSmsOff keeps -1.
     */
    private void loadSystemSwitch() {
        BusinessFactory.getInstance().getLoginCorrelationBusiness().loadSystemSwitch(new IBusinessListener() {
            // Not part of the listener interface; onLoadComplete casts its result to
            // ISystemSwitchResult and forwards it here.
            public void handleResult(ISystemSwitchResult result, Object extra) {
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setSwitchModel(result.getSystemSwitch());
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setLoaded(true);
                shareSmsOff = result.getSystemSwitch().getShareSMSOff();
                if (shareSmsOff > 0 && shareSmsOff == 1)
                    initSmsController();
                hideLoading();
            }

            @Override
            public void onLoadComplete(Object result, Object extra) {
                handleResult((ISystemSwitchResult) result, extra);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                hideLoading();
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setLoaded(false);
            }

            @Override
            public void onLoading(Object extra) {
                showLoading();
            }
        }, null);
    }

    private void onSmsSuccess() {

    }

    /**
     * The isShowing checks make repeated show or hide calls harmless.
     */
    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }


    /**
     * Cancels any previous timer and task before creating new ones, so two countdowns never tick
     * together. Timer(true) runs on a daemon thread, ticks every 1000 ms starting at once, and
     * each tick is handed to MainThreadDispatcher.postTask rather than run on the timer thread,
     * because tickResendCountdown updates views.
     */
    void startResendTimer() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }

        resendTimer = new Timer(true);
        if (resendTask != null) {
            resendTask.cancel();
        }

        resendTask = new TimerTask() {
            @Override
            public void run() {
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        tickResendCountdown();
                    }
                });
            }
        };
        resendTimer.schedule(resendTask, 0, 1000);
    }

    /**
     * Builds the back-arrow title bar with a right "next" button; of the two setViewId calls, the
     * id 31 is the one that remains.
     */
    public void setupTitleBar() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(200);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.addTextButton(ResourceUtil.getString(R.string.writeOff));
        titleView.addRightTextButton("下一步");
        titleView.setViewId(31);
        this.root.addChild(titleView);
        this.titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase iuiViewBase) {
                // The left click mirrors onKeyBack: from the code page it falls through to
                // showPasswordPage, and the notice page returns to the code page or the password
                // page depending on which state opened it.
                if (state == WriteOffNumberController.WriteOffStep.checkPossword) {
                    controller.goBack();
                    return;
                }
                if (state == WriteOffNumberController.WriteOffStep.verifycode) {
                    hideVerifyPage();
                } else if (state == WriteOffNumberController.WriteOffStep.guide) {
                    hideGuidePage();
                    showVerifyPage();
                    return;
                } else if (state == WriteOffNumberController.WriteOffStep.success) {
                    onUnbindSuccess();
                    return;
                } else if (state == WriteOffNumberController.WriteOffStep.failed) {
                    onKeyBack();
                    return;
                } else if (state == WriteOffNumberController.WriteOffStep.noBindingNumber) {
                    hideGuidePage();
                } else {
                    // A null or unknown state does nothing here, while onKeyBack hands the same
                    // case to the base class.
                    return;
                }
                showPasswordPage();
            }

            @Override
            public void onRightClick(IUIViewBase iuiViewBase) {
                if (state == WriteOffNumberController.WriteOffStep.checkPossword) {
                    // This local value hides the password field filled from the intent; fewer than
                    // 6 characters after trimming gives a toast instead of a request.
                    String password = passwordInput.getText().toString().trim();
                    if (password.length() >= 6) {
                        controller.checkPassword(linkId, password);
                    } else {
                        Toasts.showDefaultToast(WriteOffNumberActivity.this, ResourceUtil.getString(R
                                .string.resetPasswordByEmailActivity_qsrbsy6wmm));
                    }
                } else if (state == WriteOffNumberController.WriteOffStep.verifycode) {
                    // A code that is empty after trimming gives a toast; otherwise the code is
                    // checked against phoneNumber and countryCode with mode 1.
                    String code = emailCodeInput.getText().toString().trim();
                    if ("".equals(code) || code == null) {
                        Toasts.showDefaultToast(WriteOffNumberActivity.this, ResourceUtil.getString(R.string
                                .resetPasswordByEmailActivity_qsryzm));
                    } else {
                        controller.verifyCode(phoneNumber, code, countryCode, 1);
                    }
                }

            }
        });
    }


    /**
     * Puts back the right button text that showGuidePage clears. On first build the right button
     * starts disabled until a code is typed; on reuse it is enabled even if the field is empty.
     */
    public void showVerifyPage() {
        titleView.addRightTextButton("下一步");
        state = WriteOffNumberController.WriteOffStep.verifycode;
        if (verifyHintLayout != null) {
            titleView.setRightButtonEnabled(true);
            verifyHintLayout.setLayoutWeight(0);
            codeRow.setLayoutWeight(0);
            verifyDivider.setLayoutWeight(0);
        } else {
            verifyHintLayout = new UIRelativeLayout(this);
            verifyHintLayout.setViewId(53);
            verifyHintLayout.setSize(-1, 120);
            verifyHintLayout.setElevation(16);
            headerView.addChild(verifyHintLayout);

            UITextView tvHint = new UITextView(this);
            tvHint.setViewId(35);
            tvHint.setPadding(8, 0, -2, -2);
            // The phone number is fixed into the hint when the page is built and is not updated on
            // reuse.
            tvHint.setText(ResourceUtil.getString(R.string.codeHadSendPhone) + this.phoneNumber);
            TextStyler.applyStyle(tvHint, 3);
            verifyHintLayout.addChildWithBounds(tvHint, -1, 9,
                    verifyHintLayout.getLeft2(), 15, verifyHintLayout.getLeft2());

            codeRow = new UIRelativeLayout(this);
            codeRow.setViewId(33);
            codeRow.setSize(-1, 128);
            headerView.addChild(codeRow);

            UIImageView codeImg = new UIImageView(this);
            codeImg.setSize(-2, -2);
            codeImg.setViewId(523);
            codeImg.setMargins(24, 28, 0, 0);
            codeImg.setImageResource(R.drawable.regist_phone_yzm);
            codeRow.addChildWithBounds(codeImg, -1, 9, codeRow.getLeft2(), 15, codeRow.getLeft2());

            sendCodeButton = new UITextView(this);
            sendCodeButton.setViewId(38);
            sendCodeButton.setSize(215, -2);
            sendCodeButton.setBackgroundResource(15);
            TextStyler.applyStyle(sendCodeButton, 13);
            sendCodeButton.setElevation(17);
            sendCodeButton.setText(ResourceUtil.getString(R.string.send_code));
            sendCodeButton.setTextColor(getResources().getColor(R.color.white));
            sendCodeButton.setBackground(ShapeDrawables.createRoundedRect(45, -13649668));
            codeRow.addChildWithBounds(sendCodeButton, -1, 11, codeRow.getLeft2(), 15, codeRow.getLeft2());


            // Sending disables the button and starts the countdown; the "resend in a minute" text
            // and grey outline are replaced at once by the first tick, which is scheduled with no
            // delay.
            sendCodeButton.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    Logger.debug("foreigh", phoneNumber + "===");
                    sendVerifyCode(phoneNumber, 1, 0, countryCode);
                    sendCodeButton.setText(ResourceUtil.getString(R.string.oneMinResend));
                    sendCodeButton.setBackground(ShapeDrawables.createStrokedRoundRect(45,
                            Color.TRANSPARENT, 2, Color.LTGRAY));
                    sendCodeButton.setClickable(false);
                    startResendTimer();
                }
            });
            // Digit-only single-line field, capped at 10 characters by setInputLimit below, placed
            // between the code icon and the send button.
            emailCodeInput = new EditTextView(this);
            emailCodeInput.setViewId(37);
            emailCodeInput.setSize(-1, -1);
            emailCodeInput.setHint(ResourceUtil.getString(R.string.emailCodeHint));
            TextStyler.applyStyle(emailCodeInput, 39);
            emailCodeInput.setHintColor(Color.DKGRAY);
            emailCodeInput.setBackgroundResource(Color.TRANSPARENT);
            emailCodeInput.setSingleLine();
            emailCodeInput.setNumberInput();
            emailCodeInput.setVisibility(0);
            codeRow.addChildWithBounds(emailCodeInput, -1, 0, sendCodeButton.getLeft2(),
                    1, codeImg.getLeft2());
            emailCodeInput.isShown();

            // Clear icon for the code field: it starts hidden and the text watcher shows it only
            // while the field has text.
            this.emailClearIcon = new UIImageView(this);
            emailClearIcon.setViewId(424);
            emailClearIcon.setSize(-2, -2);
            emailClearIcon.setMinWidth(230);
            emailClearIcon.setImageDrawable(getResources().getDrawable(R.drawable.k40_tongyong_srkqk_dj));
            emailClearIcon.setRotation(15);
            emailClearIcon.setRotation(11);
            emailClearIcon.setLayoutWeight(8);
            codeRow.addChild(emailClearIcon);
            emailClearIcon.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    emailCodeInput.setText("");
                }
            });
            titleView.setRightButtonEnabled(false);
            emailCodeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The watcher acts only while the code page is current, so edits made after
                    // leaving it do not change the shared right title button.
                    if (state == WriteOffNumberController.WriteOffStep.verifycode) {
                        if (s.length() > 0) {
                            titleView.setRightButtonEnabled(true);
                            emailClearIcon.setLayoutWeight(0);
                        } else {
                            titleView.setRightButtonEnabled(false);
                            emailClearIcon.setLayoutWeight(8);
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            emailCodeInput.setInputLimit(10, new IUIInputLimitListener() {
                @Override
                public void onLimitReached() {

                }
            });
            // The divider goes into headerView after codeRow, so hideVerifyPage has to hide it as
            // a third piece.
            verifyDivider = new DividerView(this);
            verifyDivider.setViewId(342);
            verifyDivider.setSize(-1, 1);
            verifyDivider.setVisibility(0xffdddddd);
            headerView.addChild(verifyDivider);
        }
    }


    /**
     * Builds the first page shown by onCreate, and the page the back path returns to from the code
     * page or from the no-bound-number notice.
     */
    public void showPasswordPage() {
        titleView.addRightTextButton("下一步");
        state = WriteOffNumberController.WriteOffStep.checkPossword;
        if (passwordLayout != null) {
            titleView.setRightButtonEnabled(true);
            passwordLayout.setLayoutWeight(0);
        } else {
            passwordLayout = new UIRelativeLayout(this);
            passwordLayout.setViewId(33);
            passwordLayout.setSize(-1, -2);
            headerView.addChild(passwordLayout);

            UIImageView imgPsd = new UIImageView(this);
            imgPsd.setViewId(543);
            imgPsd.setSize(-2, -2);
            imgPsd.setMargins(10, 22, 0, 0);
            imgPsd.setImageResource(R.drawable.regist_password);
            passwordLayout.addChildWithBounds(imgPsd, -1, 9,
                    passwordLayout.getLeft2(), 15, passwordLayout.getLeft2());

            // Single-line field capped at 20 characters; the minimum of 6 is checked only when the
            // right title button is pressed.
            passwordInput = new EditTextView(this);
            passwordInput.setViewId(565);
            passwordInput.setSize(-1, 128);
            passwordInput.setHint(ResourceUtil.getString(R.string.PwdHint));
            TextStyler.applyStyle(passwordInput, 39);
            passwordInput.setHintColor(Color.DKGRAY);
            passwordInput.setBackgroundResource(Color.TRANSPARENT);
            passwordInput.setSingleLine();
            passwordInput.setVisibility(0);
            passwordLayout.addChildWithMargins(passwordInput, -1, 1, imgPsd.getLeft2());
            passwordInput.isShown();

            // Despite its name this icon empties the password field when tapped, and it is shown
            // only while the field has text.
            passwordToggleIcon = new UIImageView(this);
            passwordToggleIcon.setViewId(410);
            passwordToggleIcon.setSize(-2, -2);
            passwordToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.k40_tongyong_srkqk_dj));
            passwordToggleIcon.setRotation(15);
            passwordToggleIcon.setRotation(11);
            passwordToggleIcon.setLayoutWeight(8);
            passwordLayout.addChild(passwordToggleIcon);

            passwordToggleIcon.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    passwordInput.setText("");
                }
            });
            titleView.setRightButtonEnabled(false);
            passwordInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // As on the code page, the watcher changes the title button only while state
                    // is checkPossword.
                    if (state == WriteOffNumberController.WriteOffStep.checkPossword) {
                        if (s.length() > 0) {
                            titleView.setRightButtonEnabled(true);
                            passwordToggleIcon.setLayoutWeight(0);
                        } else {
                            titleView.setRightButtonEnabled(false);
                            passwordToggleIcon.setLayoutWeight(8);
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            passwordInput.setInputLimit(20, new IUIInputLimitListener() {
                @Override
                public void onLimitReached() {

                }
            });
            DividerView divider = new DividerView(this);
            divider.setViewId(343);
            divider.setSize(-1, 1);
            divider.setVisibility(0xffdddddd);
            passwordLayout.addChildWithMargins(divider, -1, 3, passwordInput.getLeft2());

        }
    }

    /**
     * Each tick shows the remaining seconds and then decrements. Starting from 60, the first tick
     * shows 60, the tick 59 seconds later shows 1 and leaves 0, and the next tick cancels the
     * timer, resets to 60 and makes the button clickable with the resend text.
     */
    public void tickResendCountdown() {
        if (resendCountdown > 0) {
            this.sendCodeButton.setText(resendCountdown + ResourceUtil.getString(R.string.reSendSencond));
            this.sendCodeButton.setBackgroundImage(R.drawable.k40_ugc_bt_wdj);
            TextStyler.applyStyle(this.sendCodeButton, 13);
            resendCountdown--;
        } else {
            if (resendTask != null) {
                resendTask.cancel();
            }
            // resendTimer is non-null here because ticks are only scheduled by startResendTimer,
            // which creates it first.
            resendTimer.cancel();
            resendCountdown = 60;
            this.sendCodeButton.setClickable(true);
            this.sendCodeButton.setText(ResourceUtil.getString(R.string.reSend));
            this.sendCodeButton.setTextColor(Color.WHITE);
            this.sendCodeButton.setBackground(ShapeDrawables.createRoundedRect(45, -13649668));
        }
    }

    /**
     * Treats a gap between the decor view height and the bottom of the visible frame that is
     * taller than the navigation bar as an open keyboard. For example, height 1920 and visible
     * bottom 1200 leave 720 and return true; a gap no taller than the navigation bar returns false.
     */
    public boolean isKeyboardShown() {
        int hight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The navigation bar height comes from the platform's "navigation_bar_height" dimension;
        // when that lookup finds nothing, the threshold is 0 and any gap counts as an open
        // keyboard.
        int navId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int navHeight = navId > 0 ? getResources().getDimensionPixelSize(navId) : 0;
        if (hight - rect.bottom > navHeight) {
            return true;
        }
        return false;
    }

    /**
     * toggleSoftInput flips the keyboard state, so it closes the keyboard only because the caller
     * checks isKeyboardShown first; any exception is swallowed.
     */
    public void hideSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * arg1 carries the SDK event, arg2 the result and obj the payload.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;
        // result -1 means the SMS SDK call completed
        if (result == -1) {
            System.out.println("--------result" + event);
            if (event != 3 && event == 2) {
                onSmsSuccess();
            }
        } else {
            // On failure the payload is taken as a Throwable whose message is JSON, and its
            // "detail" field is shown as a toast; a parse failure or a payload of another type is
            // only logged to SMSLog.
            try {
                JSONObject object = new JSONObject(((Throwable) data).getMessage());
                String des = object.optString("detail");
                Toasts.showDefaultToast(KaraokeApplication.getAppContext(), des);
            } catch (Exception e) {
                SMSLog.getInstance().w(e);
            }
        }
        // Returning false lets the Handler run its own handleMessage after this callback, as
        // Handler.Callback specifies.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras are copied into fields before any view is built; absent extras leave the
        // string fields null, loginType -1 and showBottom true.
        fromSource = getIntent().getStringExtra("from");
        errorCode = getIntent().getStringExtra("errorcode");
        userName = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");
        userId = getIntent().getStringExtra("uid");
        linkId = getIntent().getStringExtra("tlId");
        nickName = getIntent().getStringExtra("name");
        unionId = getIntent().getStringExtra("unionid");
        loginType = getIntent().getIntExtra("type", -1);
        showBottom = getIntent().getBooleanExtra("showBottom", true);
        pendingCode = getIntent().getStringExtra("code");
        targetView = getIntent().getStringExtra("toview");
        phoneRegistTexts = getBaseContext().getResources().getStringArray(R.array.regist_by_phone);
        shareRegistTexts = getBaseContext().getResources().getStringArray(R.array.regist_by_phone_share);
        // Registered here and removed in onDestroy.
        ActivityRegistry.add(this);
        pageSwitcher = new ActivityPageSwitcher(this);
        loadingDialog = new LoadingDialog2(this);
        KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().hideSoftInputFromView(getBaseContext(), root.getParentView());

        root.setVisibility(getResources().getColor(R.color.createfamily_bg));
        // The root view's touch listener closes the keyboard when the user touches outside the
        // inputs.
        root.getNativeView().setOnTouchListener(this);
        setupTitleBar();

        // Vertical container placed under the title bar; the password, code and notice pages are
        // stacked in it.
        this.headerView = new UILinearLayout(this);
        this.headerView.setViewId(32);
        this.headerView.setSize(-1, -2);
        this.headerView.setMinWidth(84);
        this.headerView.setGravity(84);
        this.headerView.setMinHeight(92);
        this.headerView.setVertical(true);
        this.root.addChildWithMargins(this.headerView, -1, 3, titleView.getLeft2());

        controller = new WriteOffNumberController();

        // The password page is shown before the controller listener is set, and needs only
        // titleView and headerView to exist.
        showPasswordPage();
        loadCountryList();
        ShareManager.defaultManager(getApplicationContext()).setiShowInstallDialog(installDialogCallback);
        loadSystemSwitch();
        fetchControllerData();
        // The listener's showLoading and hideLoading are not the dialog helpers of the same names:
        // they switch pages, to the success page and to the notice page with state guide
        // respectively.
        controller.setListener(new IWriteOffNumberActivityController.IWriteOffNumberActivityControllerListener() {
            @Override
            public void onResult(InfoDetail infoDetail) {
                // A null InfoDetail leaves the screen on the password page; otherwise the phone
                // and country are kept for sending and checking the code.
                if (infoDetail != null) {
                    phoneNumber = infoDetail.phoneNum;
                    countryCode = infoDetail.country;
                    hidePasswordPage();
                    showVerifyPage();

                }
            }

            @Override
            public void showToast(String toast) {
                Toasts.showDefaultToast(WriteOffNumberActivity.this, toast);
            }

            @Override
            public void finish() {

            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void showHint(String hint) {
                Toasts.showDefaultToast(WriteOffNumberActivity.this, hint);
            }

            @Override
            public void onNumberValid(String content) {
                // The response is read for "errCode" and "message", each empty when absent; one
                // specific errCode opens the notice page in the no-bound-number state, and any
                // other code only shows the message.
                RequestParams params = new RequestParams(content);
                String code = params.has("errCode") ? params.getString("errCode") : "";
                String desc = params.has("message") ? params.getString("message") : "";
                if ("10110002".equals(code)) {
                    noBindingNumber = true;
                    showGuidePage(noBindingNumber);
                    hidePasswordPage();
                } else {
                    Toasts.showDefaultToast(WriteOffNumberActivity.this, desc);
                }
            }

            @Override
            public void onNumberInvalid(String content) {

            }

            @Override
            public void onWriteOffSuccess(String content) {
                guideText = content;
            }

            @Override
            public void showLoading() {
                hideGuidePage();
                showSuccessPage();
            }

            @Override
            public void showNumberError(String err) {
                // The error text is not shown; the controller is instead asked to load the phone
                // for linkId with an empty second argument.
                controller.loadTlPhone(linkId, "");
            }

            @Override
            public void showError(String err) {
                hideGuidePage();
                // Each failure builds another failure page through showFailedPage.
                showFailedPage(err);
            }

            @Override
            public void hideLoading() {
                hideVerifyPage();
                showGuidePage(false);
            }
        });
        // init runs only after setListener, so callbacks it triggers reach the listener.
        controller.init();

    }

    @Override
    protected void onDestroy() {
        // Clearing the callback stops ShareManager from holding this activity after it is
        // destroyed.
        ShareManager.defaultManager(this).setiShowInstallDialog(null);
        if (resendTask != null) {
            resendTask.cancel();
        }
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        // The SMS handler may never have been registered when the switch was off, and any
        // exception from unregistering is ignored.
        try {
            SMSController.unregisterHandler();
        } catch (Exception e) {
        }
        super.onDestroy();
        ActivityRegistry.remove(this);

    }

    @Override
    protected void onKeyBack() {
        // Each step goes back one page; the success page logs out rather than closing the screen,
        // and the failed page or an unknown state falls through to the base class.
        if (state == WriteOffNumberController.WriteOffStep.checkPossword) {
            controller.goBack();
        } else if (state == WriteOffNumberController.WriteOffStep.verifycode) {
            hideVerifyPage();
            showPasswordPage();
        } else if (state == WriteOffNumberController.WriteOffStep.guide) {
            hideGuidePage();
            showVerifyPage();
        } else if (state == WriteOffNumberController.WriteOffStep.success) {
            onUnbindSuccess();
            return;
        } else if (state == WriteOffNumberController.WriteOffStep.failed) {
            super.onKeyBack();
        } else if (state == WriteOffNumberController.WriteOffStep.noBindingNumber) {
            hideGuidePage();
            showPasswordPage();
        } else {
            super.onKeyBack();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The install dialog is dismissed whenever the screen leaves the foreground.
        if (installDialog != null && installDialog.isShowing()) {
            installDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is registered again only when ShareManager holds none, and a stale install
        // dialog is dismissed on return.
        if (ShareManager.defaultManager(getApplicationContext()).getiShowInstallDialog() == null) {
            ShareManager.defaultManager(getApplicationContext()).setiShowInstallDialog(installDialogCallback);
        }
        LoadingDialog dialog = installDialog;
        if (dialog != null && dialog.isShowing()) {
            installDialog.dismiss();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the touch-down closes the keyboard, and returning true consumes every event that
        // reaches the root view.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().hideSoftInputFromView(getBaseContext(), root.getParentView());
        }
        return true;
    }

}
