package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.IFriendCircleVipModel;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * One of the top givers on a friends-circle work: the giver's picture with the flowers given under
 * it when the giver shows them. The index is the giver's rank, shown on the first three.
 */
public class VipAvatarItem extends UIRelativeLayout {
    private final AvatarImageView avatar;
    private final UITextView countText;

    public VipAvatarItem(Context context) {
        super(context);
        setSize(104, 140);
        avatar = new AvatarImageView(context);
        avatar.setSize(88, 88);
        avatar.setViewId(1);
        addChild(avatar, 14);

        countText = new UITextView(context);
        countText.setSize(-2, -2);
        TextStyler.applyStyle(countText, 3);
        addChild(countText, 14, 3, 1);
    }

    public void bind(IFriendCircleVipModel model, int index) {
        avatar.loadImage(model.getUser() == null ? null : model.getUser().getImage(), 0);
        String count = model.isFlowerIshow() ? String.valueOf(model.getFlowerNum()) : "";
        countText.setText(index < 3 ? (index + 1) + (count.isEmpty() ? "" : " " + count) : count);
    }
}
