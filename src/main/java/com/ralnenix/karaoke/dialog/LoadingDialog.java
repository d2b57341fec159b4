/*
 * Shows a dimmed full-screen panel with a spinning icon and a tip line while work is in progress.
 * show() starts an endless rotation on the icon. dismiss() stops and drops that rotation, but only
 * when the owning Activity was found in the constructor and is not finishing. Tapping the panel
 * cancels the dialog, which goes through the same dismiss path. setTipText swaps the default
 * loading message.
 */
package com.ralnenix.karaoke.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.ui.base.IUIImageView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.TextStyler;

public class LoadingDialog extends BaseDialog {
	IUIImageView loadingIcon;
	UITextView tipText;
	RotateAnimation rotateAnimation;// 旋转动画
	Activity activity;

	public LoadingDialog(Context context, IUIBaseTitleView.TITLE style) {
		super(context, style);
		// Wrappers around the context are unwrapped to reach the Activity. When none is found,
		// activity stays null, and dismiss() below then leaves the dialog open.
		try {
			Context base = context;
			while (!(base instanceof Activity) && base instanceof ContextWrapper) {
				base = ((ContextWrapper) base).getBaseContext();
			}
			// If unwrapping stops at a context that is not an Activity, this cast throws and the
			// empty catch keeps activity null.
			this.activity = (Activity) base;
		} catch (Exception e) {
		}
		contentLayout.setVisibility(View.VISIBLE);
		contentLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase uiViewBase) {
				cancel();
			}
		});
		UIRelativeLayout fullPanel = new UIRelativeLayout(context);
		fullPanel.setViewId(12);
		fullPanel.setSize(-1, -1);
		fullPanel.setVisibility(0x66000000);
		contentLayout.addChild(fullPanel);

		UIRelativeLayout loadingBar = new UIRelativeLayout(context);
		loadingBar.setViewId(13);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && style == IUIBaseTitleView.TITLE.USE_NOTIFICATION) {
			// With the notification style, the top padding is the status-bar height scaled by 1080
			// over the cached screen width, plus the same 156 used otherwise. For example, a 72 px
			// bar on a 1440 px wide screen gives 72*1080/1440 = 54, so the padding is 54 + 132 +
			// 24 = 210.
			loadingBar.setPadding(36, (int) (AppHelper.getStatusBarHeight() * 1080 * 1L / AppHelper.getScreenWidthCached()) + 132 + 24, -1, 108);
		} else {
			loadingBar.setPadding(36, 156, -1, 108);
		}
		loadingBar.setMinWidth(36);
		loadingBar.setBackground(ResourceUtil.createStrokedBackground(context, 0xa0000000, 1, 0xa0000000, 30));
		fullPanel.addChildAtOffset(loadingBar, -1, 14);

		UIRelativeLayout loadingContainer = new UIRelativeLayout(context);
		loadingContainer.setViewId(16);
		loadingContainer.setSize(-2, -2);
		loadingContainer.setVisibility(0);
		loadingBar.addChildAtOffset(loadingContainer, -1, 13);

		loadingIcon = new UIImageView(context);
		loadingIcon.setViewId(14);
		loadingIcon.setSize(-2, -2);
		loadingIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.loading_01));
		loadingContainer.addChildAtOffset(loadingIcon, -1, 15);

		tipText = new UITextView(context);
		tipText.setViewId(15);
		tipText.setPadding(36, 0, -2, -2);
		tipText.setText(ResourceUtil.getString(R.string.activity_loading_data_tip));
		TextStyler.applyStyle(tipText, 20);

		loadingContainer.addChildWithBounds(tipText, -1, 15, loadingBar.getLeft2(), 1, loadingIcon.getLeft2());

	}

	private void startRotation() {
		// Turns 0 to 359 degrees about the icon's own centre, once every 800 ms at constant speed,
		// repeating until cancelled.
		rotateAnimation = new RotateAnimation(0.0f, 359.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(800);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setFillAfter(false);
		rotateAnimation.setStartOffset(-1);

		loadingIcon.startAnimation(rotateAnimation);
		// A new animation is built on every show, replacing any earlier reference.
		rotateAnimation.startNow();
	}

	public void setTipText(String tipStr) {
		tipText.setText(tipStr);
	}

	@Override
	public void dismiss() {
		if (activity != null && !activity.isFinishing()) {
			super.dismiss();
			// The animation is cancelled only after the dialog has actually been dismissed; when
			// the dismiss is skipped, the icon keeps spinning.
			if (rotateAnimation != null) {
				rotateAnimation.cancel();
				rotateAnimation = null;
			}
		}
	}

	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		super.setOnDismissListener(listener);
	}

	@Override
	public void show() {
		super.show();
		startRotation();
	}
}
