package com.ralnenix.karaoke.impls.app.prefs;

import android.content.Context;

/**
 * The stickers a user sent last, kept per user as the text the sticker panel builds
 * ("pack:index," pairs, newest first).
 */
public class RecentStickerStore {
    private static final String FILE = "recent_sticker";

    public static String getRecent(Context context, String userId) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(userId, "");
    }

    public static void saveRecent(Context context, String recent, String userId) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(userId, recent).apply();
    }
}
