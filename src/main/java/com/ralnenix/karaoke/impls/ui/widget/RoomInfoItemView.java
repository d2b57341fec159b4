package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.phone.live.RoomInfoFragment;

/**
 * A row of a live room's info page: the item's title and its value. fromFamily is taken as the
 * page hands it; the row looks the same either way.
 */
public class RoomInfoItemView extends BaseListItemView<RoomInfoFragment.RoomModle> {
    private final LabelValueRowView row;

    public RoomInfoItemView(Context context, boolean fromFamily) {
        super(context);
        row = new LabelValueRowView(context, "", "");
        setRootView(row);
    }

    @Override
    public void setModel(RoomInfoFragment.RoomModle model) {
        super.setModel(model);
        if (model == null) {
            return;
        }
        row.setLabel(model.getTitle());
        row.setValue(model.getInfo());
    }
}
