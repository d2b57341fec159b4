/*
 * Base for the app's full-window dialogs. It builds a vertical root layout holding an optional
 * transparent status-bar spacer and a full-size relative contentLayout, then makes that root the
 * window content at match-parent size. Subclasses add their views to contentLayout once the base
 * constructor has returned.
 */
package com.ralnenix.karaoke.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UIView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.util.AppHelper;

public class BaseDialog extends Dialog {
	protected UIRelativeLayout contentLayout;
	protected IUIBaseTitleView.TITLE titleMode;
	protected UILinearLayout rootView;

	public BaseDialog(Context context) {
		this(context, IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
		initViews(context);
	}

	public BaseDialog(Context context, int style, IUIBaseTitleView.TITLE titleMode) {
		super(context, style);
		// titleMode must be set before initViews, which reads it to decide whether to add the
		// spacer.
		this.titleMode = titleMode;
		initViews(context);
	}

	public BaseDialog(Context context, IUIBaseTitleView.TITLE titleMode) {
		this(context, R.style.dialog, titleMode);
	}

	protected UIView statusBarSpace;

	/**
	 * Runs from the constructor, so a subclass override runs before that subclass's own field
	 * initializers.
	 */
	protected void initViews(Context context) {
		rootView = new UILinearLayout(context);
		rootView.setVertical(true);
		rootView.setClickable(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (titleMode == IUIBaseTitleView.TITLE.USE_NOTIFICATION) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				// status bar height scaled to the 1080-wide layout
				int he = (int) (AppHelper.getStatusBarHeight() * 1080 * 1L / AppHelper
						.getScreenWidthCached());
				// The spacer height is he. For example, a 72-pixel status bar on a 1440-wide
				// screen gives 72*1080/1440 = 54.
				statusBarSpace = new UIView(context);
				statusBarSpace.setBackgroundColor(0x00000000);

				statusBarSpace.setBounds(0, 0, ViewGroup.LayoutParams.MATCH_PARENT,
						he);
				rootView.addChild(statusBarSpace);
			}
		}

		contentLayout = new UIRelativeLayout(context);
		contentLayout.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		rootView.addChild(contentLayout);
		setContentView(rootView.getNativeView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Has an effect only when the spacer exists, which means USE_NOTIFICATION mode on API 19 or
	 * later.
	 */
	protected void setStatusBarColor(int stausBarColor) {
		if (statusBarSpace != null) {
			statusBarSpace.setBackgroundColor(stausBarColor);
		}
	}

	protected void setRootColor(int color) {
		rootView.setBackgroundColor(color);
	}
}
