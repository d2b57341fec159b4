/*
 * Builds a translucent dark strip from an avatar, a name line, an id line and a round blue action
 * button, then fills it from a family's full info. setFamilyInfo feeds the owner's picture, the
 * name and the id into their views, and hands the viewer's role to setActionState, which picks the
 * button's text and whether it shows. The caller wires the clicks itself, through getActionButton
 * and setHeadClickListener.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * The strip at the foot of a family's cover: the owner's picture, the family's name and id, and
 * the button to join (a visitor) or leave (a member) the family.
 */
public class FamilyHeaderView extends UIRelativeLayout {
    public final int viewHeight = 200;

    private final AvatarImageView avatarView;
    private final UITextView nameView;
    private final UITextView idView;
    private final UITextView actionButton;

    public FamilyHeaderView(Context context) {
        super(context);
        // The 0x66 alpha over black lets the cover show through the strip.
        setBackgroundColor(0x66000000);

        avatarView = AvatarNameRow.placeAvatar(this, 140);

        // The button starts without text; setActionState gives it text and visibility, so it stays
        // blank until a family is set.
        actionButton = AvatarNameRow.placeSide(this, new UITextView(context), 220, 80);
        actionButton.setGravity(17);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setBackground(ResourceUtil.createRoundRect(context, 0xff2fb8fc, 0, 0xff2fb8fc, 40));

        nameView = new UITextView(context);
        nameView.setSize(-2, -2);
        nameView.setSingleLine();
        nameView.setViewId(3);
        // The name and id share the same anchor on the avatar and differ only in top margin, 44
        // against 110, which puts the id line under the name.
        nameView.setTopMargin(44);
        nameView.setTextColor(Color.WHITE);
        TextStyler.applyStyle(nameView, 13);
        addChild(nameView, 1, avatarView.getViewId());

        idView = new UITextView(context);
        idView.setSize(-2, -2);
        idView.setTopMargin(110);
        idView.setTextColor(Color.WHITE);
        TextStyler.applyStyle(idView, 12);
        addChild(idView, 1, avatarView.getViewId());
    }

    public IUIViewBase getActionButton() {
        return actionButton;
    }

    public void setFamilyInfo(IFamilyAllInfoModel model) {
        // A missing owner leaves the avatar as it was, with no default picture set.
        if (model.getUser() != null)
            avatarView.setAvatar(model.getUser().getImage(), R.drawable.k40_tongyong_yhmrtx);
        nameView.setText(model.getName());
        // Prefixes the id with a full-width colon, for example id 1024 shows as "ID：1024".
        idView.setText("ID：" + model.getId());
        // getIsManager carries the viewer's role number, so a model with 0 gets the join text.
        setActionState(model.getIsManager());
    }

    /**
     * The viewer's role in the family: 0 a visitor may join, 2 and 3 (manager, member) may leave;
     * the owner (1) has no button here.
     */
    public void setActionState(int role) {
        if (role == 0) {
            actionButton.setText(ResourceUtil.getString(R.string.join_the_family));
            actionButton.setVisible(true);
        } else if (role == 2 || role == 3) {
            actionButton.setText(ResourceUtil.getString(R.string.exit_the_family));
            actionButton.setVisible(true);
        } else {
            // Role 1 and any number outside 0, 2 and 3, such as -1, hide the button.
            actionButton.setVisible(false);
        }
    }

    public void setHeadClickListener(IUIViewBase.OnClickListener listener) {
        // Only the avatar takes this listener; the strip's other parts get none here.
        avatarView.setOnClickListener(listener);
    }
}
