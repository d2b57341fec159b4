/*
 * Wraps a 200-tall white bar inside this layout and fills it through separate setters instead of a
 * model, so the caller supplies each value as text. The avatar, name, contribution line and gift
 * count sit on the bar. The gift count is anchored on the contribution view's id, at the same 110
 * top margin with a 36 left margin. Only the give button takes a click listener.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * The bar at the foot of another user's gift page: the signed-in user's picture and name, what
 * they contributed and how many gifts they gave, and a button to give a gift.
 */
public class HeaderView extends UIRelativeLayout {
    private final AvatarImageView avatarView;
    private final UITextView nameView;
    private final UITextView contributionView;
    private final UITextView giftCountView;
    private final UITextView giveButton;

    public HeaderView(Context context) {
        super(context);
        // The bar, not this outer layout, carries the size and the white colour; the outer layout
        // only holds it.
        UIRelativeLayout bar = new UIRelativeLayout(context);
        bar.setSize(-1, 200);
        bar.setBackgroundColor(Color.WHITE);
        addChild(bar, 12);

        avatarView = AvatarNameRow.placeAvatar(bar, 116);

        giveButton = AvatarNameRow.placeButton(bar, 200, 80, ResourceUtil.getString(R.string.give_gift), 0xff2fb8fc);

        nameView = new UITextView(context);
        nameView.setSize(-2, -2);
        nameView.setSingleLine();
        nameView.setViewId(3);
        nameView.setTopMargin(40);
        TextStyler.applyStyle(nameView, 13);
        bar.addChild(nameView, 1, avatarView.getViewId());

        contributionView = new UITextView(context);
        contributionView.setSize(-2, -2);
        // Id 4 is what giftCountView anchors on below, so it must stay unique within the bar.
        contributionView.setViewId(4);
        contributionView.setTopMargin(110);
        TextStyler.applyStyle(contributionView, 12);
        bar.addChild(contributionView, 1, avatarView.getViewId());

        giftCountView = new UITextView(context);
        giftCountView.setSize(-2, -2);
        giftCountView.setLeftMargin(36);
        giftCountView.setTopMargin(110);
        TextStyler.applyStyle(giftCountView, 12);
        bar.addChild(giftCountView, 1, contributionView.getViewId());
    }

    public void setAvatar(String url, int defaultRes) {
        avatarView.setAvatar(url, defaultRes);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setContribution(String contribution) {
        // Puts a localized label and a space before the value, for example "350" reads as the
        // label followed by " 350".
        contributionView.setText(ResourceUtil.getString(R.string.activity_create_item_gxz) + " " + contribution);
    }

    public void setGiftCount(String giftCount) {
        // Shown as given, with no label added.
        giftCountView.setText(giftCount);
    }

    public void setRightBtnClickListener(IUIViewBase.OnClickListener listener) {
        // Only the give button gets this listener; the avatar and name get no click handling here.
        giveButton.setOnClickListener(listener);
    }
}
