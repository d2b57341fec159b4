/*
 * Adds a tappable "no longer remind" row with a check icon to the confirm dialog's button bar and
 * keeps its on/off state for callers to read through isChecked. The state starts checked, and each
 * tap flips it and swaps the icon to match.
 */
package com.ralnenix.karaoke.dialog;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * 不再提醒Dialog
 */
public class RemindCheckDialog extends ConfirmDialog {
	UIImageView checkIcon;
	/**
	 * Starts true to agree with the checked drawable the icon is first given in setupContent.
	 */
	boolean checked = true;

	public RemindCheckDialog(Context context) {
		super(context);
		contentLayout2.setSize(864, 864);
		messageLayout.setSize(800, 595);
	}

	@Override
	protected void setupContent() {
		super.setupContent();
		UILinearLayout checkLayout = new UILinearLayout(getContext());
		checkLayout.setSize(-1, 100);
		buttonBar.addChild(checkLayout);

		// The handler uses checkIcon, which is created just below; this works because the handler
		// only runs on a tap, after setupContent has finished.
		checkLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase uiViewBase) {
				checked = !checked;
				if (checked) {
					checkIcon.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
				} else {
					checkIcon.setImageResource(R.drawable.k40_tongyong_gxtb_wdj);
				}
			}
		});
		checkIcon = new UIImageView(getContext());
		checkIcon.setPadding(20, 0, 72, 72);
		checkIcon.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
		checkLayout.addChildAtOffset(checkIcon, 0, 16);

		UITextView text = new UITextView(getContext());
		text.setPadding(20, 0, -2, -2);
		text.setTextColor(0xff4b4b4b);
		text.setTextSize(40);
		text.setText(ResourceUtil.getString(R.string.no_longer_remind));
		checkLayout.addChildAtOffset(text, 0, 16);

	}

	public boolean isChecked() {
		return checked;
	}

}
