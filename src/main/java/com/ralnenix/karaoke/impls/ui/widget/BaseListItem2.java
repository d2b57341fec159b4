package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.IRegionSingerModel;

/**
 * A singer's row: its views are built in initViews, run from the constructor, and the singer's round
 * picture and name go into contentLayout. The default builds one full-width content layout; rows
 * override initViews to lay out their own and set contentLayout.
 */
public class BaseListItem2<T extends IRegionSingerModel> extends BaseListItemView<T> {
    protected UIRelativeLayout contentLayout;
    private final AvatarImageView avatarView;
    private final UITextView nameView;

    public BaseListItem2(Context context) {
        super(context);
        initViews();
        avatarView = AvatarNameRow.placeAvatar(contentLayout, 116);
        nameView = AvatarNameRow.placeName(contentLayout, avatarView);
    }

    protected void initViews() {
        contentLayout = new UIRelativeLayout(getContext());
        contentLayout.setSize(-1, 172);
        addChild(contentLayout);
    }

    @Override
    public void setModel(T model) {
        super.setModel(model);
        avatarView.setAvatar(model.getImage(), R.drawable.k40_tongyong_yhmrtx);
        nameView.setText(model.getName());
    }
}
