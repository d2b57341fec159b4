/*
 * Declares a toast method and a status bar height lookup, each taking a Context.
 */
package com.ralnenix.karaoke.interfaces.utils;

import android.content.Context;

public interface ICommonUtils {

    void showToast(Context context, String text);

    int getStatusBarHeight(Context context);
}
