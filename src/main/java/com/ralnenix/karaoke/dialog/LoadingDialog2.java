/*
 * Shows a modal loading indicator: a half-see-through dark rounded card with a spinning image, two
 * more images and a text line under the spinner. The constructor builds the card once. show()
 * starts an endless rotation on the spinner and dismiss() cancels it, so the spin runs only
 * between those two calls.
 */
package com.ralnenix.karaoke.dialog;

import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.TextStyler;

public class LoadingDialog2 extends BaseDialog {
    RotateAnimation spinAnimation;
    UIRelativeLayout container;
    UIImageView spinnerImage;
    UIImageView glowImage;
    UIImageView flameImage;
    UITextView loadingText;

    public LoadingDialog2(Context context) {
        super(context);
        this.contentLayout.setBackgroundColor(0);
        this.contentLayout.getNativeView().setLayerType(1, null);
        this.container = new UIRelativeLayout(context);
        this.container.setSize(450, 351);
        this.container.setBackground(ShapeDrawables.createRoundedRect(30, 0xff000000));
        // Drawable alpha runs from 0 to 255, so 128 leaves the black card about half opaque.
        this.container.getNativeView().getBackground().setAlpha(128);
        this.contentLayout.addView(this.container, 13);
        this.spinnerImage = new UIImageView(context);
        this.spinnerImage.setSize(150, 150);
        // The spinner gets its id before the text view is added, because the text is placed
        // against the spinner through this id.
        this.spinnerImage.setId(151);
        this.spinnerImage.setImageDrawable(context.getResources().getDrawable(R.drawable.k40_jzgp_dy));
        this.container.addView(this.spinnerImage, 13);
        this.glowImage = new UIImageView(context);
        this.glowImage.setSize(112, 65);
        this.glowImage.setImageResource(R.drawable.k40_jzgp_bg);
        this.glowImage.setMinHeight(60);
        this.glowImage.setGravity(156);
        this.container.addView(this.glowImage);
        this.flameImage = new UIImageView(context);
        this.flameImage.setSize(51, 82);
        this.flameImage.setImageResource(R.drawable.k40_jzgp_yf);
        this.flameImage.setMinHeight(48);
        this.flameImage.setGravity(297);
        this.container.addView(this.flameImage);
        this.loadingText = new UITextView(context);
        this.loadingText.setPadding(0, 32, -2, -2);
        TextStyler.applyStyle(this.loadingText, 18);
        this.loadingText.setText(this.getContext().getResources().getString(R.string.zzjz));
        this.container.addView(this.loadingText, 14, 3, this.spinnerImage.getId());
    }

    private void startSpin() {
        // Each cycle turns the image about its own centre, from 0 to 359 degrees in 800 ms, about
        // 0.45 degrees per millisecond. A repeat count of -1 is Animation.INFINITE, so it never
        // ends by itself.
        this.spinAnimation = new RotateAnimation(0.0f, 359.0f, 1, 0.5f, 1, 0.5f);
        this.spinAnimation.setDuration(800L);
        this.spinAnimation.setInterpolator(new LinearInterpolator());
        this.spinAnimation.setRepeatCount(-1);
        this.spinAnimation.setFillAfter(false);
        this.spinAnimation.setStartOffset(-1L);
        // Every show builds a new animation object and replaces the one held in the field.
        this.spinnerImage.startAnimation(this.spinAnimation);
        this.spinAnimation.startNow();
    }

    public void setLoadingText(String text) {
        this.loadingText.setText(text);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers a dismiss with no earlier show. Clearing the field after cancel
        // means the next show starts fresh, and the endless spin does not keep running while the
        // dialog is hidden.
        if (this.spinAnimation != null) {
            this.spinAnimation.cancel();
            this.spinAnimation = null;
        }
    }

    @Override
    public void show() {
        super.show();
        this.startSpin();
    }



}
