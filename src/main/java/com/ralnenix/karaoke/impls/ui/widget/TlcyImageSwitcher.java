/*
 * Extends ImageSwitcher with fit-center image children. Each setBitmap or setDrawable call steps
 * through a five-stage cycle of transitions. The incoming image always fades in, while the
 * outgoing one fades, or fades while sliding left, right, down or up. Every transition lasts 3000
 * ms. A chosen scale type is remembered and applied again to the children when the view is
 * attached.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

public class TlcyImageSwitcher extends ImageSwitcher
{
    public TlcyImageSwitcher(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // Turns off the drawing cache for the switcher.
        setDrawingCacheEnabled(false);
        setupFactory();
    }

    /**
     * Used by setBitmap to get resources for the BitmapDrawable.
     */
    public Context context;

    private void setupFactory()
    {
        // ViewSwitcher calls this factory for its two children, so both start as full-size
        // fit-center ImageViews.
        super.setFactory(new ViewSwitcher.ViewFactory()
        {
            @Override
            public View makeView()
            {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                      FrameLayout.LayoutParams.MATCH_PARENT));
                return iv;
            }
        });
    }

    /**
     * Index of the next outgoing transition. Only cycleAnimation changes it, keeping it within
     * 0..4.
     */
    private int animationIndex = 0;

    private AnimationSet getInAlpha()
    {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(3000);
        // Passing false means each child animation keeps its own interpolator.
        AnimationSet as = new AnimationSet(false);
        as.addAnimation(animation);
        return as;
    }

    private AnimationSet getOutAlpha()
    {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(3000);
        AnimationSet as = new AnimationSet(false);
        as.addAnimation(animation);
        return as;
    }

    private AnimationSet getOutBootom()
    {
        AnimationSet as = new AnimationSet(false);
        as.addAnimation(getOutAlpha());
        // Moves the old image down by its own height while it fades.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(3000);
        as.addAnimation(animation);
        return as;
    }

    private AnimationSet getOutLeft()
    {
        // Moves the old image left by its own width while it fades.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(3000);
        AnimationSet as = new AnimationSet(false);
        as.addAnimation(animation);
        as.addAnimation(getOutAlpha());
        return as;
    }

    private AnimationSet getOutRight()
    {
        AnimationSet as = new AnimationSet(false);
        as.addAnimation(getOutAlpha());
        // Moves the old image right by its own width while it fades.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(3000);
        as.addAnimation(animation);
        return as;
    }

    private AnimationSet getOutTop()
    {
        AnimationSet as = new AnimationSet(false);
        as.addAnimation(getOutAlpha());
        // Moves the old image up by its own height while it fades.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(3000);
        as.addAnimation(animation);
        return as;
    }

    /**
     * Each call installs the transition for the current index and advances it: 0 plain fade, 1
     * left, 2 right, 3 down, 4 up, then back to 0. Example: the first image shown uses a plain
     * fade, the second slides left and the sixth fades again.
     */
    public void cycleAnimation()
    {
        switch (this.animationIndex)
        {
            case 0:
                this.animationIndex = 1;
                // Stops any animation running on the switcher itself before the pair is swapped.
                clearAnimation();
                setInAnimation(getInAlpha());
                setOutAnimation(getOutAlpha());
                break;
            case 1:
                clearAnimation();
                this.animationIndex = 2;
                setInAnimation(getInAlpha());
                setOutAnimation(getOutLeft());
                break;
            case 2:
                clearAnimation();
                this.animationIndex = 3;
                setInAnimation(getInAlpha());
                setOutAnimation(getOutRight());
                break;
            case 3:
                clearAnimation();
                this.animationIndex = 4;
                setInAnimation(getInAlpha());
                setOutAnimation(getOutBootom());
                break;
            case 4:
                clearAnimation();
                this.animationIndex = 0;
                setInAnimation(getInAlpha());
                setOutAnimation(getOutTop());
                break;
        }
    }

    /**
     * 显示出图片
     * 
     * @param bitmap
     */
    public void setBitmap(Bitmap bitmap)
    {
        // Wraps the bitmap with the context's resources so the drawable uses the screen density.
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        setDrawable(drawable);
    }

    /**
     * 显示图片
     * 
     * @param drawable
     */
    public void setDrawable(Drawable drawable)
    {
        // The transition must be set before setImageDrawable, because the switch to the next child
        // uses the in and out animations installed at that moment.
        cycleAnimation();
        setImageDrawable(drawable);
    }

    /**
     * Defaults to the factory's FIT_CENTER so attaching changes nothing until a caller picks
     * another type.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Applies the remembered scale type again to the children that exist when the view is
        // attached.
        setScaleType(scaleType);
    }

    public void setScaleType(ImageView.ScaleType scaleType)
    {
        this.scaleType = scaleType;
        // Only ImageView children are changed. Any exception is printed and swallowed, so the
        // stored type is kept even if applying it fails.
        try
        {
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++)
            {
                View v = getChildAt(i);
                if (v != null)
                {
                    if (v instanceof ImageView)
                    {
                        ((ImageView) v).setScaleType(scaleType);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
