package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.view.View;

/**
 * A plain view of the framework: an area with a background and nothing in it.
 */
public class UIView extends BaseView {

    public UIView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return new View(getContext());
    }
}
