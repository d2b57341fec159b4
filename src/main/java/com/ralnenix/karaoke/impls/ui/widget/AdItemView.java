package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.impls.model.EmojiItem;

/**
 * The picture of an advert: a remote image.
 */
public class AdItemView extends RemoteImageView {

    public AdItemView(Context context) {
        super(context);
    }

    /**
     * Shows the emoji's picture.
     */
    public void setEmoji(EmojiItem emoji) {
        setImageResource(emoji.getIconRes());
    }
}
