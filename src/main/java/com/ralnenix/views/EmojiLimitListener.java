package com.ralnenix.views;

/**
 * Told when an input refuses an emoji.
 */
public interface EmojiLimitListener {
    void onEmojiLimit();
}
