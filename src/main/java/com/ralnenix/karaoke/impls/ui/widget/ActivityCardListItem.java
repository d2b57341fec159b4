package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.ralnenix.karaoke.interfaces.ui.widget.IActivityNetTimeListener;

/**
 * The card form of an activity row: a wide banner in place of the square picture.
 */
public class ActivityCardListItem extends ActivityListItem {

    public ActivityCardListItem(Context context, IActivityNetTimeListener netTimeListener) {
        super(context, "", netTimeListener, 200, 228);
    }

    @Override
    public void setModel(ICommunityActivityModel model) {
        super.setModel(model);
        if (model.getBannerImage() != null && model.getBannerImage().length() > 0)
            avatar.loadImage(model.getBannerImage(), 0);
    }
}
