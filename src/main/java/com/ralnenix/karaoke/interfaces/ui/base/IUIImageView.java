/*
 * Image view wrapper that accepts an image as a resource id, a Bitmap or a Drawable, plus
 * Android's ImageView scale type.
 */
package com.ralnenix.karaoke.interfaces.ui.base;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface IUIImageView extends IUIViewBase {
    void setImageResource(int drawRes);
    void setImageBitmap(Bitmap bitmap);
    void setImageDrawable(Drawable drawable);

    void setScaleType(android.widget.ImageView.ScaleType scaleType);
}
