package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's refresh listener (see SwipeToLoadLayout).
 */
public interface OnRefreshListener {
    void onRefresh();
}
