/*
 * Builds a 150-tall white row from the shared AvatarNameRow helpers, with a 150 by 64 blue invite
 * button and a divider line, then fills it from the online-friends model. It keeps no listener of
 * its own: setInviteOnClick hands the listener straight to the button, and the controller decides
 * what an invite does.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveOnlineFriendsModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIInviteFriendItem;

/**
 * A row of the invite-friends list: the friend's picture and name, and an invite button on the
 * right whose click the controller takes.
 */
public class InviteFriendItemView extends BaseListItemView<ILiveOnlineFriendsModel>
        implements IUIInviteFriendItem<ILiveOnlineFriendsModel> {
    private final AvatarImageView avatarView;
    private final UITextView nameView;
    private final UITextView inviteButton;

    public InviteFriendItemView(Context context) {
        super(context);
        setSize(-1, 150);
        setBackgroundColor(Color.WHITE);

        avatarView = AvatarNameRow.placeAvatar(this, 116);

        // The button text comes from a string resource and does not change with the model.
        inviteButton = AvatarNameRow.placeButton(this, 150, 64, ResourceUtil.getString(R.string.system_item_yq), 0xff2fb8fc);

        nameView = AvatarNameRow.placeName(this, avatarView);

        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        addChild(divider, 12);
    }

    @Override
    public void setInviteOnClick(IUIViewBase.OnClickListener listener) {
        inviteButton.setOnClickListener(listener);
    }

    @Override
    public void setModel(ILiveOnlineFriendsModel model) {
        super.setModel(model);
        // The model must not be null; a missing user leaves the row showing whatever it held
        // before.
        ICommunityUserModel user = model.getUser();
        if (user != null) {
            avatarView.setAvatar(user.getImage(), R.drawable.k40_tongyong_yhmrtx);
            nameView.setText(user.getName());
        }
    }
}
