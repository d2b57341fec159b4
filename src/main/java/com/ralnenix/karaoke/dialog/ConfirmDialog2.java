package com.ralnenix.karaoke.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.util.TextStyler;

public class ConfirmDialog2 extends BaseDialog {
	public UIRelativeLayout contentLayout8;
	public UIRelativeLayout bodyLayout;
	public UITextView titleView;
	public UITextView messageView;
	protected UILinearLayout scrollView;
	public UITextView cancelButton;
	public DividerView buttonDivider;
	public UITextView confirmButton;

	public ConfirmListener listener;

	public ConfirmDialog2(Context context) {
		super(context, IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);

		contentLayout.setBackgroundColor(0x7f000000);

		contentLayout8 = new UIRelativeLayout(context);
		contentLayout8.setViewId(32);
		contentLayout8.setSize(864, 605);
		contentLayout8.setBackground(ResourceUtil.createRoundRect(context, android.graphics.Color.WHITE, 0, 0, 84));
		contentLayout.addView(contentLayout8, RelativeLayout.CENTER_IN_PARENT);

		bodyLayout = new UIRelativeLayout(context);
		bodyLayout.setViewId(33);
		bodyLayout.setSize(800, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentLayout8.addView(bodyLayout, RelativeLayout.CENTER_HORIZONTAL);

		titleView = new UITextView(context);
		titleView.setViewId(31);
		titleView.setText("");
		titleView.setLayout(0, 74, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextStyler.applyStyle(titleView, 22);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		bodyLayout.addView(titleView, RelativeLayout.CENTER_HORIZONTAL);

		messageView = new UITextView(context);
		messageView.setViewId(34);
		messageView.setText("");
		messageView.setLayout(0, 60, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextStyler.applyStyle(messageView, 22);
		messageView.setGravity(Gravity.CENTER_HORIZONTAL);
		messageView.addRule(RelativeLayout.CENTER_HORIZONTAL);
		messageView.addRule(3, titleView.getViewId());
		bodyLayout.addView(messageView, RelativeLayout.CENTER_HORIZONTAL);

		scrollView = new UILinearLayout(context);
		scrollView.setLayout(0, 60, ViewGroup.LayoutParams.MATCH_PARENT, 173);
		scrollView.setVertical(true);
		contentLayout8.addView(scrollView, RelativeLayout.ALIGN_PARENT_BOTTOM);
		initContent();

		DividerView divider = new DividerView(context);
		divider.setViewId(35);
		divider.setBackgroundColor(0xFFDDDDDD);
		divider.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		scrollView.addView(divider);

		UILinearLayout buttonLayout = new UILinearLayout(context);
		buttonLayout.setViewId(36);
		buttonLayout.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 172);
		scrollView.addView(buttonLayout);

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
		confirmButton.setText(ResourceUtil.getString(R.string.ty_qd));
		confirmButton.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase v) {
				dismiss();
				if (listener != null) {
					listener.onConfirm(v);
				}
			}
		});


		TextStyler.applyStyle(confirmButton, 16);
		buttonLayout.addView(confirmButton, 1, Gravity.CENTER);
	}

	protected void initContent() {

	}

	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}

	public void setMessage(CharSequence str) {
		messageView.setText(str);
	}

	public void setButtons(String... btns) {
		if (btns == null || btns.length == 0) {
			return;
		}

		if (btns.length > 1) {
			confirmButton.setText(btns[1]);
			cancelButton.setText(btns[0]);
		} else {
			confirmButton.setText(btns[0]);
			buttonDivider.setVisible(false);
			cancelButton.setVisible(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!cancelButton.isVisible() && listener != null) {
				listener.onConfirm(confirmButton);
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	@Override
	public void show() {
		super.show();
		getWindow().setWindowAnimations(R.style.alertWindowAnim);
	}

	public static interface ConfirmListener {
		void onConfirm(IUIViewBase v);

		void onCancel(IUIViewBase v);
	}
}
