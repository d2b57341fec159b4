package com.chad.library.a.a;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's view holder under the shortened name some of the
 * app's code uses (see BaseViewHolder).
 */
public class c_2 extends BaseViewHolder {

    public c_2(View view) {
        super(view);
    }
}
