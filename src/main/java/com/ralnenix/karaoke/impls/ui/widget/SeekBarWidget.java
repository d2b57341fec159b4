package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

/**
 * A seek bar that can show that its content is still loading: the thumb takes no touch meanwhile.
 */
public class SeekBarWidget extends SeekBarView {
    private boolean loading;

    public SeekBarWidget(Context context) {
        super(context);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        setSeekEnabled(!loading);
    }

    public boolean isLoading() {
        return loading;
    }
}
