package com.ralnenix.karaoke.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.util.StatusBarHelper;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

public class InputDialog2 extends BaseDialog {
	public UIRelativeLayout contentLayout9;
	public UIRelativeLayout bodyLayout;
	public UITextView messageView;
	public EditTextView inputView;
	public UITextView tipView;
	public UITextView cancelButton;
	public DividerView buttonDivider;
	public UITextView confirmButton;

	public InputListener listener;

	public InputDialog2(final Context context) {
		super(context, IUIBaseTitleView.TITLE.USE_NOTIFICATION);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		StatusBarHelper.applyTitleMode(getWindow(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);

		contentLayout.setBackgroundColor(0x7f000000);

		contentLayout9 = new UIRelativeLayout(context);
		contentLayout9.setViewId(32);
		contentLayout9.setSize(864, 589);
		contentLayout9.setBackground(ResourceUtil.createRoundRect(context, android.graphics.Color.WHITE, 0, 0, 84));
		contentLayout.addView(contentLayout9, RelativeLayout.CENTER_IN_PARENT);

		bodyLayout = new UIRelativeLayout(context);
		bodyLayout.setViewId(33);
		bodyLayout.setSize(800, 416);
		contentLayout9.addView(bodyLayout, RelativeLayout.CENTER_HORIZONTAL);

		messageView = new UITextView(context);
		messageView.setViewId(34);
		messageView.setText("");
		messageView.setLayout(0, 70, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextStyler.applyStyle(messageView, 17);
		messageView.setGravity(Gravity.CENTER);
		bodyLayout.addView(messageView, RelativeLayout.CENTER_HORIZONTAL);


		DividerView divider = new DividerView(context);
		divider.setViewId(35);
		divider.setBackgroundColor(0xFFDDDDDD);
		divider.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		contentLayout9.addView(divider, -1, 3, bodyLayout.getViewId());

		UILinearLayout buttonLayout = new UILinearLayout(context);
		buttonLayout.setViewId(36);
		buttonLayout.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 172);
		contentLayout9.addView(buttonLayout, -1, RelativeLayout.ALIGN_PARENT_BOTTOM, contentLayout9.getViewId());

		inputView = new EditTextView(context);
		inputView.setSize(696, 130);
		inputView.setSingleLine();
		inputView.setTopMargin(36);
		inputView.setViewId(100);
		inputView.setPadding(45, 0, 0, 0);
		inputView.setGravity(Gravity.CENTER_VERTICAL);
		inputView.setBackground(ResourceUtil.createRoundRect(context, android.graphics.Color.WHITE, 2, 0xFFDDDDDD, 45));
		inputView.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
		TextStyler.applyStyle(inputView, 10);
		inputView.setPadding(35, 35, 0, 0);
		inputView.setGravity(Gravity.CENTER_VERTICAL);
		bodyLayout.addView(inputView, RelativeLayout.CENTER_HORIZONTAL, 3, messageView.getViewId());

		tipView = new UITextView(context);
		tipView.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, 48);
		tipView.setSingleLine();
		tipView.setTopMargin(24);

		TextStyler.applyStyle(tipView, 3);
		bodyLayout.addView(tipView, RelativeLayout.CENTER_HORIZONTAL, 3, inputView.getViewId());

		cancelButton = new UITextView(context);
		cancelButton.setViewId(37);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		TextStyler.applyStyle(cancelButton, 17);

		cancelButton.setText(context.getResources().getString(R.string.ty_qx));
		buttonLayout.addView(cancelButton, 1, Gravity.CENTER);
		cancelButton.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase v) {
				dismiss();
				if (listener != null) {
					listener.onCancel(v);
				}
			}
		});
		buttonDivider = new DividerView(context);
		buttonDivider.setViewId(38);
		buttonDivider.setBackgroundColor(0xFFDDDDDD);
		buttonDivider.setSize(1, ViewGroup.LayoutParams.MATCH_PARENT);
		buttonLayout.addView(buttonDivider);

		confirmButton = new UITextView(context);
		confirmButton.setViewId(39);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		confirmButton.setText(context.getResources().getString(R.string.ty_qd));
		confirmButton.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase v) {
				if (inputView.getText().toString().isEmpty()) {
					dismiss();
				} else {
					String sTr = inputView.getText().toString().trim();
					int intTr = Integer.parseInt(sTr);
					if (sTr.toCharArray()[0] == '0') {
						Toasts.showToast((Activity) context, context.getResources().getString(R.string.live_info__mpjgswbnw0), 0xcc2fb8fc,
								4, 72, 156, 24, 24, (ViewGroup) contentLayout.getView());
					} else if (intTr % 10 != 0) {
						Toasts.showToast((Activity) context, context.getResources().getString(R.string.live_dialog_mpjgbxs10dbst), 0xcc2fb8fc,
								4, 72, 156, 24, 24, (ViewGroup) contentLayout.getView());
					} else {
						dismiss();
						if (listener != null) {
							listener.onConfirm(v, inputView.getText().toString());
						}
					}
				}

			}
		});

		TextStyler.applyStyle(confirmButton, 16);
		buttonLayout.addView(confirmButton, 1, Gravity.CENTER);
	}

	public EditTextView getInputView(){
		return inputView;
	}


	public void setListener(InputListener listener) {
		this.listener = listener;
	}

	public void setMessage(CharSequence str) {
		messageView.setText(str);
	}

	public void setInputText(String s) {
		inputView.setHint(s);
	}

	public void setTipText(String str) {
		if (str.isEmpty()) {
			inputView.setTopMargin(72);
		} else {
			tipView.setText(str);
		}
	}


	public static interface InputListener {
		// 点击弹框内容后执行的方法
		void onConfirm(IUIViewBase v, String text);

		void onCancel(IUIViewBase v);
	}
}
