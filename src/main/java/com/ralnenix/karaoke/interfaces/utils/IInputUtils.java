package com.ralnenix.karaoke.interfaces.utils;

import android.content.Context;
import android.view.View;

public interface IInputUtils {

    void showSoftInput(Context context, View v);

    /**
     * Hides the keyboard by way of a given view, unlike hideSoftInput, which needs only a Context.
     */
    void hideSoftInputFromView(Context context, View v);

    void hideSoftInput(Context context);

    /** Opens the keyboard for the focused input, or closes it when it is open. */
    void toggleSoftInput(Context context);
}
