package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.View;

/**
 * A user's picture: a remote image cut to a circle unless set otherwise, with the default picture
 * set by setDefaultImage where a load names none.
 */
public class AvatarImageView extends RemoteImageView {
    private int defaultRes;

    public AvatarImageView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return new CircleImageView(getContext());
    }

    public void setRounded(boolean rounded) {
        ((CircleImageView) view).setCircle(rounded);
    }

    public void setDefaultImage(int defaultRes) {
        this.defaultRes = defaultRes;
        setImageResource(defaultRes);
    }

    @Override
    public void loadImage(String url, int defaultRes) {
        super.loadImage(url, defaultRes != 0 ? defaultRes : this.defaultRes);
    }

    public void setAvatar(String url, int defaultRes) {
        loadImage(url, defaultRes);
    }

    /**
     * A ring of the colour and width (layout units) around the picture.
     */
    public void setBorder(int color, int width) {
        CircleImageView image = (CircleImageView) view;
        image.setBorderColor(color);
        image.setBorderWidth(px(width));
    }

    public void setCircle(boolean circle) {
        setRounded(circle);
    }
}
