package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.View;

import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.interfaces.ui.widget.image.IUINetworkImageView;

/**
 * An image view of the framework that shows a picture from a URL (see NetworkImageView).
 */
public class RemoteImageView extends UIImageView implements IUINetworkImageView {

    public RemoteImageView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return new NetworkImageView(getContext());
    }

    public NetworkImageView getNetworkImageView() {
        return (NetworkImageView) view;
    }

    /**
     * The URL's picture, with defaultRes (0: none) until it is there or when there is none.
     */
    public void loadImage(String url, int defaultRes) {
        getNetworkImageView().loadImage(url, defaultRes);
    }

    public void loadImage(String url) {
        loadImage(url, 0);
    }

    public void setImageUrl(String url, int defaultRes) {
        loadImage(url, defaultRes);
    }

    public void setImageUrl(String url) {
        loadImage(url, 0);
    }

    public void setImage(String url, int defaultRes) {
        loadImage(url, defaultRes);
    }

    public void loadUrl(String url) {
        loadImage(url, 0);
    }

    public String getImageUrl() {
        return getNetworkImageView().getImageUrl();
    }
}
