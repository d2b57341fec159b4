package com.ralnenix.views;

/**
 * Gets the key presses of an input first; true keeps the key from the input.
 */
public interface KeyDownListener {
    boolean onKeyDown(int keyCode);
}
