package com.ralnenix.views;

/**
 * Told when an input refuses a Chinese character.
 */
public interface ChineseLimitListener {
    void onChineseLimit();
}
