package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

/**
 * The picture of an advert: a remote image.
 */
public class AdItemView extends RemoteImageView {

    public AdItemView(Context context) {
        super(context);
    }
}
