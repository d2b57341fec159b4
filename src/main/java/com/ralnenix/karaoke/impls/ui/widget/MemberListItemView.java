package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.LiveMemberUserModel;

/**
 * A row of a live room's member list: the member's avatar and name, and the grade on the right.
 */
public class MemberListItemView extends UserRowItem<LiveMemberUserModel> {

    public MemberListItemView(Context context) {
        super(context, 1);
        setSize(-1, 132);
    }

    @Override
    public void setModel(LiveMemberUserModel model) {
        super.setModel(model);
        if (model == null) {
            return;
        }
        avatarView.loadImage(model.getImage(), R.drawable.k40_tongyong_yhmrtx);
        nameText.setText(model.getName());
        sideText.setText(String.valueOf(model.grade));
    }
}
