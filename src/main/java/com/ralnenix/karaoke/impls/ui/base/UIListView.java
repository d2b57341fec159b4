/*
 * Wraps a ListView so that framework children become header views above the adapter's rows, while
 * the rows themselves come from the BaseAdapter passed to setAdapter.
 */
package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralnenix.karaoke.interfaces.ui.base.IUIListView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * A ListView of the framework; T is the type of the rows' data.
 */
public class UIListView<T> extends UIViewGroup implements IUIListView {

    public UIListView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return new ListView(getContext());
    }

    public ListView getListView() {
        return (ListView) view;
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    @Override
    public void addHeaderView(IUIViewBase header) {
        // Header views sit above the adapter rows in the order they are added and scroll with the
        // list.
        getListView().addHeaderView(header.getNativeView());
    }

    @Override
    public void addChild(IUIViewBase child) {
        addHeaderView(child);
    }

    @Override
    public void addView(IUIViewBase child) {
        addHeaderView(child);
    }

    @Override
    public void addNativeView(View nativeView) {
        getListView().addHeaderView(nativeView);
    }

    @Override
    public void removeChild(IUIViewBase child) {
        getListView().removeHeaderView(child.getNativeView());
    }

    /**
     * ListView.getChildCount counts only the headers and rows currently laid out on screen, not
     * every item of the adapter.
     */
    @Override
    public int getChildCount2() {
        return getListView().getChildCount();
    }

    @Override
    public void clearChildren() {
        // Only the adapter is dropped, so its rows go away while header views added through
        // addChild stay in the list.
        getListView().setAdapter(null);
    }

}
