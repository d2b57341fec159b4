package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;

import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A friend row: avatar, name, a second line under the name and an action icon on the right.
 */
public class FriendListItem extends BaseListItemView<ICommunityUserModel> {
    private final RemoteImageView avatar;
    private final UITextView nameText;
    private final UITextView timeText;
    private final UIImageView actionIcon;

    public FriendListItem(Context context) {
        super(context);
        UIRelativeLayout content = new UIRelativeLayout(context);
        content.setSize(-1, 128);
        content.setBackgroundColor(Color.WHITE);

        avatar = new RemoteImageView(context);
        avatar.setLayout(36, 20, 88, 88);
        avatar.setViewId(1);
        content.addChild(avatar);

        nameText = new UITextView(context);
        nameText.setLayout(24, 24, -2, -2);
        nameText.setSingleLine();
        nameText.setViewId(2);
        TextStyler.applyStyle(nameText, 1);
        content.addChild(nameText, 1, avatar.getLeft2());

        timeText = new UITextView(context);
        timeText.setLayout(24, 4, -2, -2);
        timeText.setSingleLine();
        TextStyler.applyStyle(timeText, 2);
        content.addChild(timeText, 1, avatar.getLeft2(), 3, nameText.getLeft2());

        actionIcon = new UIImageView(context);
        actionIcon.setLayout(0, 0, 48, 48);
        actionIcon.setRightMargin(36);
        content.addChild(actionIcon, 15, 11, 1);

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
        timeText.setText(model.getIntroduction());
    }

    public UITextView getNameView() {
        return nameText;
    }

    public UITextView getTimeView() {
        return timeText;
    }

    public RemoteImageView getAvatarView() {
        return avatar;
    }

    public UIImageView getActionView() {
        return actionIcon;
    }
}
