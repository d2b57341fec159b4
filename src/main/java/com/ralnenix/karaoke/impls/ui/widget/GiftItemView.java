package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.kalaoke.interfaces.model.yy.GiftModel2;
import com.ralnenix.karaoke.interfaces.model.IGiftInfoListModel;
import com.ralnenix.karaoke.interfaces.model.IGiftModel;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A row of a user's gift lists: the giver's picture and name, and on the right either the gift
 * and its count with the date ("recently") or the coins the giver spent ("contribution"); a row
 * without a giver ("library") shows the gift's picture and name and how many came.
 */
public class GiftItemView extends BaseListItemView<IGiftModel> {
    private final String type;
    private final AvatarImageView avatarView;
    private final UITextView nameView;
    private final UITextView infoView;
    private final RemoteImageView giftImage;

    /** A cell of the room's gift grid, filled by setModel(GiftModel2). */
    public GiftItemView(Context context) {
        this(context, "grid");
    }

    public GiftItemView(Context context, String type) {
        super(context);
        this.type = type;
        setSize(-1, 150);
        setBackgroundColor(Color.TRANSPARENT);

        avatarView = AvatarNameRow.placeAvatar(this, 116);

        infoView = AvatarNameRow.placeSide(this, new UITextView(context), -2, -2);
        TextStyler.applyStyle(infoView, 13);

        giftImage = new RemoteImageView(context);
        giftImage.setSize(90, 90);
        giftImage.setRightMargin(12);
        giftImage.setViewId(3);
        addChild(giftImage, 15, 0, infoView.getViewId());

        nameView = AvatarNameRow.placeName(this, avatarView);

        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        addChild(divider, 12);
    }

    @Override
    public void setModel(IGiftModel model) {
        super.setModel(model);
        IUserInfoModel user = model.getUserInfoModel();
        IGiftInfoListModel gift = model.getGiftInfoListModel();
        if (user != null) {
            avatarView.setAvatar(user.getHeadImage(), R.drawable.k40_tongyong_yhmrtx);
            nameView.setText(user.getNickname());
        } else if (gift != null) {
            avatarView.setAvatar(gift.getImage(), R.drawable.k40_tongyong_yhmrtx);
            nameView.setText(gift.getName());
        }
        boolean showGift = user != null && gift != null && "recently".equals(type);
        giftImage.setVisibility(showGift ? android.view.View.VISIBLE : android.view.View.GONE);
        if (showGift) {
            giftImage.loadImage(gift.getImage());
            infoView.setText("x" + model.getNum() + "  " + model.getDate());
        } else if ("contribution".equals(type)) {
            infoView.setText(String.valueOf(model.getCoin()));
        } else {
            infoView.setText("x" + model.getNum());
        }
    }

    /**
     * A gift on offer: its icon, name and price, without a sender; the picked one outlined in the
     * room's blue on white, where its grey words read (not on the black gift_single_layout_focus).
     */
    public void setModel(GiftModel2 model) {
        setBackground(model.isSelected() ? ResourceUtil.createShapeDrawable(getContext(), -1, 2, 0xff2fb8fc, 30) : null);
        avatarView.setVisibility(android.view.View.GONE);
        giftImage.setVisibility(android.view.View.VISIBLE);
        giftImage.loadImage(model.getIcon());
        nameView.setText(model.getName());
        infoView.setText(model.getPrice());
    }
}
