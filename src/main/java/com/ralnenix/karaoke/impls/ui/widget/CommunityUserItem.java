package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

/**
 * A user row with a tick box. The page owns both id lists and changes them on a click; the row
 * reads them each time it is bound: an id in selectedIds is ticked, and an id in excludedIds is
 * ticked and greyed, as it cannot be picked again.
 */
public class CommunityUserItem extends BaseListItemView<ICommunityUserModel> {
    private final ArrayList<String> selectedIds;
    private final ArrayList<String> excludedIds;
    private final RemoteImageView avatar;
    private final UITextView nameText;
    private final UIImageView checkIcon;

    public CommunityUserItem(Context context, ArrayList<String> selectedIds, ArrayList<String> excludedIds) {
        super(context);
        this.selectedIds = selectedIds;
        this.excludedIds = excludedIds;
        UIRelativeLayout content = new UIRelativeLayout(context);
        content.setSize(-1, 128);
        content.setBackgroundColor(Color.WHITE);

        avatar = new RemoteImageView(context);
        avatar.setLayout(36, 0, 88, 88);
        avatar.setViewId(1);
        content.addChild(avatar, 15);

        nameText = new UITextView(context);
        nameText.setLayout(24, 0, -2, -2);
        nameText.setSingleLine();
        TextStyler.applyStyle(nameText, 1);
        content.addChild(nameText, 15, 1, avatar.getLeft2());

        checkIcon = new UIImageView(context);
        checkIcon.setLayout(0, 0, 48, 48);
        checkIcon.setRightMargin(36);
        content.addChild(checkIcon, 15, 11, 1);

        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        content.addChild(divider, 12);
        setRootView(content);
    }

    @Override
    public void setModel(ICommunityUserModel model) {
        super.setModel(model);
        avatar.loadImage(model.getImage(), 0);
        nameText.setText(model.getName());
        String id = "" + model.getId();
        boolean excluded = excludedIds.contains(id);
        checkIcon.setImageResource(excluded || selectedIds.contains(id) ? R.drawable.k40_tongyong_gxtb_dj : R.drawable.k40_xzhy_wdj);
        checkIcon.setAlpha(excluded ? 0.4f : 1f);
    }
}
