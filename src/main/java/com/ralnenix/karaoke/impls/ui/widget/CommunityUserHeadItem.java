/*
 * Binds a searched user's picture, name and level into a chat row, and forwards taps and long
 * presses on the picture to one replaceable listener; with no listener set, taps do nothing.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

/**
 * A row of a user found by a search: the picture, the name and the level. A tap and a long
 * press on the picture go to the head click listener.
 */
public class CommunityUserHeadItem extends ChatRowItem<ICommunityUserModel> {

    public interface OnHeadClickListener {
        void onHeadClick();

        void onHeadLongClick();
    }

    private OnHeadClickListener headClickListener;

    public CommunityUserHeadItem(Context context) {
        super(context);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headClickListener != null) {
                    headClickListener.onHeadClick();
                }
            }
        });
        iconView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (headClickListener != null) {
                    headClickListener.onHeadLongClick();
                    // The long press is consumed only when a listener handled it; with none, false
                    // leaves the event unhandled.
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnHeadClickListener(OnHeadClickListener listener) {
        this.headClickListener = listener;
    }

    @Override
    public void setModel(ICommunityUserModel model) {
        super.setModel(model);
        if (model == null) {
            // A null model returns after the base call, leaving the picture and texts already
            // shown.
            return;
        }
        showChoice(false, false);
        iconView.loadImage(model.getImage(), R.drawable.k40_tongyong_yhmrtx);
        // The level gets an LV prefix, so level 5 reads LV5.
        showTexts(model.getName(), "LV" + model.getLevel(), "", 0);
    }
}
