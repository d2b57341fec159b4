/*
 * Shows an album entry's small image as a centre-cropped square thumbnail. The image is reloaded
 * from the model each time the list binds a new entry.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.interfaces.model.IAlbumListModel;

/**
 * A thumbnail of the strip of selected pictures.
 */
public class SelectedPhotoItem extends BaseListItemView<IAlbumListModel> {
    private final RemoteImageView image;

    public SelectedPhotoItem(Context context) {
        super(context);
        setSize(280, 316);
        image = new RemoteImageView(context);
        image.setSize(256, 256);
        image.setMargins(24, 0, 0, 0);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addChild(image, RelativeLayout.CENTER_VERTICAL);
    }

    @Override
    public void setModel(IAlbumListModel model) {
        // The base keeps the model. A null model loads nothing, so the last picture stays shown.
        super.setModel(model);
        if (model != null) {
            image.loadImage(model.getSmallImage(), 0);
        }
    }
}
