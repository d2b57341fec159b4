/*
 * Builds its whole view in the constructor: a single image view, scaled to fit without cropping,
 * fills a full-screen dialog and dismisses it when clicked.
 */
package com.ralnenix.karaoke.phone.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A user's picture shown full screen over a dark background; a tap closes it.
 */
public class HeadImageDialog extends Dialog {

    public HeadImageDialog(Context context, Bitmap picture) {
        // The full-screen theme without a title bar lets the picture cover the whole screen.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setImageBitmap(picture);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setBackgroundColor(Color.BLACK);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The window background matches the image's black, and getWindow is checked because it can
        // return null.
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }
}
