package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.model.ICommunityActivityUgcModel;

/**
 * A work's cell in an activity's ranking: its cover, its name and the singer with the score. The
 * top cell spans the row and has a wide cover; the others share a row.
 */
public class UgcRankItem extends CoverCardItem<ICommunityActivityUgcModel> {

    public UgcRankItem(Context context, boolean top) {
        super(context, top, !top);
    }

    @Override
    public void setModel(ICommunityActivityUgcModel model) {
        super.setModel(model);
        coverImage.loadImage(model.getImage(), 0);
        nameText.setText(model.getName());
        String singer = model.getUser() == null ? "" : model.getUser().getName();
        subText.setText(singer + "  " + model.getScore());
    }
}
