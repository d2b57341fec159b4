/*
 * Keeps one application context in a static field, reads strings and drawables through it, and
 * builds rounded-rectangle and pressed-state drawables for views made in code. init fills the
 * context once, preferring the application context, and getContext falls back to the application's
 * own context when init was never called. The many create, get and selector names all end in two
 * builders: createShapeDrawable with four corner radii, which scales sizes through DensityUtil,
 * and createStateDrawable, which maps pressed, selected and focused to one drawable and anything
 * else to the other.
 */
package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.ralnenix.karaoke.BaseApplication;
import com.ralnenix.karaoke.interfaces.utils.IResourceUtils;

/**
 * Strings and drawables for views built in code. The application context is taken from the first
 * view of this framework that is made, or from init, else from the application, which reads strings
 * before any view is made.
 */
public class ResourceUtil implements IResourceUtils {
    /**
     * Static and set at most once; later init calls with another context leave it unchanged.
     */
    private static Context appContext;

    public static void init(Context context) {
        // Only the first non-null context is kept, and getApplicationContext is used when present
        // so no activity is held after it closes.
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        if (appContext == null) {
            // If the application also gives null, appContext stays null and null is returned.
            init(BaseApplication.getAppContext());
        }
        return appContext;
    }

    public static String getString(int resId) {
        // Reads through getContext, so it works before any view exists as long as the application
        // context is available.
        return getContext().getResources().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        // args fill the format placeholders of the string resource, as String.format does.
        return getContext().getResources().getString(resId, args);
    }

    public static String getStringById(int resId) {
        return getString(resId);
    }

    /**
     * The array is handed on as the varargs of getString.
     */
    public static String formatString(int resId, Object[] args) {
        return getString(resId, args);
    }

    /**
     * A filled rectangle with rounded corners: fill colour, stroke width and colour, and corner
     * radius in layout units (a stroke width of 0 draws no border).
     */
    public static GradientDrawable createShapeDrawable(Context context, int fillColor, int strokeWidth, int strokeColor, int radius) {
        // The one radius goes to all four corners.
        return createShapeDrawable(context, fillColor, strokeWidth, strokeColor, radius, radius, radius, radius);
    }

    /**
     * As above with a radius for each corner: top left, top right, bottom right, bottom left.
     */
    public static GradientDrawable createShapeDrawable(Context context, int fillColor, int strokeWidth, int strokeColor,
                                                       int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // A new GradientDrawable is a rectangle by default, so only fill, border and corners need
        // setting.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        // A width of 0 or less adds no border and strokeColor is ignored. The width is scaled with
        // the int rule, which keeps at least one pixel: on a 720-wide portrait screen the ratio is
        // 720/1080, so width 1 gives 0.67, cut to 0 and raised to 1, and width 3 gives 2.
        if (strokeWidth > 0) {
            drawable.setStroke(DensityUtil.toPx(context, strokeWidth), strokeColor);
        }
        // Radii use the float rule with no rounding or minimum: radius 30 on that screen is about
        // 20 pixels.
        float tl = DensityUtil.toPx(context, (float) topLeft);
        float tr = DensityUtil.toPx(context, (float) topRight);
        float br = DensityUtil.toPx(context, (float) bottomRight);
        float bl = DensityUtil.toPx(context, (float) bottomLeft);
        // setCornerRadii takes an x and a y radius per corner, in the order top left, top right,
        // bottom right, bottom left, so each value is given twice for round corners.
        drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        return drawable;
    }

    /**
     * From here to createIndicatorDrawable, each method hands its arguments unchanged to
     * createShapeDrawable, the five-argument ones to the single-radius form and the eight-argument
     * ones to the per-corner form; names such as gradient, arc or text style still give the same
     * solid rounded rectangle.
     */
    public static GradientDrawable createShape(Context context, int fillColor, int strokeWidth, int strokeColor, int radius) {
        return createShapeDrawable(context, fillColor, strokeWidth, strokeColor, radius);
    }

    public static GradientDrawable createRoundRect(Context context, int fillColor, int strokeWidth, int strokeColor, int radius) {
        return createShapeDrawable(context, fillColor, strokeWidth, strokeColor, radius);
    }

    public static GradientDrawable createBackground(Context context, int fillColor, int strokeWidth, int strokeColor, int radius) {
        return createShapeDrawable(context, fillColor, strokeWidth, strokeColor, radius);
    }

    public static GradientDrawable createBackground(Context context, int fillColor, int strokeWidth, int strokeColor,
                                                    int topLeft, int topRight, int bottomRight, int bottomLeft) {
        return createShapeDrawable(context, fillColor, strokeWidth, strokeColor, topLeft, topRight, bottomRight, bottomLeft);
    }

    public static GradientDrawable createDrawable(Context context, int fillColor, int strokeWidth, int strokeColor, int radius) {
        return createShapeDrawable(context, fillColor, strokeWidth, strokeColor, radius);
    }

    public static GradientDrawable createRoundRectDrawable(Context context, int fillColor, int strokeWidth, int strokeColor, int radius) {
        return createShapeDrawable(context, fillColor, strokeWidth, strokeColor, radius);
    }

    public static GradientDrawable createRoundDrawable(Context context, int fillColor, int strokeWidth, int strokeColor, int radius) {
        return createShapeDrawable(context, fillColor, strokeWidth, strokeColor, radius);
    }

    public static GradientDrawable createRoundedDrawable(Context context, int fillColor, int strokeWidth, int strokeColor, int radius) {
        return createShapeDrawable(context, fillColor, strokeWidth, strokeColor, radius);
    }

    public static GradientDrawable createRoundedDrawable(Context context, int fillColor, int strokeWidth, int strokeColor,
                                                         int topLeft, int topRight, int bottomRight, int bottomLeft) {
        return createShapeDrawable(context, fillColor, strokeWidth, strokeColor, topLeft, topRight, bottomRight, bottomLeft);
    }

    public static GradientDrawable createGradientDrawable(Context context, int fillColor, int strokeWidth, int strokeColor, int radius) {
        return createShapeDrawable(context, fillColor, strokeWidth, strokeColor, radius);
    }

    public static GradientDrawable buildGradientDrawable(Context context, int fillColor, int strokeWidth, int strokeColor, int radius) {
        return createShapeDrawable(context, fillColor, strokeWidth, strokeColor, radius);
    }

    public static GradientDrawable createRoundedBackground(Context context, int fillColor, int strokeWidth, int strokeColor, int radius) {
        return createShapeDrawable(context, fillColor, strokeWidth, strokeColor, radius);
    }

    public static GradientDrawable createRoundBackground(Context context, int fillColor, int strokeWidth, int strokeColor, int radius) {
        return createShapeDrawable(context, fillColor, strokeWidth, strokeColor, radius);
    }

    public static GradientDrawable createStrokedBackground(Context context, int fillColor, int strokeWidth, int strokeColor, int radius) {
        return createShapeDrawable(context, fillColor, strokeWidth, strokeColor, radius);
    }

    public static GradientDrawable createBorderDrawable(Context context, int fillColor, int strokeWidth, int strokeColor, int radius) {
        return createShapeDrawable(context, fillColor, strokeWidth, strokeColor, radius);
    }

    public static GradientDrawable createArcDrawable(Context context, int fillColor, int strokeWidth, int strokeColor, int radius) {
        return createShapeDrawable(context, fillColor, strokeWidth, strokeColor, radius);
    }

    public static GradientDrawable createTextStyle(Context context, int fillColor, int strokeWidth, int strokeColor, int radius) {
        return createShapeDrawable(context, fillColor, strokeWidth, strokeColor, radius);
    }

    public static GradientDrawable getDrawable(Context context, int fillColor, int strokeWidth, int strokeColor, int radius) {
        return createShapeDrawable(context, fillColor, strokeWidth, strokeColor, radius);
    }

    public static GradientDrawable getRoundedDrawable(Context context, int fillColor, int strokeWidth, int strokeColor, int radius) {
        return createShapeDrawable(context, fillColor, strokeWidth, strokeColor, radius);
    }

    public static GradientDrawable createIndicatorDrawable(Context context, int fillColor, int strokeWidth, int strokeColor,
                                                           int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Four radii, so the per-corner form: radii 8, 8, 0, 0 round only the top corners.
        return createShapeDrawable(context, fillColor, strokeWidth, strokeColor, topLeft, topRight, bottomRight, bottomLeft);
    }

    /**
     * The normal drawable, and the pressed one that is also shown while selected or focused.
     */
    public static StateListDrawable createStateDrawable(Drawable normal, Drawable pressed) {
        // StateListDrawable uses the first state set that matches, in the order added, so the
        // specific states come first.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        drawable.addState(new int[]{android.R.attr.state_focused}, pressed);
        // The empty set matches every state, so it must be added last; placed first it would win
        // every time and the pressed drawable would never show.
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    public static StateListDrawable createStateDrawable(int normalRes, int pressedRes) {
        // Both resources are loaded through the stored application context from getContext.
        return createStateDrawable(getContext().getResources().getDrawable(normalRes), getContext().getResources().getDrawable(pressedRes));
    }

    /**
     * From here on, each method hands off to createStateDrawable, to the drawable form or the
     * resource-id form by the arguments it takes.
     */
    public static StateListDrawable getStateDrawable(Drawable normal, Drawable pressed) {
        return createStateDrawable(normal, pressed);
    }

    public static StateListDrawable getStateDrawable(int normalRes, int pressedRes) {
        // Ids go to the resource-id form, which loads the drawables first.
        return createStateDrawable(normalRes, pressedRes);
    }

    public static StateListDrawable createSelector(Drawable normal, Drawable pressed) {
        return createStateDrawable(normal, pressed);
    }

    public static StateListDrawable createSelector(int normalRes, int pressedRes) {
        return createStateDrawable(normalRes, pressedRes);
    }

    public static StateListDrawable selectorOf(Drawable normal, Drawable pressed) {
        return createStateDrawable(normal, pressed);
    }

    public static StateListDrawable createStateList(Drawable normal, Drawable pressed) {
        return createStateDrawable(normal, pressed);
    }

    public static StateListDrawable selector(int normalRes, int pressedRes) {
        return createStateDrawable(normalRes, pressedRes);
    }

    public static StateListDrawable getSelector(int normalRes, int pressedRes) {
        return createStateDrawable(normalRes, pressedRes);
    }

    public static StateListDrawable getSelectorDrawable(int normalRes, int pressedRes) {
        return createStateDrawable(normalRes, pressedRes);
    }

    /**
     * The two drawables as a normal and a pressed state.
     */
    public static StateListDrawable mergeDrawables(Drawable normal, Drawable pressed) {
        return createStateDrawable(normal, pressed);
    }

}
