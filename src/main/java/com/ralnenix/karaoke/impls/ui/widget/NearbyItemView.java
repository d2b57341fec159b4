package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityNearbyModel;
import com.ralnenix.karaoke.interfaces.ui.widget.IUINearbyItem;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A row of the nearby users list: the user's avatar and nickname, the row's text (the distance)
 * and its date.
 */
public class NearbyItemView extends BaseListItemView<ICommunityNearbyModel> implements IUINearbyItem<ICommunityNearbyModel> {
    AvatarImageView avatarView;
    UITextView nameText;
    UITextView distanceText;
    UITextView dateText;

    public NearbyItemView(Context context) {
        super(context);
        setSize(-1, 200);

        avatarView = new AvatarImageView(context);
        avatarView.setSize(140, 140);
        avatarView.setViewId(1);
        avatarView.setLeftMargin(36);
        addChild(avatarView, RelativeLayout.CENTER_VERTICAL);

        nameText = new UITextView(context);
        nameText.setSize(-2, -2);
        nameText.setViewId(2);
        nameText.setLeftMargin(24);
        nameText.setTopMargin(44);
        nameText.setSingleLine(true);
        TextStyler.applyStyle(nameText, 1);
        addChild(nameText, -1, RelativeLayout.RIGHT_OF, avatarView.getViewId());

        distanceText = new UITextView(context);
        distanceText.setSize(-2, -2);
        distanceText.setLeftMargin(24);
        distanceText.setTopMargin(14);
        TextStyler.applyStyle(distanceText, 3);
        addChild(distanceText, -1, RelativeLayout.RIGHT_OF, avatarView.getViewId(), RelativeLayout.BELOW, nameText.getViewId());

        dateText = new UITextView(context);
        dateText.setSize(-2, -2);
        dateText.setRightMargin(36);
        TextStyler.applyStyle(dateText, 3);
        addChild(dateText, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL, 1);

        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        divider.setBackgroundColor(0xffdddddd);
        addChild(divider, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    @Override
    public void setModel(ICommunityNearbyModel model) {
        super.setModel(model);
        if (model == null) {
            return;
        }
        if (model.getUser() != null) {
            avatarView.loadImage(model.getUser().getHeadImage(), R.drawable.k40_tongyong_yhmrtx);
            nameText.setText(model.getUser().getNickname());
        }
        distanceText.setText(model.getText());
        dateText.setText(model.getDate());
    }
}
