package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.model.IFamilyModel;

/**
 * A row of a family list: the family's image and name with its member count, and on the right its
 * strength in the ranking (type 1); search results (type 0) leave the right side empty.
 */
public class FamilyListItem extends UserRowItem<IFamilyModel> {
    private final int type;

    public FamilyListItem(Context context, int type) {
        super(context, 1);
        this.type = type;
    }

    @Override
    public void setModel(IFamilyModel model) {
        super.setModel(model);
        if (model == null) {
            return;
        }
        avatarView.loadImage(model.getImage(), R.drawable.k40_tongyong_yhmrtx);
        nameText.setText(model.getName());
        subText.setText(String.valueOf(model.getNum()));
        sideText.setText(type == 1 ? String.valueOf(model.getValue()) : "");
    }
}
