package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.model.IRelatedUserModel;

/**
 * A row of a work's participants: avatar and name, the user's part in the work (its text) below
 * the name, and the time on the right.
 */
public class RelatedUserItem extends UserRowItem<IRelatedUserModel> {

    public RelatedUserItem(Context context) {
        super(context, 3);
    }

    @Override
    public void setModel(IRelatedUserModel model) {
        super.setModel(model);
        if (model == null) {
            return;
        }
        avatarView.loadImage(model.getImage(), R.drawable.k40_tongyong_yhmrtx);
        nameText.setText(model.getName());
        subText.setText(model.getText());
        sideText.setText(model.getTime());
    }
}
