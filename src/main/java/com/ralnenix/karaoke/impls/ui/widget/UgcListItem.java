/*
 * A list row that wraps one CoverTitleRow, stretched to the row's width and as tall as its
 * content. It passes the row the work's picture, a default drawable, the song's name and the
 * singer's name.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.ViewGroup;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;

/**
 * A row of the works to pick for a chat: the cover, the song's name and the singer.
 */
public class UgcListItem extends BaseListItemView<IWorksListModel> {
    private final CoverTitleRow row;

    public UgcListItem(Context context) {
        super(context);
        row = new CoverTitleRow(context, 150, 30, 30);
        addChildWithParams(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setModel(IWorksListModel model) {
        super.setModel(model);
        // A null model, or one without a work, returns early, so the row keeps its previous
        // content; a work without a user gets an empty singer.
        ICommunityUgcModel ugc = model == null ? null : model.getUgcModel();
        if (ugc == null) {
            return;
        }
        row.show(ugc.getImage(), R.drawable.k40_lyb_sy4_default, ugc.getName(),
                ugc.getUser() != null ? ugc.getUser().getName() : "");
    }
}
