/*
 * Builds one fixed-height row in the constructor and exposes its views as protected fields.
 * Subclasses fill these fields in their own setModel; this class sets no text itself except
 * through showUser. The avatar gets view id 1 so the text column can be placed to its right. The
 * name keeps to one line and is cut with an ellipsis past its maximum width. The right-hand text
 * takes whatever style number each subclass passes in.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * The layout the user rows share: avatar, a name with a line of text below it, and a text on the
 * right. Subclasses fill it in setModel.
 */
public class UserRowItem<T> extends BaseListItemView<T> {
    protected final AvatarImageView avatarView;
    protected final UILinearLayout contentView;
    protected final UITextView nameText;
    protected final UITextView subText;
    protected final UITextView sideText;

    public UserRowItem(Context context, int sideStyle) {
        super(context);
        setSize(-1, 180);

        avatarView = new AvatarImageView(context);
        avatarView.setSize(120, 120);
        avatarView.setMargins(36, 0, 0, 0);
        // The RIGHT_OF rule for the text column refers to this id, so the two must change
        // together.
        avatarView.setViewId(1);
        addChild(avatarView, RelativeLayout.CENTER_VERTICAL);

        contentView = new UILinearLayout(context);
        contentView.setVertical(true);
        contentView.setSize(-2, -2);
        contentView.setMargins(30, 0, 0, 0);
        addChild(contentView, RelativeLayout.CENTER_VERTICAL, RelativeLayout.RIGHT_OF, 1);
        // The name is the column's first child, so it sits above the sub line added next.
        nameText = new UITextView(context);
        nameText.setSingleLine();
        nameText.setEllipsize();
        nameText.setMaxWidth(560);
        TextStyler.applyStyle(nameText, 1);
        contentView.addChild(nameText);
        subText = new UITextView(context);
        TextStyler.applyStyle(subText, 3);
        contentView.addChild(subText);

        sideText = new UITextView(context);
        sideText.setMargins(0, 0, 36, 0);
        // The style comes from the subclass; UserListItem, for example, passes 15.
        TextStyler.applyStyle(sideText, sideStyle);
        addChild(sideText, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT, 1);
    }

    /** The user's picture and name; with no user they stay as they are. */
    protected void showUser(ICommunityUserModel user) {
        if (user != null) {
            avatarView.loadImage(user.getImage(), R.drawable.k40_tongyong_yhmrtx);
            nameText.setText(user.getName());
        }
    }
}
