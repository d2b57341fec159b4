package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

/**
 * A friend row: avatar, name, a second line under the name and an action icon on the right, which
 * shows whether the user is picked (the model's tag). The invite page hides the avatar, name and
 * line of a row it builds (setVisible(false)) until the row has its user to show.
 */
public class FriendListItem extends AvatarNameRow<ICommunityUserModel> {
    private final UITextView timeText;
    private final UIImageView iconView;

    public FriendListItem(Context context) {
        super(context, 128, 88);
        iconView = addIcon(48);
        timeText = addSubLine(24, 4, 2);
    }

    @Override
    public void setModel(ICommunityUserModel model) {
        super.setModel(model);
        avatar.loadImage(model.getImage(), 0);
        nameText.setText(model.getName());
        timeText.setText(model.getIntroduction());
        avatar.setVisible(true);
        nameText.setVisible(true);
        timeText.setVisible(true);
        iconView.setImageResource(Boolean.TRUE.equals(model.getTag()) ? R.drawable.k40_zb_bc_xz : R.drawable.k40_zb_bc_wxz);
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
        return iconView;
    }
}
