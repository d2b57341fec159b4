/*
 * Shows a screen where the user types a verification code requested for an email address and a new
 * password twice, then asks the reset controller to change the password. onCreate reads the email
 * and a caller tag from the intent, builds the views and starts a resend countdown at once. It
 * also wires two controllers: the find-password controller sends codes and reports errors, and the
 * reset controller performs the reset and, on success, opens a screen chosen by the caller tag.
 * Input is captured into fields at submit time and read again by the success callback. onDestroy
 * cancels the countdown and unregisters the SMS handler, and onResume re-enables the submit
 * button.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.utils.SMSLog;

import com.ralnenix.common.zdyView.SMSController;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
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
import com.ralnenix.karaoke.interfaces.controller.IFindPasswordController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IResetPasswordController;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.TlLoginActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import org.json.JSONObject;

/**
 * 通过邮箱重置密码
 */
public class ResetPasswordByEmailActivity extends BaseActivity implements
		Handler.Callback {

	/**
	 * Kept as a field so onResume and the reset success callback can restyle or re-enable it after
	 * onCreate.
	 */
	UITextView submitButton;
	IFindPasswordController findPasswordController = new FindPasswordController();
	IResetPasswordController resetPasswordController = new ResetPasswordController();
	private EditTextView passwordField, confirmPasswordField;
	/**
	 * Set from the first input field on each submit click; the reset call reads the same field
	 * again.
	 */
	String verificationCode;
	/**
	 * Captured on submit; password is read again in onResetSuccess and passed on as the "pwd"
	 * extra, so it holds the last submitted value.
	 */
	private String password, confirmPassword;
	/**
	 * Starts empty, but onCreate replaces it with the "email" extra, which is null when the extra
	 * is absent; the masking code below checks for that.
	 */
	String email = "";
	/**
	 * Caller tag: "forget" leads to the login screen after success, "reset" to the settings
	 * screen.
	 */
	private String fromPage;
	/**
	 * The same timer as the local countDown, held so onDestroy can cancel it and stop ticks from
	 * updating the button after teardown.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Handler.Callback entry for messages that carry an event in arg1, a result in arg2 and a
	 * payload in obj. Returning false lets the Handler's own handleMessage still run.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		int event = msg.arg1;
		int result = msg.arg2;
		Object data = msg.obj;
		// result -1: operation completed; event 3: verification code submitted
		if (result == -1) {
			System.out.println("--------result" + event);
			if (event == 3) {
				Toast.makeText(this, "提交验证码成功", Toast.LENGTH_SHORT).show();
			}
		} else {
			// On failure the payload is treated as a Throwable whose message is a JSON object, and
			// its "detail" string is shown. If obj is not a Throwable, or its message is null or
			// not JSON, the exception is only logged and nothing is shown.
			try {
				Throwable throwable = (Throwable) data;
				JSONObject object = new JSONObject(throwable.getMessage());
				String des = object.optString("detail");// 错误描述
				Toasts.showDefaultToast(KaraokeApplication.getAppContext(), des);
			} catch (Exception e) {
				SMSLog.getInstance().w(e);
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root.setBackgroundColor(-1);
		registerFinish();
		Intent intent=getIntent();
		// getStringExtra returns null for a missing key, so both email and fromPage may end up
		// null here.
		if (intent!=null) {
			email=intent.getStringExtra("email");
			fromPage=intent.getStringExtra("from");
		}

		// Final because the submit and reset callbacks read its height to place their toasts.
		final TitleBarView titleView = new TitleBarView(this,
				IUIBaseTitleView.TITLE.USE_NOTIFICATION);
		titleView.setTitle(ResourceUtil.getString(R.string.resetPasswordByEmailActivity_czmm));
		titleView.setViewId(50);
		titleView.setBackIcons(new int[] { R.drawable.k40_tongyong_dbbt_fh_wdj,
				R.drawable.k40_tongyong_dbbt_fh_dj });
		titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

			@Override
			public void onRightClick(IUIViewBase view) {

			}

			@Override
			public void onLeftClick(IUIViewBase view) {
				new ActivityPageSwitcher(ResetPasswordByEmailActivity.this)
						.back();
			}
		});

		root.addView(titleView);

		UILinearLayout bohLinearLayout = new UILinearLayout(this);
		bohLinearLayout.setVertical(true);
		bohLinearLayout.setSize(-1, -1);
		root.addViewWithRules(bohLinearLayout, -1, 3,
				titleView.getViewId());

		// 获取验证码栏
		final UIRelativeLayout eamilLayout = new UIRelativeLayout(this);
		eamilLayout.setMarginsAndSize(0, 140, -1, -2);
		bohLinearLayout.addView(eamilLayout);

		// Whatever is typed here is read as the verification code on submit.
		final EditTextView emailField = new EditTextView(this);
		emailField.setViewId(50);
		emailField.setSize(-1, 128);
		emailField.setLeftMargin(92);
		emailField.setPadding(0x00000000);
		emailField.setBackgroundColor(0x00000000);

		emailField.setSingleLine(true);
		TextStyler.applyStyle(emailField, 1);
		emailField.setHint(ResourceUtil
				.getString(R.string.resetPasswordByEmailActivity_qsryzm));
		emailField
				.setHintColor(getResources().getColor(R.color.passWord_hint));
		eamilLayout.addView(emailField);

		final UIButton getCodeButton = new UIButton(this);
		getCodeButton.setBackgroundResource(R.drawable.k40_ugc_bt_wdj);
		getCodeButton.setSize(214, 70);
		TextStyler.applyStyle(getCodeButton, 12);
		getCodeButton.setRightMargin(90);
		getCodeButton.setPadding(0x00000000);
		eamilLayout.addViewWithRules(getCodeButton, 15, 11, emailField.getViewId());

		// A 59-second countdown that ticks each second. Each tick disables the button and shows
		// the whole seconds left by integer division; for example, 42700 ms left shows 42 followed
		// by the suffix string. onFinish swaps in the resend text and a white label on a blue
		// rounded background, then re-enables the button.
		final CountDownTimer countDown = new CountDownTimer(59 * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				getCodeButton.setEnabled(false);
				getCodeButton.setText(millisUntilFinished / 1000
						+ ResourceUtil.getString(R.string.resetPasswordByEmailActivity_mcf));
				getCodeButton.setBackgroundResource(R.drawable.k40_ugc_bt_wdj);
				TextStyler.applyStyle(getCodeButton, 12);
			}

			@Override
			public void onFinish() {

				getCodeButton
						.setText(ResourceUtil.getString(R.string.resetPasswordByEmailActivity_cxyz));
				getCodeButton.setTextColor(0xffffffff);
				getCodeButton.setBackground(ShapeDrawables.createRoundedRect(45,
						0xff2fb8fc));
				getCodeButton.setEnabled(true);
			}
		};
		// Started at once, so the resend button stays disabled for the first 59 seconds on this
		// screen.
		countDown.start();
		countDownTimer = countDown;

		getCodeButton.setOnClickListener(new IUIViewBase.OnClickListener() {

			@Override
			public void onClick(IUIViewBase view) {
				// start() restarts the countdown from 59 seconds before the controller is asked to
				// send a new code for the same address.
				countDown.start();
				findPasswordController.sendVerifyCode(email, 2);
			}
		});

		findPasswordController
				.setListener(new IFindPasswordController.IFindPasswordListener() {

					@Override
					public void onVerifySucceeded() {

					}

					@Override
					public void showMessage(String msg) {
					}

					// Only business errors produce a toast; any other error type is ignored.
					@Override
					public void onDataError(IDataSourceError error) {
						if (error.getErrorType() == DataSourceErrorType.business_error) {
							Toasts.showToast(
									ResetPasswordByEmailActivity.this,
									ResourceUtil
											.getString(R.string.resetPasswordByEmailActivity_yzmhqsb));
							return;
						}

					}

					@Override
					public void onResetSucceeded() {

					}

					@Override
					public IPageSwitcher getPageSwitcher() {
						return new ActivityPageSwitcher(
								ResetPasswordByEmailActivity.this);
					}
				});

		final DividerView pwdLineView = new DividerView(this);
		pwdLineView.setMarginsAndSize(92, 0, -1, 2);
		pwdLineView.setBackgroundColor(0xffdddddd);
		pwdLineView.setRightMargin(92);
		eamilLayout.addViewWithRules(pwdLineView, -1,
				3, emailField.getViewId());

		// 提示面
		UIRelativeLayout getCodeMarkLayout = new UIRelativeLayout(this);
		getCodeMarkLayout.setSize(-1, -2);
		bohLinearLayout.addView(getCodeMarkLayout);

		UITextView mMarkField = new UITextView(this);
		mMarkField.setViewId(1111);
		mMarkField.setMarginsAndSize(92, 36, -1, 172);
		mMarkField.setPadding(0x00000000);
		mMarkField.setBackgroundColor(0x00000000);
		TextStyler.applyStyle(mMarkField, 20);

		int index = email == null ? -1 : email.indexOf("@");
		String substring = index < 0 ? "" : email.substring(0, Math.max(index - 2, 0));
		StringBuffer buffer = new StringBuffer();
		buffer.append(substring).append("**")
				.append(index < 0 ? "" : email.substring(index));

		mMarkField
				.setText(ResourceUtil
						.getString(R.string.resetPasswordByEmailActivity_yzmyfsdyx)
						+ buffer.toString());

		getCodeMarkLayout.addView(mMarkField);


		UIRelativeLayout editPwdLayout = new UIRelativeLayout(this);
		editPwdLayout.setSize(-1, -2);
		bohLinearLayout.addView(editPwdLayout);

		passwordField = new EditTextView(this);
		passwordField.setMarginsAndSize(92, 0, -1, 128);
		passwordField.setViewId(1122);
		passwordField.setPadding(0x00000000);
		passwordField.setSingleLine(true);
		passwordField.setBackgroundColor(0x00000000);

		TextStyler.applyStyle(passwordField, 1);
		passwordField.setHintColor(getResources().getColor(R.color.passWord_hint));
		passwordField.setHint(ResourceUtil

		.getString(R.string.resetPasswordByEmailActivity_qsrbsy6wmm));
		AppHelper.setCursorColor((EditText) passwordField.getView(),
				Color.BLACK);
		passwordField.setPasswordInput();
		editPwdLayout.addView(passwordField);

		final DividerView tporwardLineView = new DividerView(this);
		tporwardLineView.setMarginsAndSize(92, 0, -1, 2);
		tporwardLineView.setViewId(1133);
		tporwardLineView.setBackgroundColor(0xffdddddd);
		tporwardLineView.setRightMargin(92);
		editPwdLayout.addViewWithRules(tporwardLineView, -1,
				3, passwordField.getViewId());


		UIRelativeLayout checkPwdLayout = new UIRelativeLayout(this);
		checkPwdLayout.setSize(-1, -2);
		bohLinearLayout.addView(checkPwdLayout);

		confirmPasswordField = new EditTextView(this);
		confirmPasswordField.setMarginsAndSize(92, 0, -1, 128);
		confirmPasswordField.setPadding(0x00000000);
		confirmPasswordField.setViewId(1144);
		confirmPasswordField.setBackgroundColor(0x00000000);

		TextStyler.applyStyle(confirmPasswordField, 1);
		confirmPasswordField.setHint(ResourceUtil

		.getString(R.string.resetPasswordByEmailActivity_zsryc));
		confirmPasswordField.setHintColor(getResources().getColor(R.color.passWord_hint));
		confirmPasswordField.setSingleLine(true);
		confirmPasswordField.setPasswordInput();
		checkPwdLayout.addView(confirmPasswordField);

		DividerView thiretLineView = new DividerView(this);
		thiretLineView.setMarginsAndSize(92, 0, -1, 1);
		thiretLineView.setBackgroundColor(0xffdddddd);
		thiretLineView.setRightMargin(92);
		checkPwdLayout.addViewWithRules(thiretLineView, -1,
				3, confirmPasswordField.getViewId());
		// Added with parameters rather than rules, so it follows the last password row in the
		// vertical layout.
		submitButton = new UITextView(this);
		submitButton.setSize(692, 104);
		submitButton.setTopMargin(36);
		submitButton.setPadding(0x00000000);
		submitButton.setBackground(ShapeDrawables.createRoundedRect(45, 0xff2fb8fc));
		submitButton.setText(ResourceUtil
				.getString(R.string.findPasswordActivityByAccount_tj));
		submitButton.setGravity(Gravity.CENTER);

		TextStyler.applyStyle(submitButton, 5);
		bohLinearLayout.addViewWithParams(submitButton, 0, 1);

		submitButton.setOnClickListener(new IUIViewBase.OnClickListener() {

			@Override
			public void onClick(IUIViewBase view) {
				// The checks run in this order. An empty code, password or confirmation each shake
				// their own row and stop. Then a password shorter than 6 characters, and then a
				// mismatch, each show a toast placed at the title bar height plus 24 and stop.
				// Only input that passes all five checks reaches the reset call.
				verificationCode =emailField.getText().toString().trim();
				password = passwordField.getText().toString().trim();
				confirmPassword = confirmPasswordField.getText().toString().trim();
				
				if (verificationCode == null || verificationCode.trim().equals("")) {
					ShakeHelper.getInstance().shake(
							ResetPasswordByEmailActivity.this, eamilLayout);
					return;
				}
				if (password == null || password.trim().equals("")) {
					ShakeHelper.getInstance().shake(
							ResetPasswordByEmailActivity.this, editPwdLayout);
					return;
				}
				if (confirmPassword == null || confirmPassword.trim().equals("")) {
					ShakeHelper.getInstance().shake(
							ResetPasswordByEmailActivity.this,checkPwdLayout);
					return;
				}
				if (password.length() < 6) {
					Toasts.showToast(ResetPasswordByEmailActivity.this,
							ResourceUtil
									.getString(R.string.resetPasswordByEmailActivity_qsrbsy6wmm),
							titleView.getHeight() + 24);
					return;
				}
				if (!password.equals(confirmPassword)) {
					Toasts.showToast(ResetPasswordByEmailActivity.this,
							ResourceUtil
									.getString(R.string.resetPasswordByEmailActivity_lcsrdmmbyz),
							titleView.getHeight() + 24);
					return;
				}
				
				// The password and code are read from the fields again rather than from the
				// captured values; after trim they hold the same text.
				resetPasswordController.resetPasswordByPhone(email, 0, passwordField.getText().toString()
						.trim(),"86", emailField.getText().toString().trim());

			}

		});
		resetPasswordController
				.setResetListener(new IResetPasswordController.IResetPasswordListener() {

					@Override
					public void onResetSuccess() {
						// Makes submit clickable again before leaving, matching what onResume
						// does.
						submitButton.setClickable(true);
						Intent intent = null;
						// The next screen is picked by the caller tag and receives the new
						// password as the "pwd" extra; sendFinish then pairs with the
						// registerFinish call made in onCreate.
						if ("forget".equals(fromPage)) {
							intent = new Intent(
									ResetPasswordByEmailActivity.this,
									TlLoginActivity.class);
						} else if ("reset".equals(fromPage)) {
							intent = new Intent(
									ResetPasswordByEmailActivity.this,
									SettingActivity.class);
						}
						intent.putExtra("pwd", password);
						startActivity(intent);
						sendFinish();
					}

					@Override
					public void onResetError(String msg) {
						// The controller's error text is shown as is, placed like the validation
						// toasts.
						Toasts.showToast(ResetPasswordByEmailActivity.this,
								msg, titleView.getHeight() + 24);
						
					}

					@Override
					public void onResetStart() {
						
					}
				});

	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from touching the button after the activity is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Any exception from unregistering is swallowed, so super.onDestroy() always runs.
		try {
			SMSController.unregisterHandler();
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the submit button's blue rounded look and clickability whenever the screen
		// returns to the foreground.
		submitButton.setBackground(ShapeDrawables.createRoundedRect(45, 0xff2fb8fc));
		submitButton.setClickable(true);

	}
}
