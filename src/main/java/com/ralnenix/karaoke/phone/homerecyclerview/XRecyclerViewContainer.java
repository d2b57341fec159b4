/*
 * Wraps an XRecyclerView as the native view of a DrawableSetter and forwards focus and
 * pull-to-refresh settings to it.
 */
package com.ralnenix.karaoke.phone.homerecyclerview;

import android.content.Context;
import android.view.View;

import com.ralnenix.karaoke.impls.ui.XRecyclerView;
import com.ralnenix.karaoke.impls.ui.base.DrawableSetter;

public class XRecyclerViewContainer<T> extends DrawableSetter {

    XRecyclerView recyclerView;

    public XRecyclerViewContainer(Context context) {
        super(context);

    }

    @Override
    protected View createNativeView() {
        // The list view is made once and the same instance is returned on later calls; setFocused
        // and setRefreshEnabled do nothing before it exists.
        if (recyclerView == null) {
            recyclerView = new XRecyclerView(getContext());
        }
        return recyclerView;
    }

    @Override
    public void setFocused(boolean focused) {
        if (recyclerView != null) {
            recyclerView.setFocusableInTouchMode(focused);
        }
    }

    /**
     * Whether pulling the list down asks for a refresh.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (recyclerView != null) {
            recyclerView.setPullRefreshEnabled(enabled);
        }
    }
}
