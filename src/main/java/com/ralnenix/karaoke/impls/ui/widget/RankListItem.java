package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.model.IRankListAllModle;

/**
 * A row of a live room's flower (view type 0) or charm (view type 1) ranking: the user's avatar
 * and name, the rank below, and the flowers or charm on the right.
 */
public class RankListItem extends UserRowItem<IRankListAllModle> {
    private final int viewType;

    public RankListItem(Context context, int viewType) {
        super(context, 1);
        this.viewType = viewType;
    }

    @Override
    public void setModel(IRankListAllModle model) {
        super.setModel(model);
        if (model == null) {
            return;
        }
        showUser(model.getUser());
        subText.setText(String.valueOf(getPosition() + 1));
        sideText.setText((viewType == 0 ? "\u9c9c\u82b1 " : "\u9b45\u529b ") + model.getNum());
    }
}
