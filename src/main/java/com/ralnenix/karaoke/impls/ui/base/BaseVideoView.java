package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.widget.ImageView;

/**
 * The place a video player shows its picture: the player adds its surface here. A cover picture
 * stays over the area until the video is released.
 */
public class BaseVideoView extends UIRelativeLayout {
    private UIImageView cover;

    public BaseVideoView(Context context) {
        super(context);
    }

    public void setCoverResource(int resId) {
        if (cover == null) {
            cover = new UIImageView(getContext());
            cover.setSize(-1, -1);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addChild(cover);
        }
        cover.setImageResource(resId);
        cover.setVisible(true);
    }

    public void setBackgroundRes(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * Takes the player's views away, leaving the cover.
     */
    public void release() {
        clearChildren();
        if (cover != null) {
            addChild(cover);
        }
    }

    public void refresh() {
        view.requestLayout();
        view.invalidate();
    }
}
