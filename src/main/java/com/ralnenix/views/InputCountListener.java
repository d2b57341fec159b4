package com.ralnenix.views;

/**
 * Told the length of an input after each change.
 */
public interface InputCountListener {
    /**
     * The callers write either method; this one passes the count on to onCountChanged.
     */
    default void onInputCount(int count) {
        onCountChanged(count);
    }

    default void onCountChanged(int count) {
    }
}
