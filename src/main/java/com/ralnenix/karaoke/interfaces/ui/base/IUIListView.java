/*
 * List view wrapper that takes header views as wrappers and takes its data through an Android
 * BaseAdapter.
 */
package com.ralnenix.karaoke.interfaces.ui.base;

import android.widget.BaseAdapter;

public interface IUIListView extends IUIViewGroup {
    void addHeaderView(IUIViewBase view);

    void setAdapter(BaseAdapter adapter);
}
