/*
 * Wraps the private SharedPreferences file named "data" behind ISharedPreferencesUtils, giving
 * int, String and boolean reads and writes. Every getter and setter looks the file up again
 * through getPrefs. When that gives null, reads return the caller's default and writes are
 * dropped, so a missing context never throws here. getInstance caches one object bound to the
 * application context, while the public constructor can still build others, and all of them
 * address the same file. String reads and writes are logged with their key and value.
 */
package com.ralnenix.karaoke.impls.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnenix.karaoke.interfaces.utils.ISharedPreferencesUtils;
import com.ralnenix.log.Logger;

public class PreferenceUtils implements ISharedPreferencesUtils {
    private Context context;
    static PreferenceUtils instance;

    public PreferenceUtils(Context context) {
        this.context = context;
    }

    /**
     * Keeps the first instance it creates; later calls return it and ignore their context
     * argument, whose application context is what gets stored.
     */
    public static PreferenceUtils getInstance(Context context) {
        if (instance != null) return instance;
        instance = new PreferenceUtils(context.getApplicationContext());
        return instance;
    }

    @Override
    public int getInt(String key, int defValue) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return defValue;
        }
        return prefs.getInt(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        String value = null;
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            value = null;
            Logger.debug("ShareUtil", " shareReadString for " + key + " get " + value + " with sharedata is Null");
            return defValue;
        }
        value = prefs.getString(key, defValue);
        Logger.debug("ShareUtil", " shareReadString for " + key + " get " + value);
        return value;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return defValue;
        }
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Returns null when context is null or getSharedPreferences throws; the exception is only
     * printed, and every caller treats null as no storage.
     */
    public SharedPreferences getPrefs(Context context) {
        SharedPreferences preferences = null;
        if (context != null) {
            try {
                preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return preferences;
    }

    @Override
    public void putInt(String key, int value) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value before the write finishes.
        editor.apply();
    }

    @Override
    public void putString(String key, String value) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            Logger.debug("ShareUtil", " shareWriteString for " + key + " with  " + value + " but sp is null");
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        Logger.debug("ShareUtil", " shareWriteString for " + key + " with  " + value);
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public void putBoolean(String key, boolean value) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null)
            return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
