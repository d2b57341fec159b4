package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.widget.ISongsFriendsView;

/**
 * The friends bar over the local works: a tap anywhere on it goes to the "more" listener.
 */
public class FriendsListView extends UIRelativeLayout implements ISongsFriendsView {

    public FriendsListView(Context context) {
        super(context);
    }

    @Override
    public void setMoreClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
