package com.ralnenix.karaoke.interfaces.utils;

/**
 * Declares key-based storage of int, String and boolean values, where each getter takes a fallback
 * value alongside the key.
 */
public interface ISharedPreferencesUtils {


    void putInt(String key, int value);

    int getInt(String key, int defaultValue);

    void putString(String key, String value);

    String getString(String key, String defaultValue);

    void putBoolean(String key, boolean value);

    boolean getBoolean(String key, boolean defaultValue);
}
