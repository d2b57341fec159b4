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
     * Shows the emoji's picture and keeps the emoji as the view's tag, which a click reads.
     */
    public void setEmoji(EmojiItem emoji) {
        setImageResource(emoji.getIconRes());
        setTag2(emoji);
    }
}
