package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the pull-to-refresh loading layout settings under the shortened name some of the
 * app's code uses (see ILoadingLayout).
 */
public interface a_2 extends ILoadingLayout {
}
