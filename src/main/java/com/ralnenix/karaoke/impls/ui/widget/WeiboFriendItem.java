package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.WeiboModel;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A row of the Weibo friend lists: the friend's head picture and name.
 */
public class WeiboFriendItem extends BaseListItemView<WeiboModel> {
    private AvatarImageView avatarView;
    private UITextView nameView;

    public WeiboFriendItem(Context context) {
        super(context);
        setSize(-1, 150);

        avatarView = new AvatarImageView(context);
        avatarView.setSize(116, 116);
        avatarView.setLeftMargin(36);
        avatarView.setRightMargin(24);
        avatarView.setViewId(313);
        avatarView.setCircle(true);
        addChildAtRule(avatarView, 15);

        nameView = new UITextView(context);
        nameView.setSize(-2, -2);
        nameView.setSingleLine();
        TextStyler.applyStyle(nameView, 13);
        addChildWithMargins(nameView, 15, 1, avatarView.getViewId());
    }

    @Override
    public void setModel(WeiboModel model) {
        super.setModel(model);
        avatarView.setAvatar(model.getHeadurl(), R.drawable.k40_tongyong_yhmrtx);
        nameView.setText(model.getName());
    }
}
