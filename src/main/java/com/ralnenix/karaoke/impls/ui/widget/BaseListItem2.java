package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;

/**
 * A list row whose views are built in initViews, run from the constructor. The default builds one
 * full-width content layout; rows override initViews to lay out their own and set contentLayout.
 */
public class BaseListItem2<T> extends BaseListItemView<T> {
    protected UIRelativeLayout contentLayout;

    public BaseListItem2(Context context) {
        super(context);
        initViews();
    }

    protected void initViews() {
        contentLayout = new UIRelativeLayout(getContext());
        contentLayout.setSize(-1, -2);
        addChild(contentLayout);
    }
}
