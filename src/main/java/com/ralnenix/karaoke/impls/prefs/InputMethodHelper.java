/*
 * Wraps the system InputMethodManager to show, hide and toggle the soft keyboard, either for a
 * given view or for an activity's focused view. The extra show and hide methods at the end only
 * forward to these.
 */
package com.ralnenix.karaoke.impls.prefs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralnenix.karaoke.interfaces.utils.IInputUtils;

/**
 * Shows and hides the soft keyboard.
 */
public class InputMethodHelper implements IInputUtils {
    private static final InputMethodHelper instance = new InputMethodHelper();

    public static InputMethodHelper getInstance() {
        return instance;
    }

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void showSoftInput(Context context, View v) {
        // The view takes focus first, because the keyboard is shown for the focused view.
        v.requestFocus();
        manager(context).showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void hideSoftInputFromView(Context context, View v) {
        // Hides by the view's window token, so any view in the same window will do.
        manager(context).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /** Hides the keyboard of the focused view when the context is an activity. */
    @Override
    public void hideSoftInput(Context context) {
        // A context that is not an activity, or an activity with nothing focused, leaves the
        // keyboard as it is.
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                hideSoftInputFromView(context, focus);
            }
        }
    }

    @Override
    public void toggleSoftInput(Context context) {
        // Toggles with SHOW_FORCED and no hide flags.
        manager(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void hideSoftInput(Context context, View v) {
        hideSoftInputFromView(context, v);
    }

    public void hideKeyboard(Context context, View v) {
        hideSoftInputFromView(context, v);
    }

    public void hideKeyboard(Context context) {
        hideSoftInput(context);
    }

    public void showKeyboard(Context context, View v) {
        showSoftInput(context, v);
    }
}
