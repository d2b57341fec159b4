package com.ralnenix.karaoke.impls.controller;

import android.content.Context;

/**
 * Holds PreferenceUtil under the name NetworkUtils.PreferenceUtil that some screens import it by.
 */
public class NetworkUtils {

    /**
     * The single values of a named private preferences file, read and written as the top-level
     * PreferenceUtil does, with the names these screens call them by.
     */
    public static class PreferenceUtil extends com.ralnenix.karaoke.impls.controller.PreferenceUtil {

        public static int getIntPref(Context context, String file, String key, int defValue) {
            return getInt(context, file, key, defValue);
        }

        public static void putIntPref(Context context, String file, String key, int value) {
            putInt(context, file, key, value);
        }

        public static void put(Context context, String file, String key, int value) {
            putInt(context, file, key, value);
        }

        public static void put(Context context, String file, String key, String value) {
            putString(context, file, key, value);
        }

        public static void put(Context context, String file, String key, boolean value) {
            putBoolean(context, file, key, value);
        }

        public static void saveBoolean(Context context, String file, String key, boolean value) {
            putBoolean(context, file, key, value);
        }

        /** Whether the Me tab marks a gift the user has not opened yet (the flag setNewGiftFlag keeps). */
        public static boolean isSignOpen(Context context) {
            return hasNewGiftFlag(context);
        }

        /** Whether the gift box holds a gift the user has not opened yet, as hasNewGiftFlag gives it. */
        public static boolean isShown(Context context) {
            return hasNewGiftFlag(context);
        }

        /** Sets the gift box's unopened-gift mark, as setNewGiftFlag does. */
        public static void setShown(Context context, boolean hasNew) {
            setNewGiftFlag(context, hasNew);
        }
    }
}
