package com.ralnenix.karaoke.phone.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;

/**
 * Status bar of the screens built in code: with TITLE.USE_NOTIFICATION the status bar turns
 * translucent (Android 4.4 and later) and the title bar, which then adds the status bar's height,
 * draws under it; any other mode keeps the normal status bar.
 */
public class StatusBarHelper {

    public static void applyTitleMode(Activity activity, IUIBaseTitleView.TITLE mode) {
        applyTitleMode(activity.getWindow(), mode);
    }

    /** The same for the window of a full-screen dialog. */
    public static void applyTitleMode(Window window, IUIBaseTitleView.TITLE mode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (mode == IUIBaseTitleView.TITLE.USE_NOTIFICATION) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
