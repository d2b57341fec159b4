/*
 * Lays the row out through AvatarNameRow's static helpers. placeAvatar adds the avatar to this
 * row, and placeName places the name relative to that avatar. Both return their views for setModel
 * to fill.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.WeiboModel;
import com.ralnenix.karaoke.impls.ui.base.UITextView;

/**
 * A row of the Weibo friend lists: the friend's head picture and name.
 */
public class WeiboFriendItem extends BaseListItemView<WeiboModel> {
    private AvatarImageView avatarView;
    private UITextView nameView;

    public WeiboFriendItem(Context context) {
        super(context);
        setSize(-1, 150);

        avatarView = AvatarNameRow.placeAvatar(this, 116);
        nameView = AvatarNameRow.placeName(this, avatarView);
    }

    @Override
    public void setModel(WeiboModel model) {
        super.setModel(model);
        // Passes the head URL along with a default drawable.
        avatarView.setAvatar(model.getHeadurl(), R.drawable.k40_tongyong_yhmrtx);
        nameView.setText(model.getName());
    }
}
