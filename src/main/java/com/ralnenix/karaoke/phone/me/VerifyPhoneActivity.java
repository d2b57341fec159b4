/*
 * Runs a verification screen for a phone number or an email address. The user types the account
 * and requests a code, then types that code into the same input field. Unless the logged-in user's
 * source is 1, the user also enters a new password twice before submitting. onCreate reads the
 * mode from intent extras, builds the title bar and input views, then wires a
 * VerifyPhoneController whose listener callbacks update the UI. The onCodeSent callback turns the
 * input into a code field, starts a 60-second countdown on the send button and adds the password
 * and submit views. A daemon Timer posts one tick per second to the main thread, and onDestroy
 * cancels it.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.dialog.LoadingDialog;
import com.ralnenix.karaoke.impls.controller.VerifyPhoneController;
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
import com.ralnenix.karaoke.interfaces.controller.IVerifyPhoneActivityController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIInputLimitListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUILinearLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.Timer;
import java.util.TimerTask;

public class VerifyPhoneActivity extends BaseActivity {

    UILinearLayout contentLayout;
    EditTextView phoneInput;
    UITextView sendCodeButton;
    TitleBarView titleView;
    UITextView tipText;
    /**
     * Seconds shown by the countdown; decremented on each tick and put back to 60 when the
     * countdown ends.
     */
    int secondsLeft = 60;
    /**
     * Mode selector: 0 means phone verification (numeric input, 11 digits max); any other value
     * takes the email path. The switch link flips it between 0 and 1.
     */
    int verifyType =0;
    int verifyEmailStatus= -1;
    /**
     * Only the value 1 adds the switch row built by initOtherAccountViews; onCreate sets it from
     * the "pageType" extra with a default of 0.
     */
    int pageType=-1;
    IVerifyPhoneActivityController controller;
    /**
     * Account captured from the input when a code is first requested; it stays fixed afterwards
     * because the same input then holds the code.
     */
    String account ;
    /**
     * Login source of the current user; when it equals 1 the password rows are not built and
     * submit only checks the code.
     */
    int accountSource=0;
    Timer timer;
    TimerTask task;
    UIImageView clearButton;
    IUILinearLayout passwordLayout;
    private UIRelativeLayout newPasswordLayout;
    private UIRelativeLayout confirmPasswordLayout;
    EditTextView newPasswordInput;
    EditTextView confirmPasswordInput;
    UIButton submitButton;
    private UILinearLayout otherAccountLayout;
    private UIRelativeLayout switchLayout;

    /**
     * Disables the send button, then schedules a fresh daemon Timer that fires immediately and
     * then every 1000 ms. Each run is posted to the main thread so onCountdownTick can touch
     * views. Each call replaces the timer and task fields, and onDestroy and the final tick cancel
     * whatever those fields hold.
     */
    public void startCountdown() {
        sendCodeButton.setClickable(false);
        timer = new Timer(true);
        task = new TimerTask() {
            public void run() {
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        onCountdownTick();
                    }
                });
            }
        };
        timer.schedule(task, 0, 1000);
    }

    /**
     * Called once per second on the main thread. Starting from 60 it shows 60, 59 … 1 before the
     * suffix, decrementing after each display. On the tick after 1 (about 60 s in) it re-enables
     * the button, sets the resend label, cancels the task and timer, and restores 60 for the next
     * countdown.
     */
    public void onCountdownTick() {
        if (secondsLeft > 0) {
            sendCodeButton.setText( secondsLeft+ ResourceUtil.getString(R.string.resetPasswordByEmailActivity_mcf));

            secondsLeft--;
        } else {

            sendCodeButton.setClickable(true);
            sendCodeButton.setText( ResourceUtil.getString(R.string.reSend));
            if (task != null) {

                task.cancel();
            }
            timer.cancel();
            // Reset here so that a later startCountdown begins again at 60 rather than at 0.
            secondsLeft = 60;
        }


    }


    /**
     * Builds the title bar with a back image and a title that depends on verifyType, and adds it
     * to root. initMainViews anchors its content below this bar, so this must run first.
     */
    public void initTitleBar() {
        titleView = new TitleBarView(this,
                IUIBaseTitleView.TITLE.USE_NOTIFICATION);

        titleView.addImageButton(new int[]{
                R.drawable.k40_tongyong_dbbt_fh_wdj});

        if(verifyType ==0)
        {
            titleView.addTextButton(ResourceUtil.getString(R.string.checkPhoneNumber));
        }else
        {

            titleView.addTextButton(ResourceUtil.getString(R.string.checkemail));
        }
        titleView.setViewId(31);
        root.addChild(titleView);
        // Back press shows the soft input for the account field and resets the controller. The
        // controller is only read when clicked, so it may still be unassigned while the bar is
        // being built in onCreate.
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

            @Override
            public void onLeftClick(IUIViewBase view) {

                UtilsFactory.getInstance().getInputUtils().showSoftInput(VerifyPhoneActivity.this, phoneInput.getNativeView());

                controller.reset();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });

    }


    private UIRelativeLayout inputLayout;

    /**
     * Builds the input row: the send button on the right, the clear button to its left and the
     * text field filling the rest. It then adds a divider, the tip text and, when pageType is 1,
     * the mode-switch views. Both onCreate and the mode switch call it, each time after the title
     * bar has been rebuilt.
     */
    public void initMainViews() {
        contentLayout = new UILinearLayout(this);
        contentLayout.setViewId(32);
        contentLayout.setPadding(92, 140, -1, -1);
        contentLayout.setMinWidth(92);
        contentLayout.setVertical(true);
        root.setVisibility(-1);
        root.addChild(contentLayout, -1, 3, titleView.getLeft2());

        // phone / email input row
        inputLayout = new UIRelativeLayout(this);
        inputLayout.setViewId(33);
        inputLayout.setSize(-1, 128);
        contentLayout.addChild(inputLayout);
        sendCodeButton = new UITextView(this);
        sendCodeButton.setViewId(38);
        sendCodeButton.setSize(211, 70);
        sendCodeButton.setBackgroundResource(15);
        sendCodeButton.setText(ResourceUtil.getString(R.string.send_code));
        sendCodeButton.setElevation(17);
        TextStyler.applyStyle(sendCodeButton,14);
        sendCodeButton.setBackground(ResourceUtil.createRoundRectDrawable(this, 0, 2, 0xFFDDDDDD, 45));

        // The send button is placed first because the clear button and the text field are laid out
        // relative to it.
        inputLayout.addChild(sendCodeButton, -1, 11,inputLayout.getLeft2(),15,inputLayout.getLeft2());

        // The input is read into account only while the button still shows the send-code label,
        // i.e. before the first request. Once the label changes to a countdown or the resend
        // label, the field holds the code, so account keeps the earlier value.
        sendCodeButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase baseView) {

                if(sendCodeButton.getText().toString().equals(ResourceUtil.getString(R.string.send_code)))
                {
                    account = phoneInput.getInputText().toString();
                }
                // Phone mode rejects a blank account with a shake. Email mode sends only valid
                // addresses: a blank one shakes and a non-blank invalid one shows the mail error
                // toast. Both modes return before the controller is asked for a code.
                if(verifyType ==0){
                    if(account.trim().equals("")||account==null){
                        ShakeHelper.getInstance().shake(VerifyPhoneActivity.this, inputLayout);
                        return;
                    }

                }else{
                    if(AppHelper.isValidEmail(account))
                    {

                    }else{
                        if(account.trim().equals("")||account==null){
                            ShakeHelper.getInstance().shake(VerifyPhoneActivity.this, inputLayout);
                            return;
                        }
                        Toasts.showToast(VerifyPhoneActivity.this, ResourceUtil.getString(R.string.mailErrortip));
                        return;
                    }

                }
                controller.requestCode(account ,verifyType);
            }
        });

        clearButton = new UIImageView(this);
        clearButton.setViewId(440);
        clearButton.setSize(72, 72);
        clearButton.setImageDrawable(this.getResources().getDrawable(R.drawable.k40_tongyong_srkqk_wdj));
        clearButton.setLayoutWeight(4);
        // Placed left of the send button so the text field can then fill the space up to the clear
        // button.
        inputLayout.addChild(clearButton, -1, 0,sendCodeButton.getLeft2(),15,inputLayout.getLeft2());
        clearButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase baseView) {
                phoneInput.setText("");
            }
        });


        phoneInput = new EditTextView(this);
        phoneInput.setViewId(37);
        phoneInput.setSize(-1, 126);
        if(verifyType ==0){
            phoneInput.setHint(ResourceUtil.getString(R.string.input_phone_number));
            phoneInput.setNumericInput();
            // In phone mode input is digit-only and capped at 11 characters; the limit callback
            // does nothing beyond the cap.
            phoneInput.setMaxLength(11, new IUIInputLimitListener() {
                @Override
                public void onLimitReached() {

                }
            });
        }
        else
        {
            phoneInput.setHint(ResourceUtil.getString(R.string.findPasswordActivityByAccount_qsrndyx));
        }

        TextStyler.applyStyle(phoneInput, 1);
        phoneInput.setTextColor(Color.DKGRAY);
        phoneInput.setMargins(0,0,0,0);
        phoneInput.setSingleLine();
        phoneInput.setVisibility(-1);

        inputLayout.addChild(phoneInput, -1, 0,clearButton.getLeft2(),15,inputLayout.getLeft2());
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty field makes the clear button visible; an empty field sets its layout
                // weight back to 4, the value it was created with.
                if(s.length()>0)
                {
                    clearButton.setVisible(true);
                }
                else
                {
                    clearButton.setLayoutWeight(4);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = phoneInput.getInputText().toString();

            }
        });
        DividerView line = new DividerView(this);
        line.setViewId(34);
        line.setPadding(0, 126, -1, 1);
        line.setVisibility(0xFFDDDDDD);

        inputLayout.addChild(line, 12);

        tipText = new UITextView(this);
        tipText.setViewId(35);
        tipText.setPadding(0, 36, -1, -2);
        TextStyler.applyStyle(tipText, 20);
        if(verifyType ==0)
        {
            String tips="目前只支持国内手机号码验证，国际及港，澳，台用户可使用\"通过邮箱验证\"进行验证。验证后原来的帐号与验证过的手机号都可登录";
            SpannableStringBuilder style=new SpannableStringBuilder(tips);
            // Colours the characters from offset 27 up to 35 of the phone tip in the same blue
            // used for the submit button. EXCLUSIVE_INCLUSIVE lets text inserted at the span's end
            // take on the colour.
            style.setSpan(new ForegroundColorSpan(0xFF2FB8FC),27,35, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tipText.setText(style);

        }else
        {
            String tips=ResourceUtil.getString(R.string.verify_original_account_login);
            tipText.setText(tips);
        }

        contentLayout.addChild(tipText);

        // option to switch between phone and email verification
        if(pageType==1)
            this.initOtherAccountViews();


    }

    /**
     * Adds the line under the content that offers switching between phone and email verification,
     * and a row with a label between two 168-pixel dividers. The link text and the label both
     * depend on the current verifyType.
     */
    public void initOtherAccountViews() {
        otherAccountLayout = new UILinearLayout(this);

        otherAccountLayout.setViewId(4444);
        otherAccountLayout.setSize(-2, -2);
        otherAccountLayout.setViewId(120);
        root.addChild(otherAccountLayout, -1, 12, root.getLeft2(),14,root.getLeft2());

        UITextView tv1 = new UITextView(this);
        tv1.setSize(-2, -2);
        tv1.setText(ResourceUtil.getString(R.string.canUse));

        TextStyler.applyStyle(tv1, 9);
        otherAccountLayout.addChild(tv1);

        UITextView tv2 = new UITextView(this);
        tv2.setViewId(4545);
        tv2.setSize(-2, -2);
        tv2.setText(ResourceUtil.getString(verifyType ==0?R.string.verify_via_email:R.string.verify_via_phone) );

        TextStyler.applyStyle(tv2, 11);
        otherAccountLayout.addChild(tv2);
        // Flips verifyType between 0 and 1, clears every child of root and rebuilds the title bar
        // and main views. Because pageType is still 1, initMainViews calls this method again, so
        // the switch row is recreated with the opposite wording.
        tv2.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase baseView) {
                if (verifyType == 0) {
                    verifyType = 1;
                    root.clearChildren();
                    initTitleBar();
                    initMainViews();
                } else {
                    verifyType = 0;
                    root.clearChildren();
                    initTitleBar();
                    initMainViews();
                }
            }
        });
        UITextView tv3 = new UITextView(this);
        tv3.setSize(-2, -2);
        tv3.setText(ResourceUtil.getString(R.string.byRegist));

        TextStyler.applyStyle(tv3, 9);
        otherAccountLayout.addChild(tv3);

        switchLayout = new UIRelativeLayout(this);

        switchLayout.setViewId(8070);
        switchLayout.setSize(-2, 100);
        switchLayout.setViewId(80);
        root.addChild(switchLayout, -1, 2, otherAccountLayout.getLeft2(),14,root.getLeft2());

        DividerView line1 = new DividerView(this);
        line1.setViewId(8071);
        line1.setSize(168,1);
        line1.setVisibility(0xFFDDDDDD);


        switchLayout.addChild(line1, -1,9,switchLayout.getLeft2(),12,switchLayout.getLeft2());

        UITextView switchText = new UITextView(this);
        switchText.setViewId(8072);
        switchText.setSize(-2,-2);
        switchText.setLeftMargin(20);
        switchText.setText(verifyType ==0?ResourceUtil.getString(R.string.otherUser):ResourceUtil.getString(R.string.domesticUser));
        switchText.setViewId(-5);
        TextStyler.applyStyle(switchText, 20);

        switchLayout.addChild(switchText, -1, 1,line1.getLeft2(),12,switchLayout.getLeft2());

        DividerView line2 = new DividerView(this);
        line2.setViewId(8073);
        line2.setSize(168, 1);
        line2.setLeftMargin(20);
        line2.setVisibility(0xFFDDDDDD);
        switchLayout.addChild(line2, -1,1,switchText.getLeft2(),12,switchLayout.getLeft2());
    }


    /**
     * Called from the controller callbacks once a code has gone out. For accounts whose source is
     * not 1 it adds the new-password and confirm-password rows under the tip. It always appends
     * the submit button, whose handler checks the inputs in order and stops at the first failure.
     */
    public void initPasswordViews() {

            if (accountSource != 1) {
                passwordLayout = new UILinearLayout(this);
                passwordLayout.setViewId(41);
                passwordLayout.setPadding(0, 36, -1, -2);
                passwordLayout.setVertical(true);
                contentLayout.addChild(passwordLayout);

                // new password row
                newPasswordLayout = new UIRelativeLayout(this);
                newPasswordLayout.setSize(-1, -2);
                passwordLayout.addChild(newPasswordLayout);
                newPasswordInput = new EditTextView(this);
                newPasswordInput.setViewId(42);
                newPasswordInput.setSize(-1, 128);
                newPasswordInput.setHint(ResourceUtil.getString(R.string.emailPwdHint));
                newPasswordInput.setTextColor(Color.DKGRAY);
                TextStyler.applyStyle(newPasswordInput, 1);
                newPasswordInput.setMargins(0, 0, 0, 0);
                newPasswordInput.setElevation(16);
                newPasswordInput.setSingleLine();
                newPasswordInput.setPasswordInput();
                newPasswordInput.setVisibility(0);
                newPasswordLayout.addChild(newPasswordInput);

                DividerView line2 = new DividerView(this);
                line2.setViewId(43);
                line2.setSize(-1, 2);
                line2.setVisibility(0xFFCCCCCC);
                // The divider sits below the new-password field; the confirm field is anchored to
                // this divider in turn.
                newPasswordLayout.addChild(line2, -1, 3, newPasswordInput.getLeft2());

                // confirm password row
                confirmPasswordLayout = new UIRelativeLayout(this);
                confirmPasswordLayout.setSize(-1, -2);
                passwordLayout.addChild(confirmPasswordLayout);
                confirmPasswordInput = new EditTextView(this);
                confirmPasswordInput.setViewId(44);
                confirmPasswordInput.setSize(-1, 128);
                confirmPasswordInput.setHint(ResourceUtil.getString(R.string.rePutPwd));
                confirmPasswordInput.setTextColor(Color.DKGRAY);
                TextStyler.applyStyle(confirmPasswordInput, 1);
                confirmPasswordInput.setMargins(0, 0, 0, 0);
                confirmPasswordInput.setElevation(16);
                confirmPasswordInput.setSingleLine();
                confirmPasswordInput.setPasswordInput();
                confirmPasswordInput.setVisibility(0);
                confirmPasswordLayout.addChild(confirmPasswordInput, -1, 3, line2.getLeft2());

                DividerView line3 = new DividerView(this);
                line3.setViewId(45);
                line3.setSize(-1, 2);
                line3.setVisibility(0xFFCCCCCC);
                confirmPasswordLayout.addChild(line3, -1, 3, confirmPasswordInput.getLeft2());
            }
            // submit button
            submitButton = new UIButton(this);
            submitButton.setViewId(8068);

            submitButton.setPadding(0, 36, 692, 104);

            submitButton.setBackground(ResourceUtil.createRoundRectDrawable(this, 0xFF2FB8FC, 1, 0xFF2FB8FC, 45));
            submitButton.setText(ResourceUtil.getString(R.string.findPasswordActivityByAccount_tj));
            submitButton.setBackgroundResource(0);
            TextStyler.applyStyle(submitButton, 5);
            contentLayout.addChild(submitButton, 0, 1);

            submitButton.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase baseView) {

                    // The code is read from phoneInput because onCodeSent cleared that field and
                    // changed its hint to prompt for the code.
                    String code = phoneInput.getInputText().toString();
                    String newPass = "";
                        String confirmPass = "";

                    if(accountSource !=1) {
                         newPass = newPasswordInput.getInputText().toString();
                         confirmPass = confirmPasswordInput.getInputText().toString();

                        // Checks run in this order: blank code, blank new password, characters
                        // rejected by isValidName, blank confirmation, fewer than 6 characters,
                        // then mismatch. For example "abc12" typed twice passes the first four
                        // checks and stops at the length toast.
                        if (code == null || code.trim().equals("")) {
                            ShakeHelper.getInstance().shake(VerifyPhoneActivity.this, inputLayout);
                            return;
                        }
                        if (newPass == null || newPass.trim().equals("")) {
                            ShakeHelper.getInstance().shake(VerifyPhoneActivity.this, newPasswordLayout);
                            return;
                        }
                        if (!AppHelper.isValidName(newPass)) {
                            Toasts.showToast(VerifyPhoneActivity.this, ResourceUtil.getString(R.string.password_cannot_illegal_characters), 0xCC2FB8FC, 4, 72, 156, 24, 24, root.getParentView());
                            return;
                        }
                        if (confirmPass == null || confirmPass.trim().equals("")) {
                            ShakeHelper.getInstance().shake(VerifyPhoneActivity.this, confirmPasswordLayout);
                            return;
                        }
                        if (newPass.length() < 6) {
                            Toasts.showToast(VerifyPhoneActivity.this, ResourceUtil.getString(R.string.resetPasswordByEmailActivity_qsrbsy6wmm), 0xCC2FB8FC, 4, 72, 156, 24, 24, root.getParentView());
                            return;
                        }

                        if (!newPass.equals(confirmPass)) {
                            Toasts.showToast(VerifyPhoneActivity.this, ResourceUtil.getString(R.string.twoPwdDiff), 0xCC2FB8FC, 4, 72, 156, 24, 24, root.getParentView());
                            return;
                        }
                        // Sends the account captured at code request, the entered code, the new
                        // password and the mode; the last argument is always an empty string here.
                        controller.verifyCode(account, code, newPass, verifyType, "");
                    }
                    else
                    {
                        // For source 1 only the code is required, and newPass is passed as the
                        // empty string it was initialised to.
                        if (code == null || code.trim().equals("")) {
                            ShakeHelper.getInstance().shake(VerifyPhoneActivity.this, inputLayout);
                            return;
                        }
                        controller.verifyCode(account, code, newPass, verifyType, "");
                    }




                }
            });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras choose the mode: verifyType defaults to 0 (phone) and pageType to 0, which
        // hides the switch row.
        verifyType = this.getIntent().getIntExtra("verifyType", 0);
        verifyEmailStatus = this.getIntent().getIntExtra("verifyEmailStatus", -1);
        pageType = this.getIntent().getIntExtra("pageType", 0);
        // The login source decides later whether password rows are built.
        this.accountSource = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getSource();
        // Pre-creates a task that is never scheduled; startCountdown replaces it. This keeps the
        // task field non-null, so onDestroy cancels this instance if no countdown ever started.
        task = new TimerTask() {
            public void run() {
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        onCountdownTick();
                    }
                });
            }
        };

        loadingDialog = new LoadingDialog(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        loadingDialog.setTipText( ResourceUtil.getString(R.string.requesting) );
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });


        // The views are built before the controller exists; their handlers only read controller
        // when clicked, after it has been assigned.
        initTitleBar();
        initMainViews();
        controller = new VerifyPhoneController();
        controller.setListener(new IVerifyPhoneActivityController.IVerifyPhoneActivityControllerListener() {

            @Override
            public void showLoading() {

                loadingDialog.show();
            }

            @Override
            public void showError(String msg) {

                // On error the dialog is only dismissed; the message is not displayed here.
                loadingDialog.dismiss();
            }

            @Override
            public void hideLoading() {
                loadingDialog.dismiss();
            }

            @Override
            public void showToast(String msg) {


                // The empty-string prefix turns a null message into the text "null" instead of
                // passing null to the toast.
                Toasts.showToast(VerifyPhoneActivity.this, "" + msg, 0xCC2FB8FC, 4, 72, 156, 24, 24, contentLayout.getParentView());


            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                // Returns a new switcher bound to this activity on every call.
                return new ActivityPageSwitcher(VerifyPhoneActivity.this);
            }

            @Override
            public void onCodeSent() {
                // Clears the account so the same field can take the code. It also starts the
                // countdown on the send button and records the destination in the tip text.
                phoneInput.setText("");
                phoneInput.setHint(ResourceUtil.getString(R.string.emailCodeHint));
                tipText.setText(ResourceUtil.getString(R.string.codeHadSendPhone)+account);
                startCountdown();
                // Password and submit views are built only while the button still shows the
                // send-code label. A resend comes from a button whose label is the countdown or
                // resend text, so the views are not added twice.
                if(sendCodeButton.getText().toString().equals(ResourceUtil.getString(R.string.send_code)))
                    initPasswordViews();
                if(otherAccountLayout !=null)
                    otherAccountLayout.setLayoutWeight(8);
                if(switchLayout !=null)
                    switchLayout.setLayoutWeight(8);
            }

            @Override
            public void onCodeVerified() {
                // Same flow as onCodeSent with a different hint and tip prefix; the label check
                // likewise keeps the password views from being built more than once.
                phoneInput.setText("");
                phoneInput.setHint(ResourceUtil.getString(R.string.resetPasswordByEmailActivity_qsryzm));
                tipText.setText(ResourceUtil.getString(R.string.codeHadSend)+account);
                startCountdown();
                if(sendCodeButton.getText().toString().equals(ResourceUtil.getString(R.string.send_code)))
                    initPasswordViews();
                if(otherAccountLayout !=null)
                    otherAccountLayout.setLayoutWeight(8);
                if(switchLayout !=null)
                    switchLayout.setLayoutWeight(8);
            }

            @Override
            public void onCountdownFinished() {
                ShakeHelper.getInstance().notifyClick(account);
            }
        });

        // Called last, after the listener is set, so any callbacks it triggers reach a fully built
        // screen.
        controller.init();

    }

    LoadingDialog loadingDialog;

    /**
     * On each finger-down, if some view has focus and is attached to a window, asks the input
     * utility to show the soft input for the account field. The event is then passed on unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction()== MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                UtilsFactory.getInstance().getInputUtils().showSoftInput(VerifyPhoneActivity.this, phoneInput.getNativeView());
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both checks are needed: timer stays null until the first countdown, while task is always
        // set from onCreate onward.
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

}
