/*
 * Builds a password-change screen out of the app's own UI views. It has a title bar, three masked
 * password rows that each have a clear icon and a divider, a forgot-password link that opens a
 * menu dialog, and a submit button. onCreate must call initTitleBar first, because
 * buildOldPasswordSection places the content below the title's height. buildOldPasswordSection
 * must then run before buildNewPasswordSection, because the latter adds its rows to the
 * contentLayout created there. On submit the input is checked locally, then the account name, old
 * password and new password are passed to the controller. Its listener finishes the activity with
 * result -1 on success and shows a toast for error text.
 */
package com.ralnenix.karaoke.phone.me;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.UpdatePasswordController;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIButton;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IUpdatePasswordActivityController;
import com.ralnenix.karaoke.interfaces.ui.base.IUILinearLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

//修改密码
public class UpdatePasswordActivity extends BaseActivity {

	/**
	 * Assigned in onCreate only after all views are built; the click handlers read it when
	 * clicked, not when they are created.
	 */
	IUpdatePasswordActivityController controller;
	IPageSwitcher pageSwitcher;

	/**
	 * Loaded in onCreate from a string array; the order of its entries must match the index
	 * branches in the forgot-password dialog listener.
	 */
	String[] dialogItems;

	TitleBarView titleView;
	IUILinearLayout contentLayout;
	EditTextView oldPwdInput;
	/**
	 * Despite its name, this field holds the new password; the submit handler reads it as newPwd.
	 */
	EditTextView emailInput;
	EditTextView confirmPwdInput;

	private UIRelativeLayout oldPwdRow;
	private UIRelativeLayout emailRow;
	private UIRelativeLayout confirmRow;

	// 清除图标
	private UIImageView oldPwdClearIcon;
	private UIImageView emailClearIcon;
	private UIImageView confirmClearIcon;

	/**
	 * Must run before buildOldPasswordSection, which reads titleView.getTitleHeight() to place the
	 * content layout under the bar.
	 */
	public void initTitleBar() {
		titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);


		titleView.addImageButton(new int[]{ R.drawable.k40_tongyong_dbbt_fh_wdj});

		titleView.addTextButton(ResourceUtil.getString(R.string.updata_password));
		titleView.setViewId(31);

		root.addChild(titleView);

		titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

			@Override
			public void onRightClick(IUIViewBase v) {
			}

			@Override
			public void onLeftClick(IUIViewBase v) {
				// The left title button closes the page.
				controller.submit();
			}
		});
	}

	/**
	 * 输入内容后显示清除图标
	 */
	public void bindClearIconOnTextChange(EditTextView editText, final UIImageView clearIcon) {
		// Only onTextChanged does any work; the other two callbacks are required by TextWatcher
		// and are left empty.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The icon is shown while there is text and hidden once the text is cleared.
			if(s.length() >0){clearIcon.setVisible(true);}else{clearIcon.setVisible(false);}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

	}

	/**
	 * 设置清除图标的点击监听
	 */
	public void bindClearIconClick(UIImageView clearIcon, final EditTextView targetInput) {
		clearIcon.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase v) {
				// When the field is already empty the click does nothing. Otherwise setText("")
				// fires the watcher from bindClearIconOnTextChange, which sees length 0 and hides
				// this same icon.
				if (!TextUtils.isEmpty(targetInput.getText())) {
					targetInput.setText("");
				}
			}
		});
	}
	
	//旧密码输入框和清除图标
	public void buildOldPasswordSection() {
		contentLayout = new UILinearLayout(this);
		contentLayout.setViewId(32);
		contentLayout.setBounds(92, 140, -1, -1);
		contentLayout.setMinWidth(92);
		contentLayout.setVertical(true);
		// The title height is passed as the offset so the fields start just below the title bar
		// instead of under it.
		root.addView(contentLayout, -1, 3, titleView.getTitleHeight());

		// 旧密码输入框布局
		oldPwdRow = new UIRelativeLayout(this);
		oldPwdRow.setViewId(459);
		oldPwdRow.setSize(-1, -2);
		contentLayout.addChild(oldPwdRow);

		oldPwdInput = new EditTextView(this);
		oldPwdInput.setViewId(37);
		oldPwdInput.setSize(-1, 128);
		oldPwdInput.setHint(ResourceUtil.getString(R.string.input_old_password));
		oldPwdInput.setVisibility(0);
		oldPwdInput.setSingleLine();
		oldPwdInput.setPasswordInput();
		oldPwdInput.setBackgroundColor(0);
		TextStyler.applyStyle(oldPwdInput,1);
		oldPwdInput.setTextColor(Color.DKGRAY);
		oldPwdRow.addChildInLine(oldPwdInput, 15);
		// Gives the first field focus so typing starts in the old-password row.
		oldPwdInput.requestFocus();

		// 旧密码清除图标
		oldPwdClearIcon = new UIImageView(this);
		oldPwdClearIcon.setViewId(651);
		oldPwdClearIcon.setSize(72, 72);
		oldPwdClearIcon.setLayoutWeight(4);
		oldPwdClearIcon.setImageResource(R.drawable.k40_tongyong_srkqk_wdj);
		oldPwdRow.addChildInLine(oldPwdClearIcon, 11, 15);

		// Both bindings connect the same icon and field pair: the watcher shows or hides the icon,
		// and the click clears the field.
		bindClearIconClick(oldPwdClearIcon,oldPwdInput);
		bindClearIconOnTextChange(oldPwdInput,oldPwdClearIcon);


		// 分割线
		DividerView oldPwdDivider = new DividerView(this);
		oldPwdDivider.setViewId(34);
		oldPwdDivider.setBounds(0, 128, -1, 1);
		oldPwdDivider.setBackgroundColor(0xffdddddd);
		oldPwdRow.addChild(oldPwdDivider);

	}

	//新密码输入框和清除图标、确认框
	public void buildNewPasswordSection() {
		//新密码输入框
		emailRow = new UIRelativeLayout(this);
		emailRow.setViewId(458);
		// Unlike the other two rows, which wrap their content (-2), this row has a fixed height of
		// 128, matching its input.
		emailRow.setBounds(0, 204, -1, 128);
		contentLayout.addChild(emailRow);

		emailInput = new EditTextView(this);
		emailInput.setViewId(42);
		emailInput.setSize(-1, 128);
		emailInput.setHint(ResourceUtil.getString(R.string.emailPwdHint));
		TextStyler.applyStyle(emailInput,1);
		emailInput.setTextColor(Color.DKGRAY);
		emailInput.setMargins(0, 0, 0, 0);
		emailInput.setTextSize(16);
		emailInput.setSingleLine();
		emailInput.setPasswordInput();
		emailInput.setBackgroundColor(0);
		emailRow.addChild(emailInput);

		// 新密码清除图标
		emailClearIcon = new UIImageView(this);
		emailClearIcon.setViewId(652);
		emailClearIcon.setSize(72, 72);
		emailClearIcon.setLayoutWeight(4);
		emailClearIcon.setImageResource(R.drawable.k40_tongyong_srkqk_wdj);
		emailRow.addChildInLine(emailClearIcon, 11, 15);

		bindClearIconClick(emailClearIcon,emailInput);
		bindClearIconOnTextChange(emailInput,emailClearIcon);

		// 分割线
		DividerView newPwdDivider = new DividerView(this);
		newPwdDivider.setViewId(43);
		// Placed at y 126 with height 2, so it ends exactly at 128, the bottom of the row. The
		// old-password divider instead sits at 128 with height 1.
		newPwdDivider.setBounds(0, 126, -1, 2);
		newPwdDivider.setBackgroundColor(0xFFCCCCCC);
		emailRow.addChild(newPwdDivider);

		// 确认密码框
		confirmRow = new UIRelativeLayout(this);
		confirmRow.setViewId(469);
		confirmRow.setSize(-1, -2);
		contentLayout.addChild(confirmRow);

		confirmPwdInput = new EditTextView(this);
		confirmPwdInput.setViewId(44);
		confirmPwdInput.setSize(-1, 128);
		confirmPwdInput.setHint(ResourceUtil.getString(R.string.rePutPwd));
		TextStyler.applyStyle(confirmPwdInput,1);
		confirmPwdInput.setTextColor(Color.DKGRAY);
		confirmPwdInput.setMargins(0, 0, 0, 0);
		confirmPwdInput.setTextSize(16);
		confirmPwdInput.setSingleLine();
		confirmPwdInput.setPasswordInput();
		confirmPwdInput.setBackgroundColor(0);
		confirmRow.addChild(confirmPwdInput);

		// 确认密码清除图标
		confirmClearIcon = new UIImageView(this);
		confirmClearIcon.setViewId(653);
		confirmClearIcon.setSize(72, 72);
		confirmClearIcon.setLayoutWeight(4);
		confirmClearIcon.setImageResource(R.drawable.k40_tongyong_srkqk_wdj);
		confirmRow.addChildInLine(confirmClearIcon, 11, 15);

		bindClearIconClick(confirmClearIcon,confirmPwdInput);
		bindClearIconOnTextChange(confirmPwdInput,confirmClearIcon);

		// 分割线
		DividerView confirmPwdDivider = new DividerView(this);
		confirmPwdDivider.setViewId(45);
		confirmPwdDivider.setBounds(0, 128, -1, 2);
		confirmPwdDivider.setBackgroundColor(0xFFCCCCCC);
		confirmRow.addChild(confirmPwdDivider);

		// 忘记密码
		UITextView forgetPassword = new UITextView(this);
		// No view id is set here, unlike the other views built in this class.
		forgetPassword.setBounds(0, 10, -2, -2);
		forgetPassword.setText(ResourceUtil.getString(R.string.forgetPwd));
		TextStyler.applyStyle(forgetPassword,3);
		contentLayout.addChild(forgetPassword);

		forgetPassword.setOnClickListener(new IUIViewBase.OnClickListener() {

			@Override
			public void onClick(IUIViewBase v) {

				final MenuListDialog dialog = new MenuListDialog(UpdatePasswordActivity.this);
				dialog.setItems(dialogItems);
				dialog.setListener(new IListDialog.IListDialogListener() {

					@Override
					public void onItemSelected(int index) {
						// Each index is the position in dialogItems, and each one calls a
						// different pageSwitcher action with the same "reset" key. Any index other
						// than 0 to 3 just closes the dialog.
						if (index == 0) {
							pageSwitcher.showPageStr("reset");
						} else if (index == 1) {
							pageSwitcher.refreshPageUrl("reset");
						} else if (index == 2) {
							pageSwitcher.popPageUrl("reset");
						} else if (index == 3) {
							pageSwitcher.closePageByUrl("reset");
						}

						// Runs for every selection, so the dialog always closes after a single
						// choice.
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		});

		UIButton submitButton = new UIButton(this);
		submitButton.setViewId(8068);
		submitButton.setBounds(0, 50, 692, 104);
		submitButton.setBackground(ResourceUtil.createRoundDrawable(this,0xFF2FB8FC, 1, 0, 45));
		submitButton.setText(ResourceUtil.getString(R.string.findPasswordActivityByAccount_tj));
		submitButton.setVisibility(0);
		TextStyler.applyStyle(submitButton, 5);
		contentLayout.addChildInLine(submitButton,0,1);

		//提交按钮事件
		submitButton.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase v) {

				String oldPwd = oldPwdInput.getText().toString();
				String newPwd = emailInput.getText().toString();
				String confirmPwd = confirmPwdInput.getText().toString();

				// The checks run in order, and only the first failure is reported. A field that is
				// empty or only whitespace makes its row shake. For example, old "abc", new "  ",
				// confirm "x" shakes emailRow. The length check uses the untrimmed length, so "
				// abcd" counts as 6 characters and passes. The match check is an exact equals, so
				// "abc123" against "abc124" shows the twoPwdDiff toast, and "abc12" (5 chars)
				// shows the minimum-length toast.
				if(oldPwd == null ||  (oldPwd!=null && oldPwd.trim().equals(""))){
					//旧密码空
					ShakeHelper.getInstance().shake(UpdatePasswordActivity.this, oldPwdRow);
				}else if(newPwd == null || (newPwd != null && newPwd.trim().equals(""))){
					//新密码空
					ShakeHelper.getInstance().shake(UpdatePasswordActivity.this, emailRow);
				}else if(confirmPwd == null || (confirmPwd != null && confirmPwd.trim().equals(""))){
					//确认密码空
					ShakeHelper.getInstance().shake(UpdatePasswordActivity.this, confirmRow);

				} else if (newPwd.length() < 6) {
					//新密码长度验证
					Toasts.showToast(getBaseContext(), ResourceUtil.getString(R.string.resetPasswordByEmailActivity_qsrbsy6wmm));
				} else if (newPwd.equals(confirmPwd)) {
					//新密码验证
					String account = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getAccountName();
					// The account name is read from the login model each time submit is clicked;
					// only the untrimmed new password is sent.
					controller.updatePassword(account,oldPwd,newPwd);

				} else {
					Toasts.showToast(getBaseContext(), ResourceUtil.getString(R.string.twoPwdDiff));
				}

			}
		});

	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// -1 is 0xFFFFFFFF, an opaque white background.
		root.setBackgroundColor(-1);

		// This switcher is used by the forgot-password dialog; the controller listener supplies a
		// separate instance of its own.
		pageSwitcher = new ActivityPageSwitcher(this);

		initTitleBar();
		// Loaded here, but read only when the forgot-password link is clicked.
		dialogItems = getResources().getStringArray(R.array.settingActivity_dialogStr);
		//旧密码输入框和清除图标
		buildOldPasswordSection();
		//新密码输入框和清除图标、确认框
		buildNewPasswordSection();

		// Created after the views exist; the title and submit handlers rely on this field being
		// set by the time the user can click.
		controller = new UpdatePasswordController();
		controller.setListener(new IUpdatePasswordActivityController.IUpdatePasswordActivityControllerListener() {

			@Override
			public void onSuccess() {
				// -1 is Activity.RESULT_OK, so the caller sees success before the page closes.
				setResult(-1);
				finish();
			}

			@Override
			public void showLoading() {

			}

			@Override
			public void hideLoading() {
			}

			@Override
			public IPageSwitcher getPageSwitcher() {
				// Each call builds a fresh ActivityPageSwitcher instead of returning the
				// pageSwitcher field.
				return new ActivityPageSwitcher(UpdatePasswordActivity.this);
			}

			@Override
			public void showError(String msg) {
				// Concatenating with "" turns a null message into the text "null" instead of
				// passing null to the toast.
				Toasts.showToast(getBaseContext(), msg + "");
			}
		});

		// The listener is attached before init is called, so any callback raised during init
		// already has a target.
		controller.init();
	}

}
