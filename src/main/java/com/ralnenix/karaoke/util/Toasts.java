/*
 * Toasts shows short messages in two ways. The first is as in-window banners, built through Style
 * and Banner with a shared 3000 duration setting, attached to an Activity or a Dialog and
 * optionally a container ViewGroup. The second is as custom Android Toasts with an EmojiTextView
 * inside a rounded RelativeLayout. Most public overloads only fill in fixed values and pass them
 * to either showToastWithConfig or one of the two Context-based toast builders. The static
 * currentToast links calls to the eight-argument Context overload, so each new toast cancels the
 * last one from that overload.
 */
package com.ralnenix.karaoke.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.views.EmojiTextView;

public class Toasts {
	/**
	 * Only the eight-argument Context overload writes this field. Toasts from the two-argument
	 * Context overload are never stored here and are never cancelled.
	 */
	static Toast currentToast;
	private static int counter = 0;
	/**
	 * One configuration object is shared by every banner shown through showToastWithConfig.
	 */
	static Configuration2 defaultConfig = new Configuration2.ToastSettingsBuilder()
			.setDuration(3000).build();

	public static void ignore(String msg) {

	}

	public static void showToast(Activity aActivity, String aMessage,
								 int aStyleID) {
		// Positional trace into the eight-argument overload: backgroundColor -1090519040,
		// cornerRadius 20, width 1032, textSize 45, textColor -1, topOffset 160. The application
		// context is used, so the isFinishing check there never applies.
		showToast(aActivity.getApplicationContext(), aMessage, -1090519040, 20,
				1032, 45, -1, 160);
	}

	/**
	 * The target is taken as Object so that one path can serve both the Activity and the Dialog
	 * overloads. An Activity is used as the Context directly and a Dialog gives up its own
	 * context. Any other type, or a null context, shows nothing.
	 */
	private static void showToastWithConfig(Object activity, String text,
										   int backgroundColor, int bottomMarginPixels, int heightDp,
										   int topMarginDp, int leftMarginDp, int rightMarginDp, ViewGroup mContactLayout) {
		Context aContext;
		if (activity instanceof Activity) {
			aContext = (Context) activity;
		} else if (activity instanceof Dialog) {
			aContext = ((Dialog) activity).getContext();
		} else {
			return;
		}

		if (aContext == null) {
			return;
		}
		Style.Builder builder = new Style.Builder();
		builder.setBackgroundColor(backgroundColor);
		builder.setLeftMargin(DensityUtil.toPx(aContext, leftMarginDp));
		builder.setRightMargin(DensityUtil.toPx(aContext, rightMarginDp));
		builder.setTopMargin(DensityUtil.toPx(aContext, topMarginDp));
		builder.setHeight(DensityUtil.toPx(aContext, heightDp));
		// Unlike the other margins and the height, the bottom margin goes in unconverted and is
		// used as a raw pixel value.
		builder.setBottomMargin(bottomMarginPixels);

		// Banner receives the original Activity or Dialog, not the resolved Context, together with
		// the optional container, which may be null.
		Banner.make(activity, text, builder.build(), mContactLayout)
				.setConfiguration(defaultConfig).show();
	}

	public static void showToast(Activity activity, String text,
										int backgroundColor, int bottomMarginPixels, int heightDp,
										int topMarginDp, int leftMarginDp, int rightMarginDp, ViewGroup mContactLayout) {
		showToastWithConfig(activity, text, backgroundColor, bottomMarginPixels, heightDp,
				topMarginDp, leftMarginDp, rightMarginDp, mContactLayout);
	}

	public static void showToast(Activity activity, String text,
										ViewGroup mContactLayout) {
		// Defaults: bottom margin 4 (raw), height 72, and top, left and right margins of 24 each,
		// all converted through toPx.
		showToastWithConfig(activity, text, -1291845632, 4,72, 24, 24, 24,
				mContactLayout);
	}

	public static void showToast(Dialog activity, String text,
										int topMarginDp) {
		// Same defaults as the Activity version, except that the caller chooses the top margin and
		// no container layout is passed.
		showToastWithConfig(activity, text, -1291845632, 4, 72, topMarginDp, 24,
				24, null);
	}

	public static void showToast(Dialog activity, String text,
										int backgroundColor, int bottomMarginPixels, int heightDp,
										int topMarginDp, int leftMarginDp, int rightMarginDp, ViewGroup mContactLayout) {
		showToastWithConfig(activity, text, backgroundColor, bottomMarginPixels, heightDp,
				topMarginDp, leftMarginDp, rightMarginDp, mContactLayout);
	}

	public static void showDefaultToast(Context aContext, String aMessage) {
		// Same fixed values as the style-ID overload, but the given context is used, so a
		// finishing Activity suppresses the toast.
		showToast(aContext, aMessage, -1090519040, 20, 1032, 45,
				-1, 160);
	}

	public static void showToast(Context aContext, int message) {
		if (aContext != null) {
			showToast(aContext, aContext.getResources().getString(message));
		}
	}

	public static void showToast(Context aContext, String aMessage) {
		if (!TextUtils.isEmpty(aMessage) && aContext != null) {

			if (aContext instanceof Activity && ((Activity) aContext).isFinishing())
			{
				return;
			}
			// Each call builds a fresh Toast and does not cancel any earlier one, so rapid calls
			// queue up one after another. It sits at the bottom, with an offset of toPx(200).
			Toast t = new Toast(aContext);
			EmojiTextView tv = new EmojiTextView(aContext);
			tv.setText(aMessage);
			RelativeLayout lay = new RelativeLayout(aContext);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			lay.setPadding(DensityUtil.toPx(aContext, 30), DensityUtil.toPx(aContext, 30), DensityUtil.toPx(aContext, 30), DensityUtil.toPx(aContext, 30));
			lay.setBackgroundDrawable(ResourceUtil.createBackground(aContext,-1090519040, 0, 0, DensityUtil.toPx(aContext, 20)));
			tv.setTextColor(0xFFFFFFFF);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DensityUtil.toPx(aContext, 45));
			lay.addView(tv, params);
			t.setView(lay);
			t.setGravity(Gravity.BOTTOM, 0, DensityUtil.toPx(aContext, 200));
			t.setDuration(Toast.LENGTH_SHORT);
			t.show();

		}
	}

	public static void showToast(Context aContext, String aMessage,
										int backgroundColor, int cornerRadius, int width, int textSize,
										int textColor, int topOffset) {
		if (!TextUtils.isEmpty(aMessage) && aContext != null) {
			if (aContext instanceof Activity && ((Activity) aContext).isFinishing())
			{
				return;
			}
		}else{
			return;
		}
		// Cancelling the previous toast first means a new message replaces the old one at once
		// rather than waiting behind it.
		if (currentToast != null) {
			currentToast.cancel();
		}
		currentToast = new Toast(aContext);
		EmojiTextView tv=new EmojiTextView(aContext);
		tv.setText(aMessage);

		RelativeLayout lay = new RelativeLayout(aContext);
		// The width applies to the text view inside the rounded layout, after conversion through
		// toPx, and the height wraps the text.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DensityUtil.toPx(aContext, width),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		lay.setBackgroundDrawable(ResourceUtil
				.createBackground(aContext, backgroundColor, 0, 0,
						DensityUtil.toPx(aContext, cornerRadius)));
		tv.setTextColor(textColor);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.toPx(aContext, textSize));
		lay.addView(tv, params);
		lay.bringToFront();
		currentToast.setView(lay);
		currentToast.setGravity(Gravity.TOP, 0,
				DensityUtil.toPx(aContext, topOffset));
		currentToast.setDuration(Toast.LENGTH_SHORT);
		currentToast.show();

	}
}
