/*
 * Lays out a fixed-height list row for subclasses: a square remote picture at the left, a
 * single-line name to its right, and a one-pixel divider along the bottom. Subclasses build the
 * row once through the constructor, then call show with each model's picture address and name.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A white list row of a picture on the left and a name beside it, over a divider.
 */
public class PictureNameListItem<T> extends BaseListItemView<T> {
    private final RemoteImageView image;
    private final UITextView nameText;

    public PictureNameListItem(Context context, int height, int imageSize) {
        super(context);
        setSize(-1, height);
        setBackgroundColor(0xFFFFFFFF);
        image = new RemoteImageView(context);
        image.setSize(imageSize, imageSize);
        image.setMargins(36, 0, 0, 0);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Id 1 is the anchor that the name's RIGHT_OF rule points at, so it must match the last
        // argument given when nameText is added.
        image.setViewId(1);
        addChild(image, RelativeLayout.CENTER_VERTICAL);
        nameText = new UITextView(context);
        nameText.setMargins(30, 0, 0, 0);
        nameText.setSingleLine();
        TextStyler.applyStyle(nameText, 1);
        addChild(nameText, RelativeLayout.CENTER_VERTICAL, RelativeLayout.RIGHT_OF, 1);
        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        divider.setColor(0xFFDDDDDD);
        addChild(divider, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    protected void show(String picture, CharSequence name) {
        // Default resource 0 gives no placeholder while the picture loads or when there is none.
        image.loadImage(picture, 0);
        nameText.setText(name);
    }
}
