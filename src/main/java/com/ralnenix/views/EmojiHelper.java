package com.ralnenix.views;

import android.content.Context;

import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;

/**
 * Emoji characters and the names of their drawables: emoji_ and the code point in lower-case hex,
 * such as emoji_1f600. A name is given only where the app has that drawable.
 */
public class EmojiHelper {

    /**
     * A character of the symbol blocks that hold the single-char emoji (U+2100 to U+2BFF, U+3030,
     * U+303D, U+3297, U+3299).
     */
    public static boolean isEmojiChar(char c) {
        return (c >= 0x2100 && c <= 0x2BFF) || c == 0x3030 || c == 0x303D || c == 0x3297 || c == 0x3299;
    }

    public static String getEmojiName(char c) {
        Context context = ResourceUtil.getContext();
        return context == null ? "" : getEmojiName(context, c);
    }

    public static String getEmojiName(Context context, int codePoint) {
        String name = "emoji_" + Integer.toHexString(codePoint);
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? "" : name;
    }
}
