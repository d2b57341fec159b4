package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the pull-to-refresh header/footer settings (see PullToRefreshBase), with the
 * app's own addition setAdDrawable (an image shown beside the labels).
 */
public interface ILoadingLayout {
    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);

    void setAdDrawable(Drawable drawable);
}
