package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's refresh listener under the shortened name some of the app's
 * code uses: a() is called on a refresh.
 */
public abstract class b_2 implements OnRefreshListener {

    public abstract void a();

    @Override
    public void onRefresh() {
        a();
    }
}
