package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's header/footer swipe trigger (shortened names as the app's
 * header and footer views implement them): a(offset, complete, automatic) while being pulled,
 * b() when a pull starts, c() when released past the trigger point, d() when the refresh or load
 * completes, e() when back at rest.
 */
public interface e {
    void a(int offset, boolean isComplete, boolean automatic);

    void b();

    void c();

    void d();

    void e();
}
