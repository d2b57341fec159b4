package com.ralnenix.libs;

import android.content.Context;

/**
 * The app's startup check. Its native library is not in this project and can't be had, so this
 * stand-in never passes it: isCheck answers 0, as a failed check does.
 */
public class Karaoke {

    public static void init(Context c, int flags, int mode) {
    }

    public static int isCheck(Context c) {
        return 0;
    }
}
