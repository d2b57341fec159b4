package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's load-more trigger: onLoadMore() when loading more starts.
 */
public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
