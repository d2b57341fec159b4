package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.model.IUgcFlowerModel;

/**
 * A row of a work's flower record: the giver's avatar and name with the time, and the number of
 * flowers on the right.
 */
public class UgcFlowerRecordItem extends UserRowItem<IUgcFlowerModel> {

    public UgcFlowerRecordItem(Context context) {
        super(context, 1);
    }

    @Override
    public void setModel(IUgcFlowerModel model) {
        super.setModel(model);
        if (model == null) {
            return;
        }
        showUser(model.getUser());
        subText.setText(model.getTime());
        sideText.setText("x" + model.getNumber());
    }
}
