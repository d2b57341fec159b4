/*
 * An upload task over a model type T, reporting to an IUploadTaskListener of the same T.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.common.upload.interfaces.IUploadTaskListener;

public interface IWorkUploadTask<T> {
    void setListener(IUploadTaskListener<T> listener);
    void startUpload(T model);
    void cancelUpload();
    void foregroundUpload();
}
