/*
 * A list row bound to a WeiboModel that shows a status icon, an avatar loaded from the model's
 * head URL, and the model's name, with a divider as a second child. The constructor builds the
 * view tree once and keeps the icon, avatar and name views in fields. Each setModel call rebinds
 * them and picks the icon by whether the model's name is in the names list given at construction.
 */
package com.ralnenix.karaoke.interfaces.ui.widget;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.WeiboModel;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.AvatarImageView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

public class UIInviteShareUgcFriendItem extends BaseListItemView<WeiboModel> {
    private final AvatarImageView avatarView;
    private final UITextView nameView;
    private final UIImageView statusIcon;
    /**
     * Holds the caller's list by reference, so later changes to that list show on the next
     * setModel; a null list throws there at contains.
     */
    private final ArrayList<String> friendNames;

    public UIInviteShareUgcFriendItem(Context context, ArrayList<String> names) {
        super(context);
        friendNames = names;
        UILinearLayout contentLayout = new UILinearLayout(context);
        contentLayout.setSize(-1, 172);
        contentLayout.setOrientation(0);

        UILinearLayout statusIconLayout = new UILinearLayout(context);
        statusIconLayout.setSize(172, 172);
        statusIconLayout.setVisibility(-1);

        statusIcon = new UIImageView(context);
        statusIcon.setSize(72, 72);
        // This is the same drawable setModel uses for names not in the list, so a row that was
        // never bound matches a row whose name is absent.
        statusIcon.setImageResource(R.drawable.k40_xzhy_wdj);
        statusIcon.setElevation(17);
        statusIcon.setGravity(36);

        statusIconLayout.addChildAtOffset(statusIcon, 0, 17);
        contentLayout.addChild(statusIconLayout);


        avatarView = new AvatarImageView(context);
        avatarView.setPadding(0, 12, 148, 148);
        avatarView.setViewId(362);
        avatarView.setGravity(4);
        contentLayout.addChildAtOffset(avatarView, 0, 16);

        nameView = new UITextView(context);
        nameView.setElevation(16);
        TextStyler.applyStyle(nameView, 1);
        contentLayout.addChildAtOffset(nameView, 1, 16);
        nameView.setGravity(36);

        this.addChild(contentLayout);

        DividerView line = new DividerView(getUIContext());
        line.setPadding(360, 0, -1, 1);
        line.setVisibility(0xffdddddd);
        // The divider is a child of the item itself, not of contentLayout, and its last rule value
        // comes from the avatar created above.
        this.addChildWithRules(line, 12, 1, avatarView.getLeft2());
    }

    @Override
    public void setModel(WeiboModel model) {
        super.setModel(model);
        // Both branches set the icon, so a rebound row never keeps the previous model's icon: with
        // names holding "A", binding "A" and then "B" switches back to the starting drawable.
        if (friendNames.contains(model.getName())) {
            statusIcon.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
        } else {
            statusIcon.setImageResource(R.drawable.k40_xzhy_wdj);
        }
        avatarView.setImageUrl(model.getHeadurl(), R.drawable.k40_tongyong_yhmrtx);
        nameView.setText(model.getName());
    }
}
