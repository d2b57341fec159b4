package com.chad.library.a.a;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's adapter under the shortened names some of the
 * app's code uses (see BaseQuickAdapter): subclasses fill an item in a(helper, item), may make
 * the item view in a(layoutResId, parent) and give an item's view type in a(position).
 */
public abstract class b_2<T, K extends c_2> extends BaseQuickAdapter<T, K> {

    public b_2(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    protected abstract void a(K helper, T item);

    protected View a(int layoutResId, ViewGroup parent) {
        return super.getItemView(layoutResId, parent);
    }

    protected int a(int position) {
        return 0;
    }

    @Override
    protected final void convert(K helper, T item) {
        a(helper, item);
    }

    @Override
    protected final View getItemView(int layoutResId, ViewGroup parent) {
        return a(layoutResId, parent);
    }

    @Override
    protected final int getDefItemViewType(int position) {
        return a(position);
    }
}
