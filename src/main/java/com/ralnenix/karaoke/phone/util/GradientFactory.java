/*
 * Returns a new GradientDrawable on each call, shading from translucent black at the bottom to
 * fully transparent at the top.
 */
package com.ralnenix.karaoke.phone.util;

import android.graphics.drawable.GradientDrawable;

/** 渐变背景的工厂 */
public class GradientFactory {
	public static GradientDrawable createBottomUpGradient() {
		return new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0x66000000, 0x00FFFFFF });
	}

}
