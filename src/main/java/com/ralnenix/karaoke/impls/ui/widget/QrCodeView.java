package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.ralnenix.karaoke.impls.ui.base.BaseView;

/**
 * A QR code of a text (a page address), drawn by CodeView.
 */
public class QrCodeView extends BaseView {

    public QrCodeView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return new CodeView(getContext());
    }

    public CodeView getCodeView() {
        return (CodeView) view;
    }

    public void setContent(String content) {
        getCodeView().setText(content);
    }

    public void setCodeColor(int color) {
        getCodeView().setCodeColor(color);
    }

    /**
     * The code's picture, null until there is one.
     */
    public Bitmap getCodeBitmap() {
        return getCodeView().gettCodeBitmap();
    }

    public Bitmap getImage() {
        return getCodeBitmap();
    }
}
