package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes in the app's layout units: the screens are laid out for a portrait width of 1080, and a
 * value is scaled by the short side of the screen over 1080, the same rule as ScreenAdapter.
 */
public class DensityUtil {
    public static final int DESIGN_WIDTH = 1080;

    private static float density = -1;

    /**
     * Overrides the screen-width ratio; 0 or less goes back to the screen's own.
     */
    public static void setDensity(float value) {
        density = value;
    }

    private static float ratio(Context context) {
        if (density > 0) {
            return density;
        }
        if (context == null) {
            context = ResourceUtil.getContext();
        }
        if (context == null) {
            return 1f;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) / (float) DESIGN_WIDTH;
    }

    /**
     * Layout units to pixels. MATCH_PARENT and WRAP_CONTENT (-1, -2) and 0 pass unchanged; any
     * other positive value gives at least one pixel.
     */
    public static int toPx(Context context, int value) {
        if (value == 0 || value == -1 || value == -2) {
            return value;
        }
        int px = (int) (value * ratio(context));
        if (px == 0) {
            return value > 0 ? 1 : -1;
        }
        return px;
    }

    public static int toPx(int value) {
        return toPx(null, value);
    }

    public static float toPx(Context context, float value) {
        return value * ratio(context);
    }

    public static int dpToPx(Context context, int value) {
        return toPx(context, value);
    }

    public static float dpToPx(Context context, float value) {
        return toPx(context, value);
    }

    public static int dpToPx(int value) {
        return toPx(null, value);
    }

    public static int dip2px(Context context, float value) {
        return toPx(context, (int) value);
    }

    public static int dipToPx(Context context, int value) {
        return toPx(context, value);
    }

    public static int dp2px(Context context, int value) {
        return toPx(context, value);
    }

    public static int dip(Context context, int value) {
        return toPx(context, value);
    }

    public static int toPixels(Context context, int value) {
        return toPx(context, value);
    }

    public static int scale(Context context, int value) {
        return toPx(context, value);
    }

    public static int scale(int value) {
        return toPx(null, value);
    }

    public static int scaleSize(Context context, int value) {
        return toPx(context, value);
    }

    public static int scaleSize(int value) {
        return toPx(null, value);
    }

    public static int scaleWidth(Context context, int value) {
        return toPx(context, value);
    }

    public static int getScaledSize(Context context, int value) {
        return toPx(context, value);
    }

    public static int a(Context context, int value) {
        return toPx(context, value);
    }

    /**
     * Font size in layout units to pixels.
     */
    public static int sp2px(Context context, float value) {
        return (int) toPx(context, value);
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            context = ResourceUtil.getContext();
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth() {
        return getScreenWidth(null);
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            context = ResourceUtil.getContext();
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(null);
    }

    /**
     * Width and height in pixels, in that order.
     */
    public static int[] getScreenSize(Context context) {
        return new int[]{getScreenWidth(context), getScreenHeight(context)};
    }
}
