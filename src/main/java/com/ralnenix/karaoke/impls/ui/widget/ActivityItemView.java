package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;

import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A row of the activity list that a work is shared to: the activity's image, its name and its
 * time span. Type 0 is an official activity, whose name is shown in the accent colour.
 */
public class ActivityItemView extends BaseListItemView<ICommunityActivityModel> {
    private final int type;
    private final RemoteImageView imageView;
    private final UITextView nameText;
    private final UITextView timeText;

    public ActivityItemView(Context context, int type) {
        super(context);
        this.type = type;
        UIRelativeLayout content = new UIRelativeLayout(context);
        content.setSize(-1, 160);
        content.setBackgroundColor(Color.WHITE);

        imageView = new RemoteImageView(context);
        imageView.setLayout(36, 20, 120, 120);
        imageView.setViewId(1);
        content.addChild(imageView, 15);

        nameText = new UITextView(context);
        nameText.setLayout(24, 36, -2, -2);
        nameText.setViewId(2);
        nameText.setSingleLine();
        TextStyler.applyStyle(nameText, 1);
        content.addChild(nameText, 1, imageView.getLeft2());

        timeText = new UITextView(context);
        timeText.setLayout(24, 12, -2, -2);
        TextStyler.applyStyle(timeText, 3);
        content.addChild(timeText, 1, imageView.getLeft2(), 3, nameText.getLeft2());

        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        content.addChild(divider, 12);
        setRootView(content);
    }

    @Override
    public void setModel(ICommunityActivityModel model) {
        super.setModel(model);
        imageView.loadImage(model.getImage(), 0);
        nameText.setText(model.getName());
        nameText.setTextColor(type == 0 ? Color.rgb(0xff, 0x55, 0x77) : Color.BLACK);
        timeText.setText(model.getStartTime() + " - " + model.getEndTime());
    }
}
