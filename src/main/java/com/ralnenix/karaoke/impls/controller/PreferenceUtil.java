/*
 * Wraps Android SharedPreferences so callers read or write one value at a time by file name and
 * key. Each call opens the named file in private mode. Every write goes through an editor and
 * apply, which saves in the background instead of waiting for the disk. The gift pair keeps one
 * boolean under a fixed file and key.
 */
package com.ralnenix.karaoke.impls.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in a named private preferences file.
 */
public class PreferenceUtil {
    /**
     * The fixed file and key for the unopened-gift flag; setNewGiftFlag and hasNewGiftFlag must
     * share them to see the same value.
     */
    private static final String GIFT_FILE = "gift";
    private static final String NEW_GIFT_KEY = "new_gift";

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return prefs(context, file).getInt(key, defValue);
    }

    public static void putInt(Context context, String file, String key, int value) {
        // apply returns before the value reaches disk, but a get made right after already sees the
        // new value in memory.
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return prefs(context, file).getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    /** Writes a boolean, as putBoolean does. */
    public static void saveValue(Context context, String file, String key, boolean value) {
        putBoolean(context, file, key, value);
    }

    /** Writes an int, as putInt does. */
    public static void b(Context context, String file, String key, int value) {
        putInt(context, file, key, value);
    }

    /** Marks that the gift box holds a gift the user has not opened yet. */
    public static void setNewGiftFlag(Context context, boolean hasNew) {
        putBoolean(context, GIFT_FILE, NEW_GIFT_KEY, hasNew);
    }

    public static boolean hasNewGiftFlag(Context context) {
        // Gives false until setNewGiftFlag has written the flag once.
        return getBoolean(context, GIFT_FILE, NEW_GIFT_KEY, false);
    }
}
