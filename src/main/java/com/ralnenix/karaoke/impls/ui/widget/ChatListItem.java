package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;

/**
 * A row of one kind of system message: the sender's picture and name, the message and its time.
 * listType is the kind the list shows.
 */
public class ChatListItem extends ChatRowItem<IChatInfoModel> {
    private final int listType;

    public ChatListItem(Context context, int listType) {
        super(context);
        this.listType = listType;
    }

    public int getListType() {
        return listType;
    }

    @Override
    public void setModel(IChatInfoModel model) {
        super.setModel(model);
        if (model == null) {
            return;
        }
        showChoice(false, false);
        ICommunityUserModel sender = model.getSenduser();
        iconView.loadImage(sender != null ? sender.getImage() : null, R.drawable.k40_tongyong_yhmrtx);
        showTexts(sender != null ? sender.getName() : model.getSenderStr(), model.getContent(), model.getTime(), 0);
    }
}
