package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.model.ILiveRoomModel;

/**
 * A room's cell in a room ranking: its cover, its name and its owner with the room number. The
 * top cell has a tall cover; a column cell shares its row with another.
 */
public class LiveRoomRankItem extends CoverCardItem<ILiveRoomModel> {

    public LiveRoomRankItem(Context context, boolean top) {
        this(context, top, !top);
    }

    /** column: the cell shares its row with another cell instead of spanning it. */
    public LiveRoomRankItem(Context context, boolean top, boolean column) {
        super(context, top, column);
    }

    @Override
    public void setModel(ILiveRoomModel model) {
        super.setModel(model);
        coverImage.loadImage(model.getImage(), 0);
        nameText.setText(model.getName());
        String owner = model.getUser() == null ? "" : model.getUser().getName();
        subText.setText(owner + "  " + model.getNumber());
    }
}
