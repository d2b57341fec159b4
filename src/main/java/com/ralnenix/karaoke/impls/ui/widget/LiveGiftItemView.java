package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;

import java.util.ArrayList;

/**
 * A gift message row: the gift's name, looked up by the message's gift id in the room's gift list,
 * and the count.
 */
public class LiveGiftItemView extends LiveChatItemView {
    private ArrayList<ILiveGiftModel> gifts;

    public LiveGiftItemView(Context context) {
        super(context);
    }

    public void setGifts(ArrayList<ILiveGiftModel> gifts) {
        this.gifts = gifts;
    }

    @Override
    protected CharSequence getMessageText(ILiveMessageModel model) {
        if (gifts != null) {
            for (ILiveGiftModel gift : gifts) {
                if (gift != null && gift.getId() == model.getGiftId()) {
                    return gift.getName() + " x" + model.getGiftCount();
                }
            }
        }
        return super.getMessageText(model);
    }
}
