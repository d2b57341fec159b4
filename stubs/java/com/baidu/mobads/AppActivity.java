package com.baidu.mobads;

import android.app.Activity;

/**
 * Stand-in for the Baidu ad landing-page screen; only its bar colour setting is called.
 */
public class AppActivity extends Activity {

    public enum ActionBarColorTheme {
        ACTION_BAR_WHITE_THEME, ACTION_BAR_BLUE_THEME, ACTION_BAR_RED_THEME
    }

    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
    }
}
