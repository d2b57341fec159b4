/*
 * A three-step email registration screen: the user enters an email address, then the emailed code,
 * then a password twice, and each step is built into contentLayout after clearing it. The current
 * step is never stored in a field; it is read back from nextButton's label, which is the
 * requestCode, commitCode or ty_qd string. The next-button handler and handleBack both branch on
 * that label. Controller callbacks move the screen forward (onRegistStatus to the code step,
 * onRegistDone to the password step), while handleBack moves it back one step. A Timer posts a
 * once-per-second resend countdown to the main thread.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.ServerUrls;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.LoadingDialog;
import com.ralnenix.karaoke.impls.controller.RegistByEmailControllerImpl;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.network.sign.RequestSigner;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIButton;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IRegistByEmailActivityController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIImageView;
import com.ralnenix.karaoke.interfaces.ui.base.IUILinearLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.karaoke.TokenManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Also serves as the touch listener on the root view, so a tap anywhere on the background hides
 * the soft keyboard.
 */
public class RegistByEmailActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Created near the end of onCreate, after every view exists, because its listener callbacks
     * rebuild content and relabel nextButton.
     */
    IRegistByEmailActivityController controller;

    TitleBarView titleView;

    //进度
    IUILinearLayout topLayout;

    /**
     * Step labels in the top indicator, in step order. The label for the current step gets style
     * 11 and the others get style 9, and every step change restyles all three.
     */
    UITextView[] rowTexts;

    /**
     * Label texts in the same order as rowTexts: email, code, password. Each index is used for the
     * rowTexts entry with the same index.
     */
    String[] hintTexts = new String[]{
            ResourceUtil.getString(R.string.putInEmail),
            ResourceUtil.getString(R.string.putInCode),
            ResourceUtil.getString(R.string.putInpwd)};

    //内容frame
    IUILinearLayout contentLayout;

    //底部文本
    IUILinearLayout bottomLayout;

    //输入框
    EditTextView inputEdit;

    /**
     * Exists only once showPasswordInput has run. It is read only in the ty_qd branch of the next
     * button, which that step makes reachable.
     */
    EditTextView pwdEdit;

    //重复密码
    EditTextView rePwdEdit;

    //清空按钮
    IUIImageView clearButton;

    //确定
    UIButton nextButton;

    //1 同意0 没有同意
    int agreedFlag = 1;

    //免费获取验证码
    UITextView resendButton;

    //加载文本
    LoadingDialog loadingDialog;

    /**
     * Captured from the input field when the code is first requested. It is then reused for the
     * "code sent to" text, for resends, for both later controller calls, and for refilling the
     * field when going back.
     */
    String email;

    /**
     * Saved when the code is committed. It is refilled when returning from the password step and
     * sent with the final registration call.
     */
    String emailCode;

    /**
     * Shaken when either password field is blank.
     */
    IUIRelativeLayout pwdLayout;

    IUIRelativeLayout rePwdLayout;

    /**
     * Replaced each time showEmailInput or showCodeInput runs, so a shake always targets the row
     * currently on screen.
     */
    private UIRelativeLayout inputLayout;

    /**
     * Seconds left before resend is allowed. It is set back to 60 when the countdown ends or when
     * leaving the code step, but startCountdown itself never resets it.
     */
    int countdownSeconds = 60;

    /**
     * Replaced by startCountdown and cancelled in onDestroy, so no ticks arrive after the activity
     * is gone.
     */
    Timer countdownTimer = null;

    TimerTask countdownTask = null;

    /**
     * Steps back one stage based on nextButton's label. From the code step it rebuilds the email
     * step; from the password step it rebuilds the code step. On the email step it passes the
     * action to controller.submitEmailRegist(). Each branch returns, so only one of them runs per
     * call.
     */
    private void handleBack() {
        if (nextButton.getText().toString().equals(ResourceUtil.getString(R.string.commitCode))) {

            // Clearing first keeps only one step's rows inside contentLayout.
            contentLayout.clearChildren();

            showEmailInput();

            // showEmailInput has just replaced inputEdit with a new field, so the saved email must
            // be written after the rebuild.
            inputEdit.setText(email);

            nextButton.setText(ResourceUtil.getString(R.string.requestCode));
            // Highlights label 0 (the email step) and dims the others.
            for (int i = 0; i < rowTexts.length; i++) {
                TextStyler.applyStyle(rowTexts[i], i == 0 ? 11 : 9);
            }

            //清空倒计时
            if (countdownTimer != null && countdownTask != null) {
                countdownTask.cancel();
            }
            countdownSeconds = 60;
            return;
        }

        if (nextButton.getText().toString().equals(ResourceUtil.getString(R.string.ty_qd))) {
            nextButton.setText(ResourceUtil.getString(R.string.commitCode));
            for (int i = 0; i < rowTexts.length; i++) {
                TextStyler.applyStyle(rowTexts[i], i == 1 ? 11 : 9);
            }
            contentLayout.clearChildren();
            // showCodeInput calls startCountdown. The count resumes from the current
            // countdownSeconds value rather than 60.
            showCodeInput();
            // The saved code is restored only when it is non-blank.
            if (emailCode != null && !emailCode.trim().equals(""))
                inputEdit.setText(emailCode);
            return;
        }

        // On the email step there is no earlier page to rebuild.
        if (nextButton.getText().toString().equals(ResourceUtil.getString(R.string.requestCode))) {
            controller.submitEmailRegist();
            return;
        }
    }

    /**
     * Runs on the main thread once per tick from startCountdown. It shows the remaining seconds
     * and decrements until the count reaches zero, then re-enables resend and stops the timer.
     * Example: starting at 60, the tick at 0 s shows 60, the tick at 59 s shows 1 and leaves 0,
     * and the tick at 60 s takes the else branch and the button becomes clickable again.
     */
    public void updateCountdown() {

        if (countdownSeconds > 0) {

            resendButton.setText(countdownSeconds + ResourceUtil.getString(R.string.reSendSencond));
            resendButton.setBackgroundResource(R.drawable.k40_ugc_bt_wdj);
            TextStyler.applyStyle(resendButton, 12);
            countdownSeconds--;

        } else {

            // showCodeInput and onRegistStatus disable clicks; only this branch turns them back
            // on.
            resendButton.setClickable(true);
            resendButton.setText(ResourceUtil.getString(R.string.reSend));
            resendButton.setTextColor(-1);
            // Swaps the grey stroked outline from showCodeInput for a filled rounded background to
            // mark the button as active.
            resendButton.setBackground(ShapeDrawables.createRoundedRect(45, 0xFF2FB8FC));
            if (countdownTask != null) {
                countdownTask.cancel();
            }
            // This is non-null here, because ticks only come from a task that startCountdown
            // scheduled on this timer.
            countdownTimer.cancel();
            countdownSeconds = 60;
        }
    }

    /**
     * Builds the title bar with a left image button. Its click goes to handleBack, the same path
     * the hardware back key takes in onKeyDown.
     */
    public void initTitle() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(200);
        //左边关闭按钮
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.addTextButton(ResourceUtil.getString(R.string.emailRegist));
        titleView.setViewId(31);
        root.addChild(titleView);

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                handleBack();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });

    }

    /**
     * Builds the horizontal step row: three labels with an arrow icon after each of the first two,
     * with label 0 highlighted at first. It is placed under titleView, so initTitle must run
     * first.
     */
    public void initStepIndicator() {

        topLayout = new UILinearLayout(this);
        topLayout.setViewId(4055);
        topLayout.setSize(-1, 92);
        topLayout.setMargins(72, 72, 0, 0);
        topLayout.setVertical(false);
        topLayout.setVisibility(getResources().getColor(R.color.color_F4F4F4));
        topLayout.setElevation(17);
        root.addChildWithMargins(topLayout, -1, 3, titleView.getLeft2());

        rowTexts = new UITextView[3];

        for (int i = 0; i < 3; i++) {

            rowTexts[i] = new UITextView(this);
            rowTexts[i].setViewId(4011 + i);
            rowTexts[i].setSize(-2, -2);
            rowTexts[i].setText(hintTexts[i]);
            TextStyler.applyStyle(rowTexts[i], 9);
            topLayout.addChildInLine(rowTexts[i], 1, 16);

            // True only for the first label, which marks the email step as current on entry.
            if (i <= 0) {
                TextStyler.applyStyle(rowTexts[i], 11);
            }

            // Arrows are added only between labels, so the row reads label, arrow, label, arrow,
            // label.
            if (i < 2) {
                IUIImageView icon = new UIImageView(this);
                icon.setViewId(4059 + i);
                icon.setSize(-2, -2);
                icon.setImageDrawable(getResources().getDrawable(R.drawable.k40_ljzc_yjt));
                topLayout.addChildInLine(icon, 1, 16);
            }
        }
    }

    /**
     * Builds the email step: a row with a clear button, the input field and a divider, and under
     * it a row with the agreement checkbox and the terms text. It reassigns the inputLayout,
     * clearButton and inputEdit fields, which other methods then use.
     */
    public void showEmailInput() {

        inputLayout = new UIRelativeLayout(this);
        inputLayout.setViewId(33);
        inputLayout.setSize(-1, 128);
        contentLayout.addChild(inputLayout);

        clearButton = new UIImageView(this);
        clearButton.setViewId(440);
        clearButton.setSize(72, 72);
        clearButton.setImageDrawable(getResources().getDrawable(R.drawable.k40_tongyong_srkqk_dj));
        clearButton.setLayoutWeight(4);
        inputLayout.addChildWithBounds(clearButton, -1, 11
                , inputLayout.getLeft2(), 15, inputLayout.getLeft2());
        // Empties whichever field inputEdit refers to when clicked.
        clearButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                inputEdit.setText("");
            }
        });

        inputEdit = new EditTextView(this);
        inputEdit.setViewId(37);
        inputEdit.setSize(-1, -1);
        inputEdit.setBackgroundResource(0);
        inputEdit.setHint(ResourceUtil.getString(R.string.emailHint));

        TextStyler.applyStyle(inputEdit, 1);
        inputEdit.setHintColor(0xFF444444);
        inputEdit.setVisibility(0);
        inputEdit.setSingleLine();

        inputLayout.addChildWithBounds(inputEdit, -1, 0
                , clearButton.getLeft2(), 15, inputLayout.getLeft2());

        DividerView divider = new DividerView(this);
        divider.setViewId(34);
        divider.setPadding(0, 126, -1, 1);
        divider.setVisibility(0xFFDDDDDD);
        inputLayout.addChild(divider);

        //内容frame
        IUIRelativeLayout contentRelativeLayout = new UIRelativeLayout(this);
        contentRelativeLayout.setViewId(53);
        contentRelativeLayout.setSize(-1, 120);
        contentRelativeLayout.setElevation(16);
        contentLayout.addChild(contentRelativeLayout);

        //我已阅读并同意服务条款
        IUIImageView agreenImage = new UIImageView(this);
        agreenImage.setViewId(54);
        agreenImage.setSize(72, 72);
        agreenImage.setImageDrawable(getResources().getDrawable(R.drawable.k40_tongyong_gxtb_dj));
        contentRelativeLayout.addChildWithBounds(agreenImage, -1, 9
                , contentRelativeLayout.getLeft2(), 15, contentRelativeLayout.getLeft2());
        // Toggles agreedFlag between 1 and 0 and swaps the icon to match. The flag gates both the
        // next button and the resend button.
        agreenImage.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (agreedFlag == 1) {
                    agreenImage.setImageDrawable(getResources().getDrawable(R.drawable.k40_xzhy_wdj));
                    agreedFlag = 0;
                } else {
                    agreenImage.setImageDrawable(getResources().getDrawable(R.drawable.k40_tongyong_gxtb_dj));
                    agreedFlag = 1;
                }
            }
        });

        UITextView agreedText = new UITextView(this);
        agreedText.setViewId(35);
        agreedText.setPadding(8, 0, -2, -2);
        agreedText.setText(ResourceUtil.getString(R.string.agreedTerms));
        // Opens the terms page. It builds a URL from the host plus the path, followed by a
        // signature computed over the params and the same path, so both calls must use the
        // identical path string. It then passes the URL and a title string to the controller.
        agreedText.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {

                RequestParams params = new RequestParams();
                // The "common" entry carries the device JSON and is included in what gets signed.
                params.put("common", DeviceInfo.buildRequestJson());

                String link = ServerUrls.getHost(
                        "/tian/help/rule.action") + RequestSigner.sign(
                        params, "/tian/help/rule.action");
                controller.checkEmailPassword(link, ResourceUtil
                        .getString(R.string.aboutUsActivity_tlsqsytk));

            }
        });
        TextStyler.applyStyle(agreedText, 3);
        contentRelativeLayout.addChildWithBounds(agreedText, -1, 1
                , agreenImage.getLeft2(), 15, contentRelativeLayout.getLeft2());
    }

    /**
     * Builds the code step: a row with the resend button, the code field and a divider, and a line
     * showing the address the code was sent to. It starts the countdown immediately, so resend
     * stays disabled until updateCountdown reaches zero.
     */
    public void showCodeInput() {
        inputLayout = new UIRelativeLayout(this);
        inputLayout.setViewId(33);
        inputLayout.setSize(-1, 128);
        contentLayout.addChild(inputLayout);

        resendButton = new UITextView(this);
        resendButton.setViewId(38);
        resendButton.setSize(215, -2);
        resendButton.setBackgroundResource(15);
        resendButton.setText(ResourceUtil.getString(R.string.oneMinResend));
        resendButton.setElevation(17);
        TextStyler.applyStyle(resendButton, 12);
        resendButton.setBackground(ShapeDrawables.createStrokedRoundRect(45, 0, 2, 0xFFCCCCCC));
        inputLayout.addChildWithBounds(resendButton, -1, 11
                , inputLayout.getLeft2(), 15, inputLayout.getLeft2());
        // Resending requires agreement and a valid saved email. It calls sendEmailCode with 1 as
        // the last argument, where the first request from the next button passes 0.
        resendButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (agreedFlag == 1) {

                    if (AppHelper.isValidEmail(email)) {
                        controller.sendEmailCode(email, 0, 1);
                    } else {
                        Toasts.showToast(RegistByEmailActivity.this,
                                ResourceUtil.getString(R.string.correctEmail), 100);
                    }

                } else {
                    Toasts.showToast(RegistByEmailActivity.this,
                            ResourceUtil.getString(R.string.agreeTerms), 100);
                }
            }
        });
        // Kept unclickable while the countdown runs; only updateCountdown re-enables it.
        resendButton.setClickable(false);

        inputEdit = new EditTextView(this);
        inputEdit.setViewId(37);
        inputEdit.setSize(-1, -1);
        inputEdit.setHint(ResourceUtil.getString(R.string.emailCodeHint));

        TextStyler.applyStyle(inputEdit, 1);
        inputEdit.setHintColor(0xFF444444);
        inputEdit.setBackgroundResource(0);
        inputEdit.setSingleLine();
        inputEdit.setEditable(true);
        inputEdit.setVisibility(0);
        inputLayout.addChildWithBounds(inputEdit, -1, 0
                , resendButton.getLeft2(), 15, inputLayout.getLeft2());

        // Moves focus straight to the code field.
        inputEdit.requestFocus();

        startCountdown();

        DividerView divider = new DividerView(this);
        divider.setViewId(342);
        divider.setSize(-1, 1);
        divider.setVisibility(0xFFDDDDDD);
        contentLayout.addChild(divider);

        //内容frame
        IUIRelativeLayout contentRelativeLayout = new UIRelativeLayout(this);
        contentRelativeLayout.setViewId(53);
        contentRelativeLayout.setSize(-1, 120);
        contentRelativeLayout.setElevation(16);
        contentLayout.addChild(contentRelativeLayout);

        //已将验证码发送至
        UITextView codeSendText = new UITextView(this);
        codeSendText.setViewId(35);
        codeSendText.setPadding(8, 0, -2, -2);
        // Uses the email captured when the code was requested, not the current field text.
        codeSendText.setText(ResourceUtil.getString(R.string.codeHadSend) + email);
        TextStyler.applyStyle(codeSendText, 3);
        contentRelativeLayout.addChildWithBounds(codeSendText, -1, 9
                , contentRelativeLayout.getLeft2(), 15, contentRelativeLayout.getLeft2());
    }

    /**
     * Builds the password step: a vertical block with the password field, a divider, the
     * confirmation field and a bottom divider. Both fields are masked and focus goes to the first
     * one.
     */
    public void showPasswordInput() {

        //内容frame
        IUILinearLayout contentRelativeLayout = new UILinearLayout(this);
        contentRelativeLayout.setViewId(33);
        contentRelativeLayout.setSize(-1, 260);
        contentRelativeLayout.setVertical(true);
        contentLayout.addChild(contentRelativeLayout);

        pwdLayout = new UIRelativeLayout(this);
        pwdLayout.setSize(-1, -2);

        pwdEdit = new EditTextView(this);
        pwdEdit.setViewId(565);
        pwdEdit.setSize(-1, 128);
        pwdEdit.setHint(ResourceUtil.getString(R.string.emailPwdHint));
        TextStyler.applyStyle(pwdEdit, 1);
        pwdEdit.setHintColor(0xFF444444);
        pwdEdit.setBackgroundResource(0);
        pwdEdit.setSingleLine();
        pwdEdit.setPasswordInput();
        pwdEdit.setVisibility(0);
        pwdLayout.addChild(pwdEdit);
        contentRelativeLayout.addChild(pwdLayout);

        // Focuses the first password field so the user can type immediately.
        pwdEdit.requestFocus();

        DividerView divider = new DividerView(this);
        divider.setViewId(343);
        divider.setSize(-1, 1);
        divider.setVisibility(0xFFDDDDDD);
        contentRelativeLayout.addChild(divider);

        rePwdLayout = new UIRelativeLayout(this);
        rePwdLayout.setSize(-1, -2);

        rePwdEdit = new EditTextView(this);
        rePwdEdit.setViewId(96);
        rePwdEdit.setSize(-1, 128);
        rePwdEdit.setHint(ResourceUtil.getString(R.string.rePutPwd));

        TextStyler.applyStyle(rePwdEdit, 1);
        rePwdEdit.setHintColor(0xFF444444);
        rePwdEdit.setMargins(0, 0, 0, 0);
        rePwdEdit.setSingleLine();
        rePwdEdit.setPasswordInput();
        rePwdEdit.setVisibility(0);

        rePwdLayout.addChild(rePwdEdit);
        contentRelativeLayout.addChild(rePwdLayout);

        DividerView divider2 = new DividerView(this);
        divider2.setViewId(97);
        divider2.setSize(-1, 2);
        divider2.setVisibility(0xFFDDDDDD);
        contentRelativeLayout.addChildInLine(divider2, 1, 80);

    }

    /**
     * Builds the footer: a row of texts whose middle link calls controller.resetRegistForm(), and
     * above it a centred label with a divider on each side.
     */
    public void initBottomLinks() {
        //底部文本
        bottomLayout = new UILinearLayout(this);
        bottomLayout.setViewId(4444);
        bottomLayout.setSize(-2, -2);
        bottomLayout.setViewId(120);
        root.addChildWithBounds(bottomLayout, -1, 12
                , root.getLeft2(), 14, root.getLeft2());

        UITextView textView = new UITextView(this);
        textView.setSize(-2, -2);
        textView.setText(ResourceUtil.getString(R.string.canUse));
        TextStyler.applyStyle(textView, 9);
        bottomLayout.addChild(textView);

        UITextView emailTv = new UITextView(this);
        emailTv.setViewId(4545);
        emailTv.setSize(-2, -2);
        emailTv.setText(ResourceUtil.getString(R.string.byPhoneRegist));
        TextStyler.applyStyle(emailTv, 11);
        bottomLayout.addChild(emailTv);
        emailTv.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                controller.resetRegistForm();
            }
        });

        UITextView byTv = new UITextView(this);
        byTv.setSize(-2, -2);
        byTv.setText(ResourceUtil.getString(R.string.byRegist));
        TextStyler.applyStyle(byTv, 9);
        bottomLayout.addChild(byTv);

        UITextView domesticTv = new UITextView(this);
        domesticTv.setViewId(8072);
        domesticTv.setSize(-2, -2);
        domesticTv.setText(ResourceUtil.getString(R.string.domesticUser));
        domesticTv.setViewId(80);
        TextStyler.applyStyle(domesticTv, 20);
        // Placed relative to bottomLayout, so bottomLayout must be added first.
        root.addChildWithBounds(domesticTv, -1, 2
                , bottomLayout.getLeft2(), 14, root.getLeft2());

        DividerView leftDivider = new DividerView(this);
        leftDivider.setViewId(8071);
        leftDivider.setSize(168, 2);
        leftDivider.setMinWidth(20);
        leftDivider.setVisibility(0xFFDDDDDD);
        // Left divider, positioned relative to domesticTv.
        root.addChildWithBounds(leftDivider, -1, 0
                , domesticTv.getLeft2(), 8, domesticTv.getLeft2());

        DividerView rightDivider = new DividerView(this);
        rightDivider.setViewId(8073);
        rightDivider.setSize(168, 2);
        rightDivider.setGravity(20);
        rightDivider.setVisibility(0xFFDDDDDD);
        // Right divider, positioned relative to domesticTv on the other side.
        root.addChildWithBounds(rightDivider, -1, 1
                , domesticTv.getLeft2(), 8, domesticTv.getLeft2());
    }

    /**
     * Order matters here. The title comes before the indicator, which is placed under it, and
     * contentLayout is placed under the indicator. showEmailInput must create inputEdit before the
     * text watcher is attached, and nextButton is placed relative to contentLayout. The controller
     * is set up last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy.
        ActivityRegistry.register(this);
        root.setVisibility(getResources().getColor(R.color.createfamily_bg));
        // Every touch on the root view goes to onTouch, which hides the keyboard.
        root.getNativeView().setOnTouchListener(this);

        loadingDialog = new LoadingDialog(this, IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        loadingDialog.setTipText(ResourceUtil.getString(R.string.requesting));
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        initTitle();
        initStepIndicator();

        //整个内容
        contentLayout = new UILinearLayout(this);
        contentLayout.setViewId(32);
        contentLayout.setPadding(92, 48, -1, -2);
        contentLayout.setMinWidth(92);
        contentLayout.setVertical(true);
        root.addChildWithMargins(contentLayout, -1, 3, topLayout.getLeft2());

        // The screen always opens on the email step.
        showEmailInput();

        //确定
        nextButton = new UIButton(this);
        nextButton.setViewId(38);
        nextButton.setPadding(0, 120, 720, 126);
        nextButton.setText(ResourceUtil.getString(R.string.requestCode));
        nextButton.setBackgroundResource(0);
        TextStyler.applyStyle(nextButton, 5);
        nextButton.setElevation(17);
        nextButton.setBackground(ResourceUtil.mergeDrawables(ResourceUtil
                .buildGradientDrawable(this, getResources().getColor(R.color.color_cccccc), 1, 0, 90),
                ResourceUtil.buildGradientDrawable(this, getResources().getColor(R.color.gift_tab_bg), 1, 0, 90)));
        root.addChildWithBounds(nextButton, -1, 14
                , root.getLeft2(), 3, contentLayout.getLeft2());
        // Dispatches on nextButton's label. When agreement is off, every step only shows the
        // selTerms toast.
        nextButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (agreedFlag == 1) {
                    // Email step. A valid address requests a code with last argument 0, and the
                    // reply arrives through onRegistStatus. A blank field shakes the row; any
                    // other invalid text shows emailError.
                    if (nextButton.getText().toString().equals(ResourceUtil.getString(R.string.requestCode))) {
                        email = inputEdit.getText().toString();
                        if (AppHelper.isValidEmail(email)) {
                            controller.sendEmailCode(email, 0, 0);
                            return;
                        } else {
                            if (email.trim().equals("") || email == null) {
                                ShakeHelper.getInstance().shake(RegistByEmailActivity.this, inputLayout);
                                return;
                            }
                            Toasts.showToast(RegistByEmailActivity.this, ResourceUtil.getString(R.string.emailError), 100);
                            return;
                        }
                    }

                    // Code step. A blank code shakes the row; otherwise the code goes to
                    // registByEmail, and success returns through onRegistDone.
                    if (nextButton.getText().toString().equals(ResourceUtil.getString(R.string.commitCode))) {
                        emailCode = inputEdit.getText().toString();
                        if (emailCode == null || emailCode.trim().equals("")) {
                            ShakeHelper.getInstance().shake(RegistByEmailActivity.this, inputLayout);
                            return;
                        } else {
                            controller.registByEmail(email, emailCode, 0);
                            return;
                        }
                    }

                    // Password step. Both fields must be non-blank after trimming, the password
                    // must be at least 6 characters, and the two entries must match. For example,
                    // "abc12" (5 characters) stops at the length toast.
                    if (nextButton.getText().toString().equals(ResourceUtil.getString(R.string.ty_qd))) {
                        String pwd = pwdEdit.getText().toString();
                        String rePwd = rePwdEdit.getText().toString();
                        if (pwd == null || pwd.trim().equals("") || rePwd == null || rePwd.trim().equals("")) {
                            ShakeHelper.getInstance().shake(RegistByEmailActivity.this, pwdLayout);
                            return;
                        } else {
                            if (pwd.length() < 6) {
                                Toasts.showToast(RegistByEmailActivity.this,
                                        ResourceUtil.getString(R.string.resetPasswordByEmailActivity_qsrbsy6wmm), 100);
                                return;
                            }

                            if (pwd.equals(rePwd)) {
                                // Runs before the final request is sent.
                                TokenManager.getInstance().initSecondary(RegistByEmailActivity.this);
                                // The saved email is passed as both the first and fourth argument,
                                // with an empty third argument and the saved code last.
                                controller.completeEmailRegist(email, pwd, "", email, 0, emailCode);
                            } else {
                                Toasts.showToast(RegistByEmailActivity.this, ResourceUtil.getString(R.string.twoPwdDiff), 100);
                            }
                            return;
                        }
                    }
                } else {
                    Toasts.showToast(RegistByEmailActivity.this, ResourceUtil.getString(R.string.selTerms), 100);
                    return;
                }

            }
        });

        initBottomLinks();

        // Attached to the email field that existed when onCreate ran. Non-empty text switches
        // nextButton to the gift_tab_bg gradient and shows the clear button; empty text switches
        // it back to grey.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    nextButton.setBackground(ResourceUtil.buildGradientDrawable(getBaseContext(),
                            getResources().getColor(R.color.gift_tab_bg), 2,
                            getResources().getColor(R.color.gift_tab_bg), 45));
                    clearButton.setVisible(true);
                } else {
                    nextButton.setBackground(ResourceUtil.buildGradientDrawable(getBaseContext(),
                            getResources().getColor(R.color.color_cccccc), 2,
                            getResources().getColor(R.color.color_cccccc), 45));
                    clearButton.setLayoutWeight(4);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The listener is set before init() so that callbacks can reach it.
        controller = new RegistByEmailControllerImpl();
        controller.setRegistListener(new IRegistByEmailActivityController.IRegistByEmailActivityControllerListener() {
            @Override
            public void showLoading() {
                loadingDialog.show();
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(RegistByEmailActivity.this);
            }

            // Status 0 moves to the code step. Any other status keeps the current step and
            // restarts the resend countdown with resend disabled.
            @Override
            public void onRegistStatus(int status) {
                if (status == 0) {
                    nextButton.setText(ResourceUtil.getString(R.string.commitCode));
                    for (int i = 0; i < rowTexts.length; i++) {
                        if (i == 1) {
                            TextStyler.applyStyle(rowTexts[i], 11);
                            continue;
                        }
                        TextStyler.applyStyle(rowTexts[i], 9);
                    }
                    contentLayout.clearChildren();
                    showCodeInput();
                } else {
                    resendButton.setClickable(false);
                    startCountdown();
                }
            }

            @Override
            public void showError(String msg) {
                // Only closes the dialog; msg is not displayed.
                loadingDialog.dismiss();
            }

            @Override
            public void hideLoading() {
                loadingDialog.dismiss();
            }

            @Override
            public void showRegistError(String errorMsg) {
                // The toast offset is the title bar height plus 32, so it appears below the title
                // bar.
                Toasts.showToast(RegistByEmailActivity.this, "" + errorMsg, titleView.getTitleHeight() + 32);
            }

            @Override
            public void onRegistDone() {
                nextButton.setText(ResourceUtil.getString(R.string.ty_qd));
                for (int i = 0; i < rowTexts.length; i++) {
                    if (i == 2) {
                        TextStyler.applyStyle(rowTexts[i], 11);
                        continue;
                    }
                    TextStyler.applyStyle(rowTexts[i], 9);
                }
                contentLayout.clearChildren();
                showPasswordInput();
            }
        });
        // Called only after the listener is in place.
        controller.init();
    }

    /**
     * Stops both task and timer so no tick tries to update a destroyed view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        ActivityRegistry.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == null) {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KaraokeFactory.getInstance().getUtilsFactory().getInputUtils()
                    .hideSoftInputFromView(this.getBaseContext(), root.getParentView());
        }
        return true;
    }

    /**
     * Cancels any previous timer and task before creating new ones, so only one countdown ticks at
     * a time. The Timer runs on a daemon thread, so each tick is posted to the main thread before
     * updateCountdown touches views. The initial delay is 0 ms and the period is 1000 ms, so the
     * first update happens immediately.
     */
    void startCountdown() {

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer(true);

        if (countdownTask != null) {
            countdownTask.cancel();
        }
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        updateCountdown();
                    }
                });
            }
        };
        // schedule at 0
        countdownTimer.schedule(countdownTask, 0, 1000);
    }
}
