package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's load-more trigger: a() when loading more starts.
 */
public interface c {
    void a();
}
