package com.ralnenix.kalaok;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.function.Predicate;

/** Finds views under a window the way the tests that start from the app's start need them. */
public final class Views {

    private Views() {
    }

    /** The first view under root, root included, that is wanted, or null. */
    public static View first(View root, Predicate<View> wanted) {
        if (wanted.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = first(((ViewGroup) root).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first image view under root, root included, that shows this drawable, or null. */
    public static View image(View root, int drawable) {
        return first(root, v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable);
    }

    /** Taps the view under root that shows the text, as a finger does ({@link AppDriver#tap(View)}). */
    public static void click(View root, String text) {
        AppDriver.click(root, text);
    }
}
