/*
 * Static wrappers that read and write int, String and string-set values in one private
 * SharedPreferences file named by prefsName; each call looks the file up again from the given
 * Context.
 */
package com.ralnenix.karaoke.phone.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PreferencesHelper {

    /**
     * Public and not final, so reassigning it moves every later read and write to a different
     * file.
     */
    public static String prefsName = "textdata";

    public static int getInt(Context context, String key) {
        // Returns -1 when the key is absent, so a stored -1 cannot be told apart from a missing
        // value.
        return getIntWithDefault(context, key, -1);
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(key, value);
        // commit writes synchronously and returns false if the write fails, so these setters block
        // the calling thread until the data is stored.
        return edit.commit();
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        return edit.commit();
    }

    public static boolean putStringSet(Context context, String key, Set value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putStringSet(key, value);
        return edit.commit();
    }

    public static int getIntWithDefault(Context context, String key, int defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defaultValue);
    }

    public static String getStringWithDefault(Context context, String key, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    public static Set getStringSetWithDefault(Context context, String key, Set defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getStringSet(key, defaultValue);
    }
}
