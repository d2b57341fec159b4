package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.model.IDiscussGroupModel;

/**
 * A row of a group chat found by a search: its first picture and its name.
 */
public class DiscussGroupItem extends ChatRowItem<IDiscussGroupModel> {

    public DiscussGroupItem(Context context) {
        super(context);
    }

    @Override
    public void setModel(IDiscussGroupModel model) {
        super.setModel(model);
        if (model == null) {
            return;
        }
        showChoice(false, false);
        String image = model.getGroupImg() != null && !model.getGroupImg().isEmpty() ? model.getGroupImg().get(0) : null;
        iconView.loadImage(image, R.drawable.k40_tongyong_yhmrtx);
        showTexts(model.getName(), "", "", 0);
    }
}
