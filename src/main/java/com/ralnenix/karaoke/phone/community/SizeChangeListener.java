/*
 * Declares a single callback that receives a new width and height as ints.
 */
package com.ralnenix.karaoke.phone.community;

public interface SizeChangeListener {
    void onSizeChanged(int width, int height);
}
