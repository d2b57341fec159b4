package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;

import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;

/**
 * A row of the activity list that a work is shared to: the activity's image, its name and its
 * time span. Type 0 is an official activity, whose name is shown in the accent colour.
 */
public class ActivityItemView extends AvatarNameRow<ICommunityActivityModel> {
    private final int type;
    private final UITextView timeText;

    public ActivityItemView(Context context, int type) {
        super(context, 160, 120);
        this.type = type;
        timeText = addSubLine(36, 12, 3);
    }

    @Override
    public void setModel(ICommunityActivityModel model) {
        super.setModel(model);
        avatar.loadImage(model.getImage(), 0);
        nameText.setText(model.getName());
        nameText.setTextColor(type == 0 ? Color.rgb(0xff, 0x55, 0x77) : Color.BLACK);
        timeText.setText(model.getStartTime() + " - " + model.getEndTime());
    }
}
