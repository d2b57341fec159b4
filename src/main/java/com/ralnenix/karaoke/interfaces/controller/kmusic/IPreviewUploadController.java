/*
 * Narrows the base preview-upload contract, adding only an integer upload type.
 */
package com.ralnenix.karaoke.interfaces.controller.kmusic;

/**
 * 预览上传Controller
 */
public interface IPreviewUploadController extends IBasePreviewUploadController {

    public void setUploadType(int type);
}
