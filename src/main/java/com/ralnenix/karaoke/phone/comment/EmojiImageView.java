/*
 * Wraps a single AdItemView that shows an emoji item or an image loaded by path, and passes click
 * and long-click listeners through to it.
 */
package com.ralnenix.karaoke.phone.comment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ralnenix.karaoke.impls.model.EmojiItem;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.widget.AdItemView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

public class EmojiImageView extends UIRelativeLayout {

    /**
     * Initialized after super(context2) returns, so getContext() already yields the constructor's
     * context here.
     */
    AdItemView imageView = new AdItemView(getContext());
    EmojiItem model;

    public EmojiImageView(Context context2) {
        super(context2);
        imageView.setLayout(50, 24, 180, 180);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        addView(imageView);

    }

    public void bindModel(EmojiItem model) {
        this.model = model;
        imageView.setEmoji(model);

    }

    public void loadImage(String path) {
        imageView.setImageUrl(path, 0);
    }

    /**
     * Listeners go on the inner image view, not on this layout, so only presses on the 180x180
     * image area fire them.
     */
    public void setOnImgClickListener(IUIViewBase.OnClickListener l) {
        imageView.setOnClickListener(l);
    }

    public void setOnImgLongClickListener(View.OnLongClickListener l) {
        imageView.setOnLongClickListener(l);
    }
}
