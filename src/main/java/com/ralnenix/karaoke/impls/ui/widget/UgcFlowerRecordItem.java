package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.IUgcFlowerModel;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A row of a work's flower record: the giver's avatar and name with the time, and the number of
 * flowers on the right.
 */
public class UgcFlowerRecordItem extends BaseListItemView<IUgcFlowerModel> {
    private final AvatarImageView avatarView;
    private final UITextView nameText;
    private final UITextView timeText;
    private final UITextView numberText;

    public UgcFlowerRecordItem(Context context) {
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
        timeText = new UITextView(context);
        TextStyler.applyStyle(timeText, 3);
        contentView.addChild(timeText);

        numberText = new UITextView(context);
        numberText.setMargins(0, 0, 36, 0);
        TextStyler.applyStyle(numberText, 1);
        addChild(numberText, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT, 1);
    }

    @Override
    public void setModel(IUgcFlowerModel model) {
        super.setModel(model);
        if (model == null) {
            return;
        }
        if (model.getUser() != null) {
            avatarView.loadImage(model.getUser().getImage(), R.drawable.k40_tongyong_yhmrtx);
            nameText.setText(model.getUser().getName());
        }
        timeText.setText(model.getTime());
        numberText.setText("x" + model.getNumber());
    }
}
