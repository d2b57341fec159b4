package com.ralnenix.kalaok;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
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

    /** The window as the screen shows it: drawn into a bitmap. */
    public static Bitmap drawn(View screen) {
        Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(drawn));
        return drawn;
    }

    /**
     * The latest dialog as the screen shows it: its window drawn over the page beneath and each window
     * shown since (a list left open under a sheet too), dimmed as the window asks (the window drawn alone
     * reads its see-through pixels as black).
     */
    public static Bitmap shownOver(Activity beneath) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        int[] windowAt = new int[2], at = new int[2];
        window.getLocationOnScreen(windowAt);
        Bitmap shown = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shown);
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        View page = beneath.getWindow().getDecorView();
        // a dialog kept from before the page was shown is listed ahead of it: the page alone lies under it
        int from = windows.indexOf(page), to = windows.indexOf(window);
        for (View under : from < to ? windows.subList(from, to) : List.of(page)) {
            under.getLocationOnScreen(at);
            canvas.drawBitmap(drawn(under), at[0] - windowAt[0], at[1] - windowAt[1], null);
        }
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        if ((attributes.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
            canvas.drawColor(Color.argb(Math.round(attributes.dimAmount * 255), 0, 0, 0));
        }
        window.draw(canvas);
        return shown;
    }

    /**
     * Each word on the latest dialog shown, and read at 4.5:1 on what the screen shows in its label's
     * left padding ({@link #shownOver}; a sheet may wrap its widest word, so nothing is read right of it).
     */
    public static void assertDialogReads(Activity beneath, String... words) {
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Bitmap shown = shownOver(beneath);
        for (String word : words) {
            TextView label = AppDriver.find(window, word);
            assertTrue("\"" + word + "\" is not shown", label != null && label.isShown() && label.getWidth() > 0);
            assertReadable(label, pixel(shown, label, label.getPaddingLeft() / 2, label.getHeight() / 2), 4.5);
        }
    }

    /**
     * The image button shows with a size a picture with a word on it, its own or its background's: its
     * darkest and lightest pixels contrast 4.5:1 or more.
     */
    public static void assertShowsAWord(ImageView button) {
        Rect shown = new Rect();
        boolean onScreen = button.getGlobalVisibleRect(shown);
        assertTrue(button + " shows " + shown + " with the picture " + button.getDrawable() + " on " + button.getBackground(),
                (button.getDrawable() != null || button.getBackground() != null) && onScreen && !shown.isEmpty());
        Bitmap picture = drawn(button);
        double darkest = 1, lightest = 0;
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                int pixel = picture.getPixel(x, y);
                if (Color.alpha(pixel) < 255) continue;
                darkest = Math.min(darkest, Color.luminance(pixel));
                lightest = Math.max(lightest, Color.luminance(pixel));
            }
        }
        assertTrue("the picture's word contrasts " + (lightest + 0.05) / (darkest + 0.05), (lightest + 0.05) / (darkest + 0.05) >= 4.5);
    }

    /** The label reads text and shows whole on the screen: shown, its visible part not empty and as large as it. */
    public static void assertShownWhole(TextView label, String text) {
        Rect shown = new Rect();
        boolean onScreen = label.isShown() && label.getGlobalVisibleRect(shown);
        assertTrue("\"" + label.getText() + "\" shows " + shown + " of " + label.getWidth() + "x" + label.getHeight(),
                text.contentEquals(label.getText()) && onScreen && !shown.isEmpty()
                        && shown.width() == label.getWidth() && shown.height() == label.getHeight());
    }

    /** The drawn pixel at (x, y) from the view's top left corner, where the window places the view; it may lie just outside it. */
    public static int pixel(Bitmap drawn, View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return drawn.getPixel(at[0] + x, at[1] + y);
    }

    /** The label's colour, laid over the background, against the background: a contrast ratio of luminances (WCAG) of at least least. */
    public static void assertReadable(TextView label, int background, double least) {
        int text = label.getCurrentTextColor();
        float alpha = Color.alpha(text) / 255f;
        int shown = Color.rgb(
                Math.round(alpha * Color.red(text) + (1 - alpha) * Color.red(background)),
                Math.round(alpha * Color.green(text) + (1 - alpha) * Color.green(background)),
                Math.round(alpha * Color.blue(text) + (1 - alpha) * Color.blue(background)));
        double contrast = contrast(shown, background);
        assertTrue("\"" + label.getText() + "\" " + Integer.toHexString(text) + " on " + Integer.toHexString(background) + ": " + contrast,
                contrast >= least);
    }

    /** The contrast ratio of two opaque colours' luminances (WCAG). */
    public static double contrast(int one, int other) {
        double lighter = Math.max(Color.luminance(one), Color.luminance(other));
        double darker = Math.min(Color.luminance(one), Color.luminance(other));
        return (lighter + 0.05) / (darker + 0.05);
    }
}
