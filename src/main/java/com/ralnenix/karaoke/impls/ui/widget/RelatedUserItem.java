package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.IRelatedUserModel;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A row of a work's participants: avatar and name, the user's part in the work (its text) below
 * the name, and the time on the right.
 */
public class RelatedUserItem extends BaseListItemView<IRelatedUserModel> {
    private final AvatarImageView avatarView;
    private final UITextView nameText;
    private final UITextView partText;
    private final UITextView timeText;

    public RelatedUserItem(Context context) {
        super(context);
        setSize(-1, 180);

        avatarView = new AvatarImageView(context);
        avatarView.setSize(120, 120);
        avatarView.setMargins(36, 0, 0, 0);
        avatarView.setViewId(1);
        addChild(avatarView, RelativeLayout.CENTER_VERTICAL);

        UILinearLayout contentView = new UILinearLayout(context);
        contentView.setVertical(true);
        contentView.setSize(-2, -2);
        contentView.setMargins(30, 0, 0, 0);
        addChild(contentView, RelativeLayout.CENTER_VERTICAL, RelativeLayout.RIGHT_OF, 1);
        nameText = new UITextView(context);
        nameText.setSingleLine();
        nameText.setEllipsize();
        nameText.setMaxWidth(560);
        TextStyler.applyStyle(nameText, 1);
        contentView.addChild(nameText);
        partText = new UITextView(context);
        TextStyler.applyStyle(partText, 3);
        contentView.addChild(partText);

        timeText = new UITextView(context);
        timeText.setMargins(0, 0, 36, 0);
        TextStyler.applyStyle(timeText, 3);
        addChild(timeText, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT, 1);
    }

    @Override
    public void setModel(IRelatedUserModel model) {
        super.setModel(model);
        if (model == null) {
            return;
        }
        avatarView.loadImage(model.getImage(), R.drawable.k40_tongyong_yhmrtx);
        nameText.setText(model.getName());
        partText.setText(model.getText());
        timeText.setText(model.getTime());
    }
}
