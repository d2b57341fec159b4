package com.ralnenix.karaoke.impls.controller.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.chat.IPreviewImgController;

/**
 * setShowImageControllerListener must be called before init, which takes the page switcher from it.
 */
public class PreviewImgController implements IPreviewImgController {

    IShowImageControllerListener listener;
    IPageSwitcher pageSwitcher;

    @Override
    public void setShowImageControllerListener(IShowImageControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        pageSwitcher = listener.getPageSwitcher();
    }

    @Override
    public void release() {
    }

    /** Adds the picture to the gallery under the time it was saved. */
    @Override
    public void saveImage(Context context, Bitmap bitmap) {
        String title = String.valueOf(System.currentTimeMillis());
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
    }
}
