package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

/**
 * A user row with a tick box. The page owns both id lists and changes them on a click; the row
 * reads them each time it is bound: an id in selectedIds is ticked, and an id in excludedIds is
 * ticked and greyed, as it cannot be picked again.
 */
public class CommunityUserItem extends AvatarNameRow<ICommunityUserModel> {
    private final ArrayList<String> selectedIds;
    private final ArrayList<String> excludedIds;
    private final UIImageView iconView;

    public CommunityUserItem(Context context, ArrayList<String> selectedIds, ArrayList<String> excludedIds) {
        super(context, 128, 88);
        iconView = addIcon(48);
        this.selectedIds = selectedIds;
        this.excludedIds = excludedIds;
    }

    @Override
    public void setModel(ICommunityUserModel model) {
        super.setModel(model);
        avatar.loadImage(model.getImage(), 0);
        nameText.setText(model.getName());
        String id = "" + model.getId();
        boolean excluded = excludedIds.contains(id);
        iconView.setImageResource(excluded || selectedIds.contains(id) ? R.drawable.k40_tongyong_gxtb_dj : R.drawable.k40_xzhy_wdj);
        iconView.setAlpha(excluded ? 0.4f : 1f);
    }
}
