/*
 * Every rounded rectangle, stroked or plain, ends in ResourceUtil.createShapeDrawable with the app
 * context; the other names are aliases that forward their arguments unchanged. The borderless
 * forms pass a stroke width and colour of 0, and the gradients come straight from
 * GradientDrawable's own constructor.
 */
package com.ralnenix.karaoke.phone.util;

import android.graphics.drawable.GradientDrawable;

import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;

/**
 * Rounded rectangles and gradients for backgrounds. Radius and stroke width are layout units.
 */
public class ShapeDrawables {

    /**
     * Corner radius, fill colour, stroke width (0: none) and stroke colour.
     */
    public static GradientDrawable createStrokedRoundRect(int radius, int fillColor, int strokeWidth, int strokeColor) {
        // ResourceUtil takes the radius last, after fill colour, stroke width and stroke colour,
        // so the argument order here differs from this method's parameters.
        return ResourceUtil.createShapeDrawable(ResourceUtil.getContext(), fillColor, strokeWidth, strokeColor, radius);
    }

    public static GradientDrawable createRoundRect(int radius, int fillColor, int strokeWidth, int strokeColor) {
        return createStrokedRoundRect(radius, fillColor, strokeWidth, strokeColor);
    }

    public static GradientDrawable roundRect(int radius, int fillColor, int strokeWidth, int strokeColor) {
        return createStrokedRoundRect(radius, fillColor, strokeWidth, strokeColor);
    }

    public static GradientDrawable createBackground(int radius, int fillColor, int strokeWidth, int strokeColor) {
        return createStrokedRoundRect(radius, fillColor, strokeWidth, strokeColor);
    }

    public static GradientDrawable createStrokeShape(int radius, int fillColor, int strokeWidth, int strokeColor) {
        return createStrokedRoundRect(radius, fillColor, strokeWidth, strokeColor);
    }

    /**
     * Corner radius and fill colour, without a border.
     */
    public static GradientDrawable createRoundedRect(int radius, int fillColor) {
        return createStrokedRoundRect(radius, fillColor, 0, 0);
    }

    public static GradientDrawable createRoundRect(int radius, int fillColor) {
        return createRoundedRect(radius, fillColor);
    }

    public static GradientDrawable createFillShape(int radius, int fillColor) {
        return createRoundedRect(radius, fillColor);
    }

    /**
     * colors run in the direction of orientation: TOP_BOTTOM with {red, blue} starts red at the
     * top and ends blue at the bottom.
     */
    public static GradientDrawable createGradient(GradientDrawable.Orientation orientation, int[] colors) {
        return new GradientDrawable(orientation, colors);
    }

    public static GradientDrawable gradient(GradientDrawable.Orientation orientation, int[] colors) {
        return createGradient(orientation, colors);
    }
}
