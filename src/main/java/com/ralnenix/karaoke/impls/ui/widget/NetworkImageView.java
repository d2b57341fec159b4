package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An ImageView that shows a picture from a URL through the image loader, with a default picture
 * while it loads, when the URL is empty and when loading fails.
 */
public class NetworkImageView extends ImageView {
    private String imageUrl;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * defaultRes 0 shows nothing until the picture is there.
     */
    public void loadImage(String url, int defaultRes) {
        this.imageUrl = url;
        if (TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().cancelDisplayTask(this);
            if (defaultRes != 0) {
                setImageResource(defaultRes);
            } else {
                setImageDrawable(null);
            }
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, this, options);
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

    public void loadUrl(String url) {
        loadImage(url, 0);
    }

    public void loadUrl(String url, int defaultRes) {
        loadImage(url, defaultRes);
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
