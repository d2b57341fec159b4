/*
 * A plain concrete row, unlike the library's abstract LoadingLayout, which its rotating and
 * flipping subclasses fill in; here no image turns with the pull, and only an AnimationDrawable is
 * started while refreshing.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh header or footer view: an image, a label and an optional ad
 * image. The label follows the pull: the pull label, the release label past the trigger point,
 * the refreshing label while refreshing.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final ImageView image;
    private final TextView label;
    private final ImageView adImage;
    private CharSequence pullLabel = "";
    private CharSequence refreshingLabel = "";
    private CharSequence releaseLabel = "";

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        label = new TextView(context);
        adImage = new ImageView(context);
        adImage.setVisibility(GONE);
        addView(adImage);
        addView(image);
        addView(label);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        image.setImageDrawable(drawable);
    }

    @Override
    public void setPullLabel(CharSequence text) {
        pullLabel = text;
        label.setText(text);
    }

    @Override
    public void setRefreshingLabel(CharSequence text) {
        refreshingLabel = text;
    }

    @Override
    public void setReleaseLabel(CharSequence text) {
        releaseLabel = text;
    }

    @Override
    public void setAdDrawable(Drawable drawable) {
        adImage.setImageDrawable(drawable);
        adImage.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public CharSequence getText() {
        return label.getText();
    }

    void pullToRefresh() {
        label.setText(pullLabel);
    }

    void releaseToRefresh() {
        label.setText(releaseLabel);
    }

    void refreshing() {
        label.setText(refreshingLabel);
        if (image.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) image.getDrawable()).start();
        }
    }

    void reset() {
        label.setText(pullLabel);
        if (image.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) image.getDrawable()).stop();
        }
    }
}
