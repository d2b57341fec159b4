/*
 * Shows a white rounded card over a dimmed backdrop. The card holds a title, a tip text, a toggle
 * row whose state lives in the selected flag, and a cancel/confirm button row. Each button writes
 * one integer preference under isZteBackgrounder that records which button was pressed and whether
 * the toggle was on. It then dismisses the dialog and notifies the optional ChoiceListener. Only
 * the cancel path also stops the push service.
 */
package com.ralnenix.karaoke.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.UIView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.notification.push.PushProvider;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * 后台运行提示框
 */
public class BackgroundPromptDialog extends BaseDialog {
	public BackgroundPromptDialog(Context context) {
		super(context, IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);

		final Context context1 = context;
		// Alpha 0x7f over black dims whatever lies behind the card to roughly half opacity.
		contentLayout.setBackgroundColor(0x7f000000);

		contentLayout11 = new UIRelativeLayout(context);
		contentLayout11.setViewId(0x20);
		// The card is 864 by 553 units. The 800 by 380 message block sits at its top centre, and
		// the 172-high button row is pinned to its bottom.
		contentLayout11.setSize(624 + 240, 406 + 147);
		int cornerRaduis = 84;
		contentLayout11.setBackground(ResourceUtil.getDrawable(context,
				Color.WHITE, 0, 0, cornerRaduis));

		contentLayout.addChildWithRule(contentLayout11,
				RelativeLayout.CENTER_IN_PARENT);

		messageLayout = new UIRelativeLayout(context);
		messageLayout.setViewId(0x21);
		messageLayout.setSize(624 + 176, 300 + 80);
		contentLayout11.addChildWithRule(messageLayout, RelativeLayout.CENTER_HORIZONTAL);

		UITextView title = new UITextView(context);
		title.setViewId(0x6f);
		title.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		title.setMinHeight(52);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(50);
		title.setTextColor(Color.rgb(68, 68, 68));
		title.setText(context.getResources().getString(R.string.zte_wxts));
		messageLayout.addChild(title);

		tipText = new UITextView(context);
		tipText.setViewId(0x22);
		tipText.setText("");
		tipText.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tipText.setGravity(Gravity.CENTER_HORIZONTAL);
		TextStyler.applyStyle(tipText, 22);
		tipText.setMinHeight(35);

		tipText.setText(context.getResources().getString(R.string.zte_tsnr));

		messageLayout.addChildWithRule(tipText, -1,
				RelativeLayout.BELOW, title.getLeft2());

		// Icon and label act as one toggle. The icon mirrors selected, which starts false, so the
		// first icon resource is the "off" image.
		final UILinearLayout checkItem = new UILinearLayout(context);
		checkItem.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		checkItem.setGravity(Gravity.CENTER);
		checkItem.setClickable(false);
		messageLayout.addChildWithRule(checkItem, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.BELOW, tipText.getLeft2());
		checkItem.setMinHeight(30);
		checkIcon = new UIImageView(context);
		checkIcon
				.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		checkIcon.setImageResource(R.drawable.k40_zxtc_bzts_wdj);
		checkItem.addChild(checkIcon);

		UITextView remindText = new UITextView(context);
		remindText.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		remindText.setText(context.getResources().getString(R.string.zte_bzts));
		TextStyler.applyStyle(remindText, 20);
		remindText.setMarginLeft(20);

		checkItem.addChild(remindText);
		checkItem.setOnClickListener(new IUIViewBase.OnClickListener() {

			@Override
			public void onClick(IUIViewBase uiView) {
				// The icon is swapped before the flag flips, so the branch tests the old state.
				// Tapping while off shows the second icon and sets selected to true.
				if (selected) {
					checkIcon.setImageResource(R.drawable.k40_zxtc_bzts_wdj);
				} else {
					checkIcon.setImageResource(R.drawable.k40_zxtc_bzts_dj);
				}
				selected = !selected;
			}
		});

		// Holds only the 1-unit grey rule drawn below the message block.
		checkRow = new UILinearLayout(context);
		checkRow.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		checkRow.setClickable(true);
		contentLayout11.addChildWithRule(checkRow, -1,
				RelativeLayout.BELOW, messageLayout.getLeft2());
		UIView line1 = new UIView(context);
		line1.setViewId(0x23);
		line1.setBackgroundColor(0xffdddddd);
		line1.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		checkRow.addChild(line1);

		UILinearLayout buttonLayout = new UILinearLayout(context);
		buttonLayout.setViewId(0x24);
		buttonLayout.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 120 + 52);
		contentLayout11.addChildWithRule(buttonLayout,
				RelativeLayout.ALIGN_PARENT_BOTTOM);

		cancelButton = new UITextView(context);
		cancelButton.setViewId(0x25);
		cancelButton.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.CENTER_HORIZONTAL);
		cancelButton.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		TextStyler.applyStyle(cancelButton, 17);
		cancelButton.setText(context.getResources().getString(R.string.ty_qx));
		buttonLayout.addChildWithRule(cancelButton, 1, Gravity.CENTER);
		cancelButton.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase uiView) {
				// remember the user's choice
				if (selected) {
					// Cancel stores 1 with the toggle on and 3 with it off, and confirm stores 2
					// and 4. One read of the key therefore tells both the button and the toggle
					// state.
					PreferenceUtils.getInstance(context1).putInt("isZteBackgrounder", 1);
				} else {
					PreferenceUtils.getInstance(context1).putInt("isZteBackgrounder", 3);
				}
				// Only the cancel path stops the push service, and it does so before the dialog
				// closes.
				PushProvider.getInstance().getService().stop(context1);
				// The dialog is dismissed first. The listener is called afterwards, and only if
				// one was set.
				BackgroundPromptDialog.this.dismiss();
				if (listener != null) {
					listener.onCancelClick(uiView);
				}
			}
		});

		button_divide = new UIView(context);
		button_divide.setViewId(0x26);
		button_divide.setBackgroundColor(0xffdddddd);
		button_divide.setSize(1, ViewGroup.LayoutParams.MATCH_PARENT);
		buttonLayout.addChild(button_divide);

		confirmButton = new UITextView(context);
		confirmButton.setViewId(0x27);
		confirmButton.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.CENTER_HORIZONTAL);
		confirmButton.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		confirmButton.setText(ResourceUtil.getString(R.string.ty_qd));
		TextStyler.applyStyle(confirmButton, 16);
		buttonLayout.addChildWithRule(confirmButton, 1, Gravity.CENTER);

		confirmButton.setOnClickListener(new IUIViewBase.OnClickListener() {

			@Override
			public void onClick(IUIViewBase uiView) {
				// remember the user's choice
				if (selected) {
					PreferenceUtils.getInstance(context1).putInt("isZteBackgrounder", 2);
				} else {
					PreferenceUtils.getInstance(context1).putInt("isZteBackgrounder", 4);
				}
				BackgroundPromptDialog.this.dismiss();
				if (listener != null) {
					listener.onConfirmClick(uiView);
				}
			}
		});

	}

	/**
	 * Public view fields let callers restyle the dialog after construction. onKeyDown reads
	 * whether cancelButton is enabled.
	 */
	public UIRelativeLayout contentLayout11;

	public UITextView tipText;

	public UITextView cancelButton;

	public UITextView confirmButton;

	public UIRelativeLayout messageLayout;

	/**
	 * Shared by the toggle row and both button handlers. Only taps on the toggle row change it.
	 */
	private boolean selected = false;

	public UIImageView checkIcon;

	protected UILinearLayout checkRow;

	public UIView button_divide;

	public void setListener(ChoiceListener listener) {
		this.listener = listener;
	}

	/**
	 * Optional; both button handlers check it for null before calling it.
	 */
	public ChoiceListener listener;

	public interface ChoiceListener {
		void onConfirmClick(IUIViewBase view);

		void onCancelClick(IUIViewBase view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches super.onKeyDown here. When a caller has disabled cancelButton, back
		// reports a confirm click on confirmButton, but it writes no preference and does not
		// dismiss.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!cancelButton.isEnabled()) {
				listener.onConfirmClick(confirmButton);
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
