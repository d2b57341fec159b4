package com.ralnenix.views;

/**
 * Told when an input reaches its length limit.
 */
public interface LimitListener {
    void onLimitReached();
}
