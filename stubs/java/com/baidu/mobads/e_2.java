package com.baidu.mobads;

import android.content.Context;

/**
 * Stand-in for the Baidu ad SDK's start (shortened name as the app calls it); it starts nothing.
 */
public class e_2 {

    public static void a(Context context) {
    }
}
