package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's refresh trigger: a() when the refresh starts.
 */
public interface d {
    void a();
}
