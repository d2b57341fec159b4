/*
 * Extends the confirm dialog's message area with a hint line and a seek bar placed after it;
 * setHintText replaces the hint, and getInputView hands the seek bar to callers, who read or set
 * its value.
 */
package com.ralnenix.karaoke.dialog;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarWidget;
import com.ralnenix.karaoke.util.TextStyler;

public class InputDialog extends ConfirmDialog {
	public InputDialog(Context context) {
		super(context);
		messageLayout.addNativeView(messageText.getNativeView());

		hintText = new UITextView(getContext());
		hintText.setPadding(0, 148, -2, -2);
		hintText.setText(ResourceUtil.getString(R.string.emojis_text_xzz));
		hintText.setViewId(100);
		TextStyler.applyStyle(hintText, 22);
		messageLayout.addChildAtRule(hintText, 14);

		inputView = new SeekBarWidget(getContext());
		inputView.setPadding(96, 32, -1, 6);
		// Caps the bar's range at 96; callers reach the value through getInputView.
		inputView.setMaxValue(96);
		messageLayout.addChildWithMargins(inputView, 14, 3, hintText.getLeft2());
	}

	public void setHintText(String hintStr) {
		hintText.setText(hintStr);
	}

	UITextView hintText;
	SeekBarWidget inputView;

	public SeekBarWidget getInputView() {
		return inputView;
	}
}
