/*
 * Drives a screen where the user enters a verification code sent to a phone number or an email
 * address. Unless the logged-in user's source is 1, the user also sets a new password. onCreate
 * reads the "phone" and "verifyType" extras, builds the title bar, code row and optional password
 * fields, then wires a submit button and a VerifyPhoneConfirmController. The controller's listener
 * shows the loading dialog and toasts. For phone verification, a daemon Timer ticks once a second
 * and posts updateCountdown to the main thread, keeping the resend button disabled for 60 seconds.
 * onDestroy cancels the timer and its task.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.dialog.LoadingDialog;
import com.ralnenix.karaoke.impls.controller.VerifyPhoneConfirmController;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIButton;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IVerifyPhoneConfirmActivityController;
import com.ralnenix.karaoke.interfaces.ui.base.IUILinearLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class VerifyPhoneConfirmActivity extends BaseActivity {
	TitleBarView ignore;
	IUILinearLayout contentLayout;

	Timer countdownTimer;
	EditTextView codeInput;
	EditTextView passwordInput;
	EditTextView passwordConfirmInput;


	IVerifyPhoneConfirmActivityController controller;
	LoadingDialog loadingDialog;
	String phoneNumber;

	/**
	 * Set in onCreate from the logged-in user's source. A value of 1 means no password fields are
	 * built and only the code is submitted.
	 */
	int loginType = 0;
	/**
	 * Seconds left before resending is allowed. It is decremented once per tick and restored to 60
	 * when the countdown ends.
	 */
	int countdownSeconds=60;

	int verifyType = 0; // 0: phone, 1: email
	IUILinearLayout passwordLayout;
	UIButton submitButton;
	UITextView sendCodeButton;

	/**
	 * The task that drives the first countdown, started from initContent. The Timer calls it on a
	 * background thread, so each tick posts updateCountdown to the main thread, where views may be
	 * touched.
	 */
	TimerTask countdownTask = new TimerTask() {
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

	/**
	 * Must run before initContent, because the content layout is positioned below this title bar.
	 */
	public void initTitleBar() {
		ignore = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
		ignore.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
		// The title text is chosen by verifyType: 0 gives the phone string, anything else gives
		// the email string.
		ignore.addTextButton(ResourceUtil.getString(verifyType == 0 ? R.string.checkPhoneNumber : R.string.checkemail));
		ignore.setViewId(31);
		root.addChild(ignore);

		ignore.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

			@Override
			public void onRightClick(IUIViewBase btn) {

			}

			@Override
			public void onLeftClick(IUIViewBase btn) {
				// controller is assigned later in onCreate, but a click can only arrive after
				// onCreate has finished.
				controller.reset();
			}
		});

	}

	public void initContent() {
		contentLayout = new UILinearLayout(this);
		contentLayout.setViewId(32);
		contentLayout.setPadding(92, 140, -1, -1);
		contentLayout.setMinWidth(92);
		contentLayout.setVertical(true);
		root.addChildWithMargins(contentLayout, -1, 3, ignore.getLeft2());

		IUIRelativeLayout relativeLayout = new UIRelativeLayout(this);
		relativeLayout.setViewId(33);
		relativeLayout.setSize(-1, 128);
		contentLayout.addChild(relativeLayout);

		sendCodeButton = new UITextView(this);
		sendCodeButton.setViewId(38);
		sendCodeButton.setSize(215, -2);
		sendCodeButton.setBackgroundResource(15);
		sendCodeButton.setText(ResourceUtil.getString(R.string.reSend));
		sendCodeButton.setElevation(17);
		TextStyler.applyStyle(sendCodeButton, 12);
		sendCodeButton.setBackground(ShapeDrawables.createStrokedRoundRect(45, Color.TRANSPARENT, 2, 0xFFCCCCCC));
		// The resend button is added before the code field because codeInput is positioned against
		// it.
		relativeLayout.addChildWithBounds(sendCodeButton, -1, 11, relativeLayout.getLeft2(), 15, relativeLayout.getLeft2());

		sendCodeButton.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase v) {// 发送验证码
				Logger.i("sendCodeText","sendCodeText="+sendCodeButton.getText());
				String codeString = codeInput.getText().toString();
				// On the phone path, the button is disabled, the controller is asked to send a
				// code with type 0, and a fresh countdown starts. On the email path there is no
				// countdown, and the button stays clickable.
				if (verifyType == 0) {
					sendCodeButton.setClickable(false);
					controller.confirmCode(phoneNumber, 0);
					// A cancelled Timer cannot be reused and a TimerTask can be scheduled only
					// once, so each resend creates both anew.
					countdownTimer = new Timer(true);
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
					// No initial delay, so the first tick shows 60 at once, then one tick follows
					// every 1000 ms.
					countdownTimer.schedule(countdownTask, 0, 1000);
				} else {
					// In email mode, phoneNumber holds the email address passed in the "phone"
					// extra, so that is what gets validated.
					if (AppHelper.isValidEmail(phoneNumber)) {// 邮箱验证
						controller.confirmCode(phoneNumber, 1);

					} else {// 邮箱格式不正确
						Toasts.showToast(VerifyPhoneConfirmActivity.this, ResourceUtil.getString(R.string.correctEmail), ignore.getTitleHeight() + 24);
					}
				}
			}
		});

		codeInput = new EditTextView(this);
		codeInput.setViewId(37);
		codeInput.setSize(-1, -1);
		codeInput.setHint(ResourceUtil.getString(R.string.emailCodeHint));
		TextStyler.applyStyle(codeInput, 1);
		codeInput.setMargins(0, 0, 0, 0);
		codeInput.setSingleLine();
		codeInput.setNumericInput();
		codeInput.setVisibility(getResources().getColor(R.color.app_bg));
		relativeLayout.addChildWithBounds(codeInput, -1, 0, sendCodeButton.getLeft2(), 15, relativeLayout.getLeft2());
		codeInput.requestFocus();

		DividerView dividerView = new DividerView(this);
		dividerView.setViewId(34);
		dividerView.setSize(-1, 1);
		dividerView.setVisibility(0xFFDDDDDD);
		contentLayout.addChild(dividerView);

		UITextView valueView = new UITextView(this);
		valueView.setViewId(35);
		valueView.setPadding(0, 36, -1, -2);
		valueView.setViewId(132);

		// For phone verification, the screen opens with the resend button disabled and the
		// countdown already running, using the field's initial task. Email verification starts
		// with the button enabled.
		if (verifyType == 0) {
			sendCodeButton.setClickable(false);
			countdownTimer = new Timer(true);
			countdownTimer.schedule(countdownTask, 0, 1000);
			valueView.setText(ResourceUtil.getString(R.string.codeHadSendPhone) + phoneNumber);
		} else {
			sendCodeButton.setClickable(true);
			valueView.setText(ResourceUtil.getString(R.string.codeHadSend) + phoneNumber);
		}
		TextStyler.applyStyle(valueView, 20);
		contentLayout.addChild(valueView);
	}

	/**
	 * While seconds remain, the button shows the current number plus a suffix string, then the
	 * number is decremented. Ticks at 0 s through 59 s show 60 down to 1. The tick at 60 s
	 * re-enables the button, restores the resend text, cancels the task and timer, and resets the
	 * counter to 60 for the next round.
	 */
	public void updateCountdown() {
		if (countdownSeconds > 0) {// 倒计时
			sendCodeButton.setText(countdownSeconds+ResourceUtil.getString(R.string.resetPasswordByEmailActivity_mcf));
			if (countdownSeconds > 0) {
				countdownSeconds--;
			}
		} else {
			sendCodeButton.setClickable(true);
			sendCodeButton.setText(ResourceUtil.getString(R.string.reSend));
			if (countdownTask != null) {
				countdownTask.cancel();
			}
			countdownTimer.cancel();
			countdownSeconds = 60;
		}
	}

	/**
	 * Built only when loginType is not 1. The submit handler reads passwordInput and
	 * passwordConfirmInput only after that same check.
	 */
	public void initPasswordLayout(){
		passwordLayout = new UILinearLayout(VerifyPhoneConfirmActivity.this);
		passwordLayout.setViewId(41);
		passwordLayout.setSize(-1, -2);
		passwordLayout.setVertical(true);
		contentLayout.addChild(passwordLayout);

		passwordInput = new EditTextView(this);
		passwordInput.setViewId(42);
		passwordInput.setSize(-1, 128);
		passwordInput.setHint(ResourceUtil.getString(R.string.emailPwdHint));
		TextStyler.applyStyle(passwordInput, 1);
		passwordInput.setMargins(0, 0, 0, 0);
		passwordInput.setElevation(16);
		passwordInput.setSingleLine();
		passwordInput.setPasswordInput();
		passwordInput.setVisibility(getResources().getColor(R.color.app_bg));
		passwordLayout.addChild(passwordInput);

		DividerView dividerView2 = new DividerView(VerifyPhoneConfirmActivity.this);
		dividerView2.setViewId(43);
		dividerView2.setSize(-1, 2);
		dividerView2.setVisibility(0xFFCCCCCC);
		passwordLayout.addChild(dividerView2);

		passwordConfirmInput = new EditTextView(this);
		passwordConfirmInput.setViewId(44);
		passwordConfirmInput.setSize(-1, 128);
		passwordConfirmInput.setHint(ResourceUtil.getString(R.string.rePutPwd));
		TextStyler.applyStyle(passwordConfirmInput, 1);
		passwordConfirmInput.setMargins(0, 0, 0, 0);
		passwordConfirmInput.setElevation(16);
		passwordConfirmInput.setSingleLine();
		passwordConfirmInput.setPasswordInput();
		passwordConfirmInput.setVisibility(getResources().getColor(R.color.app_bg));
		passwordLayout.addChild(passwordConfirmInput);

		DividerView dividerView3 = new DividerView(VerifyPhoneConfirmActivity.this);
		dividerView3.setViewId(45);
		dividerView3.setSize(-1, 2);
		dividerView3.setVisibility(0xFFCCCCCC);
		passwordLayout.addChild(dividerView3);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The "phone" extra carries either a phone number or an email address, depending on
		// verifyType. verifyType defaults to 0, phone, when the extra is absent.
		phoneNumber = getIntent().getStringExtra("phone");
		verifyType = getIntent().getIntExtra("verifyType", 0);

		loadingDialog = new LoadingDialog(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
		loadingDialog.setTipText(ResourceUtil.getString(R.string.requesting));
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});

		// The title bar is built before the content, and the content before the password section
		// and submit button. This is because later views are placed after or relative to earlier
		// ones.
		initTitleBar();
		initContent();

		loginType = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getSource();
		Logger.i("logintype","logintype="+loginType);
		// The password section is added after the code row, so in the vertical content layout it
		// sits below the code row.
		if (loginType != 1) {// 非 1 时需要设置密码
			initPasswordLayout();
		}

		submitButton = new UIButton(this);
		submitButton.setViewId(8068);
		submitButton.setPadding(0, 36, 692, 104);
		submitButton.setBackground(ShapeDrawables.createStrokedRoundRect(45, 0xFF2FB8FC, 2, 0xFF2FB8FC));
		submitButton.setText(ResourceUtil.getString(R.string.findPasswordActivityByAccount_tj));
		submitButton.setBackgroundResource(0);
		TextStyler.applyStyle(submitButton, 5);
		contentLayout.addChildInLine(submitButton, 0, 1);

		submitButton.setOnClickListener(new IUIViewBase.OnClickListener() {

			@Override
			public void onClick(IUIViewBase v) {
				String codeString = codeInput.getText().toString();

				// With source 1, only the code is sent, with an empty password. Returning here
				// also skips the password fields, which were never built in this case.
				if (loginType==1){// 只提交验证码
					controller.submitPhone(phoneNumber, codeString, "", verifyType);
					return;
				}
				String passString = passwordInput.getText().toString();
				String rePasswordString = passwordConfirmInput.getText().toString();

				// Both fields must contain something other than whitespace. Otherwise a toast is
				// shown and nothing is submitted.
				if (passString == null || passString.trim().equals("")||rePasswordString == null || rePasswordString.trim().equals("")) {// 验证验证密码
					Toasts.showToast(VerifyPhoneConfirmActivity.this,ResourceUtil.getString(R.string.password_null));
					return;
				}
				
				// The length is measured on the untrimmed text, so "abc12" (5 characters) is
				// rejected, while " abc12" passes this check.
				if(passString.length() < 6){//密码判断
					Toasts.showToast(VerifyPhoneConfirmActivity.this,ResourceUtil.getString(R.string.resetPasswordByEmailActivity_qsrbsy6wmm));
					return;
				}
				
				// Both entries must match exactly, case and spaces included, before the controller
				// receives the password.
				if (!passString.equals(rePasswordString)){//验证密码不正确
					Toasts.showToast(VerifyPhoneConfirmActivity.this, ResourceUtil.getString(R.string.twoPwdDiff));
					return;
				}
				controller.submitPhone(phoneNumber, codeString, passString, verifyType);

			}
		});

		// The controller is created after all views exist. setListener must come before init so
		// that the controller's loading and toast callbacks have somewhere to go.
		controller = new VerifyPhoneConfirmController();
		controller.setListener(new IVerifyPhoneConfirmActivityController.IVerifyPhoneConfirmActivityControllerListener() {

			@Override
			public void showLoading() {
				loadingDialog.show();
			}

			@Override
			public void showError(String value) {
				loadingDialog.dismiss();
			}

			@Override
			public void hideLoading() {
				loadingDialog.dismiss();
			}

			@Override
			public void showToast(String value) {
				// The toast is anchored to the content layout's parent view rather than to the
				// activity window.
				Toasts.showToast(VerifyPhoneConfirmActivity.this,""+value, 0xCC2FB8FC,4,72,156,24,24,contentLayout.getParentView());
			}

			@Override
			public IPageSwitcher getPageSwitcher() {
				// A new switcher bound to this activity is returned on every call.
				return new ActivityPageSwitcher(VerifyPhoneConfirmActivity.this);
			}
		});

		controller.init();

		UtilsFactory.getInstance().getInputUtils().toggleSoftInput(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On each finger-down, if some view has focus and a window token, the keyboard is hidden
		// using codeInput's native view. The event is always passed on to the superclass.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				UtilsFactory.getInstance().getInputUtils().hideSoftInputFromView(this,codeInput.getNativeView());
				
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling both stops any further ticks from posting updateCountdown after the activity
		// is gone. Each is checked for null because email mode may never have created a timer.
		if (countdownTask != null) {
			countdownTask.cancel();
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}

}
