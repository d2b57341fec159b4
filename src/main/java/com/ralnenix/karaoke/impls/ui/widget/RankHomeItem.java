package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.model.IRankHomeModel;

/**
 * A row of the rankings home list: the rank's picture and its name.
 */
public class RankHomeItem extends PictureNameListItem<IRankHomeModel> {

    public RankHomeItem(Context context) {
        super(context, 220, 160);
    }

    @Override
    public void setModel(IRankHomeModel model) {
        super.setModel(model);
        show(model.getImage(), model.getName());
    }
}
