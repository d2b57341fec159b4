/*
 * Fills the avatar, name and sub line of a user row from a community user model, passing the
 * default avatar drawable to the image load.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

/**
 * A user of an activity's list: avatar, name and the user's introduction.
 */
public class LiveListItemView extends UserRowItem<ICommunityUserModel> {

    public LiveListItemView(Context context) {
        super(context, 1);
    }

    @Override
    public void setModel(ICommunityUserModel model) {
        super.setModel(model);
        // A null model fills no view.
        if (model == null) {
            return;
        }
        avatarView.loadImage(model.getImage(), R.drawable.k40_tongyong_yhmrtx);
        nameText.setText(model.getName());
        subText.setText(model.getIntroduction());
    }
}
