package com.ralnenix.karaoke.phone.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.smssdk.utils.SMSLog;

import com.ralnenix.common.zdyView.SMSController;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.impls.controller.FindPasswordController;
import com.ralnenix.karaoke.impls.controller.ResetPasswordController;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIButton;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.login.ISystemSwitchResult;
import com.ralnenix.karaoke.interfaces.controller.IFindPasswordController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IResetPasswordController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.TlLoginActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import org.json.JSONObject;

public class ResetPasswordByPhoneActivity extends BaseActivity implements Handler.Callback {

    IResetPasswordController resetController = new ResetPasswordController();
    IFindPasswordController findController = new FindPasswordController();

    String phone;
    private EditTextView passwordInput;
    EditTextView codeInput;
    private EditTextView confirmInput;
    UIButton resendButton;
    private String codeText;
    private String password;
    private String confirmPassword;
    private String from;
    private String extraCode;
    UITextView submitButton;
    private UIRelativeLayout codeLayout;

    private LoadingDialog2 loadingDialog;
    private CountDownTimer countDownTimer;

    private void initSms() {
        SMSController.getInstance(getApplicationContext());
        SMSController.setParameter(new Handler(this));
    }

    private void loadSystemSwitch() {
        BusinessFactory.getInstance().getLoginCorrelationBusiness().loadSystemSwitch(new IBusinessListener() {
            public void onSwitchResult(ISystemSwitchResult result, Object extra) {

                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setSwitchModel(result.getSystemSwitch());

                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setLoaded(true);

                // 1 means the verification code is sent through the SMS SDK
                smsSwitch = result.getSystemSwitch().getShareSMSOff();
                if (smsSwitch > 0 && smsSwitch == 1) {
                    initSms();
                }

                if (extraCode != null)
                    if (smsSwitch > 0 && smsSwitch == 1) {
                        SMSController.sendSMS("86", phone);
                    } else {
                        findController.sendVerifyCode(phone, 2);
                    }


                hideLoading();
            }

            @Override
            public void onLoadComplete(Object data, Object extra) {
                onSwitchResult((ISystemSwitchResult) data, extra);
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

    private void showLoading() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;
        // result -1: the SMS request completed; event 3: the verification code was submitted
        if (result == -1) {

            System.out.println("--------result" + event);
            if (event == 3) {
                Toast.makeText(this, "提交验证码成功", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            try {
                Throwable throwable = (Throwable) data;
                String ee = throwable.getMessage();
                JSONObject object = new JSONObject(ee);
                String des = object.optString("detail");
                Toasts.showDefaultToast(KaraokeApplication.getAppContext(), des);
            } catch (Exception e) {
                SMSLog.getInstance().w(e);
            }
        }

        return false;
    }

    private int smsSwitch = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root.setBackgroundColor(Color.WHITE);
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("phone");
            from = intent.getStringExtra("from");
            extraCode = intent.getStringExtra("tl");
        }
        loadingDialog = new LoadingDialog2(this);
        final TitleBarView titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.addTextButton(ResourceUtil.getString(R.string.resetPasswordByEmailActivity_czmm));
        titleBar.setViewId(50);
        titleBar.addImageButton(new int[]{});
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher(ResetPasswordByPhoneActivity.this);

                pageSwitcher.showProfilePage();

            }

            @Override
            public void onRightClick(IUIViewBase view) {
            }
        });
        root.addView(titleBar);

        UILinearLayout content = new UILinearLayout(this);
        content.setVertical(true);
        content.setBounds(0, 0, -1, -1);
        root.addViewWithRules(content, -1, 3, titleBar.getViewId());

        codeLayout = new UIRelativeLayout(this);
        codeLayout.setBounds(0, 140, -1, -2);
        content.addView(codeLayout);

        codeInput = new EditTextView(this);
        codeInput.setViewId(51);
        codeInput.setSize(-1, 128);
        codeInput.setLeftMargin(92);
        codeInput.setPadding(0);
        codeInput.setSingleLine(true);
        codeInput.setBackgroundColor(0);
        TextStyler.applyStyle(codeInput, 1);
        codeInput.setHint(ResourceUtil.getString(R.string.resetPasswordByEmailActivity_qsryzm));
        codeInput.setHintColor(getResources().getColor(R.color.passWord_hint));
        codeLayout.addView(codeInput);

        resendButton = new UIButton(this);
        resendButton.setBackgroundResource(R.drawable.k40_ugc_bt_wdj);
        resendButton.setSize(214, 70);
        TextStyler.applyStyle(resendButton, 12);
        resendButton.setPadding(0);
        resendButton.setRightMargin(92);

        codeLayout.addViewWithRules(resendButton, 15, 11, codeInput.getViewId());

        final CountDownTimer time = new CountDownTimer(59000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                resendButton.setClickable(false);
                resendButton.setText((millisUntilFinished / 1000) + ResourceUtil.getString(R.string.resetPasswordByEmailActivity_mcf));
                resendButton.setBackgroundResource(R.drawable.k40_ugc_bt_wdj);
                TextStyler.applyStyle(resendButton, 12);
            }

            @Override
            public void onFinish() {
                resendButton.setText(ResourceUtil.getString(R.string.resetPasswordByEmailActivity_cxyz));
                resendButton.setTextColor(-1);
                resendButton.setBackgroundDrawable(ShapeDrawables.createRoundedRect(45, 0xff2fb8fc));
                resendButton.setClickable(true);
            }
        };
        time.start();
        countDownTimer = time;


        resendButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                time.start();
                if (smsSwitch > 0 && smsSwitch == 1) {
                    SMSController.sendSMS("86", phone);
                } else {
                    findController.sendVerifyCode(phone, 2);
                }
            }
        });

        findController.setListener(new IFindPasswordController.IFindPasswordListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                IPageSwitcher pageSwitcher = new ActivityPageSwitcher(ResetPasswordByPhoneActivity.this);

                return pageSwitcher;
            }

            @Override
            public void onVerifySucceeded() {

            }

            @Override
            public void onDataError(IDataSourceError error) {
                Toasts.showToast(ResetPasswordByPhoneActivity.this, "", titleBar.getTitleHeight() + 24);
            }

            @Override
            public void showMessage(String message) {

            }

            @Override
            public void onResetSucceeded() {


            }
        });

        DividerView lineView = new DividerView(this);
        lineView.setBounds(92, 0, -1, 2);
        lineView.setBackgroundColor(0xffdddddd);
        lineView.setRightMargin(92);
        codeLayout.addViewWithRules(lineView, -1, 3, codeInput.getViewId());

        UIRelativeLayout p = new UIRelativeLayout(this);
        p.setSize(-1, -2);
        content.addView(p);

        UITextView textView = new UITextView(this);

        textView.setViewId(1111);
        textView.setSize(-1, 172);
        textView.setLeftMargin(92);
        textView.setTopMargin(36);
        textView.setPadding(0);
        textView.setBackgroundColor(0);
        TextStyler.applyStyle(textView, 20);


        // show the phone number with its middle digits masked
        String ph1 = phone.substring(0, 3);
        String ph2 = phone.substring(phone.length() - 4);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ph1).append("****").append(ph2);
        textView.setText(ResourceUtil.getString(R.string.resetPasswordByEmailActivity_yzmyfsdsjh) + stringBuffer.toString());
        p.addView(textView);


        UIRelativeLayout pre = new UIRelativeLayout(this);
        pre.setSize(-1, -2);
        content.addView(pre);


        passwordInput = new EditTextView(this);
        passwordInput.setBounds(92, 0, -1, 128);

        passwordInput.setViewId(31 + 1091);
        passwordInput.setPadding(0);
        passwordInput.setBackgroundColor(0);
        TextStyler.applyStyle(passwordInput, 1);
        passwordInput.setHintColor(getResources().getColor(R.color.passWord_hint));
        passwordInput.setHint(ResourceUtil.getString(R.string.resetPasswordByEmailActivity_qsrbsy6wmm));
        passwordInput.setSingleLine(true);
        passwordInput.setPasswordInput();
        pre.addView(passwordInput);

        DividerView lineView2 = new DividerView(this);
        lineView2.setBounds(92, 0, -1, 2);
        lineView2.setViewId(31 + 1102);
        lineView2.setBackgroundColor(0xffdddddd);
        lineView2.setRightMargin(92);
        pre.addViewWithRules(lineView2, -1, 3, passwordInput.getViewId());

        UIRelativeLayout pre1 = new UIRelativeLayout(this);
        pre1.setSize(-1, -2);
        content.addView(pre1);

        confirmInput = new EditTextView(this);

        confirmInput.setSize(-1, 128);
        confirmInput.setViewId(31 + 1113);
        confirmInput.setLeftMargin(92);
        confirmInput.setPadding(0);
        confirmInput.setBackgroundColor(0);
        TextStyler.applyStyle(confirmInput, 1);
        confirmInput.setHint(ResourceUtil.getString(R.string.resetPasswordByEmailActivity_zsryc));
        confirmInput.setHintColor(getResources().getColor(R.color.passWord_hint));
        confirmInput.setSingleLine(true);
        confirmInput.setPasswordInput();
        pre1.addView(confirmInput);

        DividerView lineView3 = new DividerView(this);
        lineView3.setBounds(92, 0, -1, 1);
        lineView3.setBackgroundColor(0xffdddddd);
        lineView3.setRightMargin(92);
        pre1.addViewWithRules(lineView3, -1, 3, confirmInput.getViewId());


        submitButton = new UITextView(this);
        submitButton.setSize(692, 104);
        submitButton.setTopMargin(36);
        submitButton.setPadding(0);
        submitButton.setBackgroundDrawable(ShapeDrawables.createRoundedRect(45, 0xff2fb8fc));
        submitButton.setText(ResourceUtil.getString(R.string.findPasswordActivityByAccount_tj));
        submitButton.setGravity(17);
        TextStyler.applyStyle(submitButton, 5);

        content.addViewWithParams(submitButton, 0, 1);
        submitButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                codeText = codeInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                confirmPassword = confirmInput.getText().toString().trim();

                if (codeText == null || codeText.trim().equals("")) {
                    ShakeHelper.getInstance().shake(ResetPasswordByPhoneActivity.this, codeLayout);
                    return;
                }
                if (password == null || password.trim().equals("")) {
                    ShakeHelper.getInstance().shake(ResetPasswordByPhoneActivity.this, pre);
                    return;
                }
                if (confirmPassword == null || confirmPassword.trim().equals("")) {
                    ShakeHelper.getInstance().shake(ResetPasswordByPhoneActivity.this, pre1);
                    return;
                }
                if (password.length() < 6) {
                    Toasts.showToast(ResetPasswordByPhoneActivity.this, ResourceUtil.getString(R.string.resetPasswordByEmailActivity_qsrbsy6wmm), titleBar.getTitleHeight() + 24);
                    return;
                }
                if (!password.equals(confirmPassword)) {
                    Toasts.showToast(ResetPasswordByPhoneActivity.this, ResourceUtil.getString(R.string.resetPasswordByEmailActivity_lcsrdmmbyz), titleBar.getTitleHeight() + 24);
                    return;
                }

                if (extraCode != null && !"from".equals(extraCode)) {
                    resetController.resetPasswordByCode(phone, 1, passwordInput.getText().toString().trim(), "86", codeInput.getText().toString().trim(), extraCode);
                } else {
                    resetController.resetPasswordByPhone(phone, 1, passwordInput.getText().toString().trim(), "86", codeInput.getText().toString().trim());
                }
            }
        });


        resetController.setResetListener(new IResetPasswordController.IResetPasswordListener() {

            @Override
            public void onResetStart() {
                sendFinish();
                Intent intent = null;
                if ("forget".equals(from)) {
                    intent = new Intent(ResetPasswordByPhoneActivity.this, TlLoginActivity.class);
                } else if ("reset".equals(from)) {
                    intent = new Intent(ResetPasswordByPhoneActivity.this, SettingActivity.class);
                }

                intent.putExtra("pwd", password);

                startActivity(intent);

                finish();
            }

            @Override
            public void onResetSuccess() {

            }


            @Override
            public void onResetError(String message) {
                Toasts.showToast(ResetPasswordByPhoneActivity.this, message, titleBar.getTitleHeight() + 24);
            }
        });
        registerFinish();
        loadSystemSwitch();
    }


    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        try {
            SMSController.unregisterHandler();
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        submitButton.setBackgroundDrawable(ShapeDrawables.createRoundedRect(45, 0xff2fb8fc));
        submitButton.setEnabled(true);
    }
}
