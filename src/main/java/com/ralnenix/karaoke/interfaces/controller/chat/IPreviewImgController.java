package com.ralnenix.karaoke.interfaces.controller.chat;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

/**
 * The chat picture preview: saves the picture shown to the phone's gallery.
 */
public interface IPreviewImgController extends IBaseController {

    interface IShowImageControllerListener {
        IPageSwitcher getPageSwitcher();
    }

    void setShowImageControllerListener(IShowImageControllerListener listener);

    void saveImage(Context context, Bitmap bitmap);
}
