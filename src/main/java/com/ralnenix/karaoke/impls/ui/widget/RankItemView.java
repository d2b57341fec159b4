package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.ViewGroup;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

/**
 * A work of a ranking: the cover, the work's name, and the singer with the score. The top work
 * has a larger cover; the ranking's name does not change how a row looks.
 */
public class RankItemView extends BaseListItemView<ICommunityUgcModel> {
    private final CoverTitleRow row;

    public RankItemView(Context context, boolean top, String rankName) {
        super(context);
        row = new CoverTitleRow(context, top ? 240 : 150, 30, 30);
        addChildWithParams(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setModel(ICommunityUgcModel model) {
        super.setModel(model);
        if (model == null) {
            return;
        }
        String singer = model.getUser() != null ? model.getUser().getName() : "";
        row.show(model.getImage(), R.drawable.k40_lyb_sy4_default, model.getName(), singer + "  " + model.getScore());
    }
}
