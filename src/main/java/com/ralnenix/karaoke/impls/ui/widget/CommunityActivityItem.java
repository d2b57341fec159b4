package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.ui.widget.IActivityNetTimeListener;

/**
 * An activity row of the activity search results; it shows what an activity list row shows.
 */
public class CommunityActivityItem extends ActivityListItem {

    public CommunityActivityItem(Context context, IActivityNetTimeListener netTimeListener) {
        super(context, netTimeListener);
    }
}
