package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's header/footer swipe trigger: onMove(offset, complete,
 * automatic) while being pulled, onPrepare() when a pull starts, onRelease() when released past
 * the trigger point, onComplete() when the refresh or load completes, onReset() when back at rest.
 */
public interface SwipeTrigger {
    void onMove(int offset, boolean isComplete, boolean automatic);

    void onPrepare();

    void onRelease();

    void onComplete();

    void onReset();
}
