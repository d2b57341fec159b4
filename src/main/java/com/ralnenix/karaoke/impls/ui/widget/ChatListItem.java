package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.json.IJson;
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
        showTexts(sender != null ? sender.getName() : model.getSenderStr(), noticeText(model.getContent()), model.getTime(), 0);
    }

    /** A notice's content is {title, text}, shown as the status bar shows it: the title, then the text; other content as it is. */
    public static String noticeText(String content) {
        IJson json = new RequestParams(content);
        if (!json.has("title") && !json.has("text")) {
            return content;
        }
        return (json.has("title") ? json.getString("title") : "") + (json.has("text") ? json.getString("text") : "");
    }
}
