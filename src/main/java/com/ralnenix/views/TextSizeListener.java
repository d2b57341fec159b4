package com.ralnenix.views;

/**
 * Told the new size of a text view.
 */
public interface TextSizeListener {
    void onTextSizeChanged(int width, int height);
}
