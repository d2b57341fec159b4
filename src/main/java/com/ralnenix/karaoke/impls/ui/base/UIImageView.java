/*
 * Wraps a platform ImageView behind IUIImageView: each method reaches the view through
 * getImageView, and the extra names setImageRes, setImage, setImageResId, a, setStateDrawable and
 * setImageScaleType forward to the interface methods.
 */
package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.ralnenix.karaoke.interfaces.ui.base.IUIImageView;

/**
 * An ImageView of the framework.
 */
public class UIImageView extends BaseView implements IUIImageView {

    public UIImageView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return new ImageView(getContext());
    }

    public ImageView getImageView() {
        return (ImageView) view;
    }

    @Override
    public void setImageResource(int resId) {
        getImageView().setImageResource(resId);
    }

    public void setImageRes(int resId) {
        setImageResource(resId);
    }

    public void setImage(int resId) {
        setImageResource(resId);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        getImageView().setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        getImageView().setImageDrawable(drawable);
    }

    public void setImage(Drawable drawable) {
        setImageDrawable(drawable);
    }

    /**
     * Returns what the ImageView holds now, which is null before any image is set.
     */
    public Drawable getDrawable() {
        return getImageView().getDrawable();
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // The scale type decides how the image fits the view's bounds, for example CENTER_CROP
        // fills them and cuts the overflow.
        getImageView().setScaleType(scaleType);
    }

    public void setImageResId(int resId) {
        setImageResource(resId);
    }

    public void a(int resId) {
        setImageResource(resId);
    }

    /**
     * Only sets the image drawable; a StateListDrawable passed here changes with the view's
     * pressed or selected state.
     */
    public void setStateDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        setScaleType(scaleType);
    }
}
