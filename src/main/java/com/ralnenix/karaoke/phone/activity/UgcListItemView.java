/*
 * Shows one selectable UGC entry as a white row that is 172 high, with a checkbox-style icon on
 * the left, the name and upload date to its right, and a gray divider along the bottom. The icon
 * is chosen from the model's tag, where a Boolean true means selected. toggleTag flips that tag on
 * the stored model but does not touch the icon, so the row only redraws after setModel is called
 * again.
 */
package com.ralnenix.karaoke.phone.activity;

import android.content.Context;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * UGC列表条目视图
 */
public class UgcListItemView extends BaseListItemView<ICommunityUgcModel> {


    UIRelativeLayout container;
    UITextView nameText;
    UITextView dateText;
    UIImageView thumbnail;

    /**
     * Views are built in the constructor, so setModel can be called as soon as the row is created.
     */
    public UgcListItemView(Context context) {
        super(context);

        initViews();

    }


    @Override
    public void setModel(ICommunityUgcModel m) {
        // super.setModel keeps the model, which toggleTag reads later through getData.
        super.setModel(m);
        nameText.setText(m.getName());
        dateText.setText(m.getUploadDate());
        // A null tag counts as not selected, so new models start with the unselected icon.
        if (m.getTag() != null && (boolean) m.getTag()) {

            thumbnail.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
        } else {

            thumbnail.setImageResource(R.drawable.k40_xzhy_wdj);
        }
    }


    public void initViews() {
        container = new UIRelativeLayout(getItemContext());
        container.setSize(-1, 172);
        container.setBackgroundColor(-1);

        setRootView(container);

        thumbnail = new UIImageView(getItemContext());
        thumbnail.setLayout(48, 50, 72, 72);
        thumbnail.setViewId(100);
        // Starts with the unselected icon until setModel picks the right one.
        thumbnail.setImageResource(R.drawable.k40_xzhy_wdj);
        thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addChildInLine(thumbnail, 15);

        nameText = new UITextView(getItemContext());
        nameText.setLayout(48, 32, -2, -2);
        nameText.setViewId(200);
        TextStyler.applyStyle(nameText, 1);
        container.addChildInLine(nameText, 0, 1, thumbnail.getLeft2());

        dateText = new UITextView(getItemContext());
        dateText.setLayout(48, 6, -2, -2);
        TextStyler.applyStyle(dateText, 3);
        container.addChildInLine(dateText, 3, nameText.getLeft2(), 1, thumbnail.getLeft2());

        DividerView marginView = new DividerView(getItemContext());
        marginView.setLayout(48, 0, -1, 1);
        marginView.setBackgroundColor(0xFFDDDDDD);
        container.addChildInLine(marginView, 12);
    }

    /**
     * Flips only the model's tag, where null becomes true. The caller must rebind with setModel
     * for the icon to follow.
     */
    public void toggleTag() {
        if (getData().getTag() != null && (boolean) getData().getTag()) {//选中
            getData().setTag(false);
        } else {
            getData().setTag(true);
        }
    }
}
