/*
 * Shows one remote image full screen on a black backdrop, scaled to fit whole, and closes on a tap
 * on the backdrop. The url and a drawable resource are handed to RemoteImageView.loadImage.
 */
package com.ralnenix.karaoke.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

public class ImagePreviewDialog extends Dialog {
    UIRelativeLayout root;

    public ImagePreviewDialog(Context context, String url) {
        super(context, R.style.dialog);

        root = new UIRelativeLayout(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Match-parent params make the root fill the dialog window, so taps anywhere outside the
        // image reach its click listener.
        root.getView().setLayoutParams(params);

        root.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase object) {
                dismiss();
            }
        });
        root.setBackgroundColor(Color.BLACK);
        setContentView(root.getView());

        RemoteImageView remoteImageView = new RemoteImageView(context);
        // -1 is MATCH_PARENT. The image view fills the root, and FIT_CENTER keeps the aspect ratio
        // with letterboxing on black.
        remoteImageView.setLayoutSize(-1, -1);
        remoteImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(remoteImageView, RelativeLayout.CENTER_IN_PARENT);
        remoteImageView.loadImage(url, R.drawable.k40_tongyong_zjfmmrt);
    }
}
