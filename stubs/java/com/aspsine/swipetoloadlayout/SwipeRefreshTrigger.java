package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's refresh trigger: onRefresh() when the refresh starts.
 */
public interface SwipeRefreshTrigger {
    void onRefresh();
}
