package com.ralnenix.karaoke.interfaces.controller.community;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

/**
 * The picture viewer of an album: deletes the shown picture, saves it to the gallery and leaves.
 */
public interface IShowImageController extends IBaseController {

    void setListener(IShowImageControllerListener listener);

    void deleteImage(String imageId);

    void back();

    interface IShowImageControllerListener {
        IPageSwitcher getPageSwitcher();
    }
}
