/*
 * Declares an image-crop controller: cropImage takes a bitmap, the host activity and a destination
 * path and returns the result as a File, while the listener only supplies page navigation.
 */
package com.ralnenix.karaoke.interfaces.controller.activity;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

import java.io.File;

public interface IActivityCropImgController extends IBaseController {
    /**
     * 裁剪图片
     *
     * @param bitmap
     * @return
     */
    File cropImage(Bitmap bitmap, Activity activity, String destPath);

    /**
     * 裁剪控制器
     */
    interface IActivityCropImgControllerListener {
        IPageSwitcher getPageSwitcher();
    }

    void setListener(IActivityCropImgControllerListener listener);

    /**
     * 重置
     */
    void reset();
}
