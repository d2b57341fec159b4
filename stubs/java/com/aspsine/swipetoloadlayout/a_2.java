package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's load-more listener under the shortened name some of the app's
 * code uses: a() is called when more is to be loaded.
 */
public abstract class a_2 implements OnLoadMoreListener {

    public abstract void a();

    @Override
    public void onLoadMore() {
        a();
    }
}
