/*
 * Forwards UploadEngine callbacks to a typed IUploadTaskListener, passing along the model that
 * startUpload or updateUploadModel last stored. The listener is used without a null check, so it
 * must be set before the engine reports.
 */
package com.ralnenix.common.upload;

import android.content.Context;

import com.ralnenix.common.upload.interfaces.IUploadTaskListener;
import com.ralnenix.karaoke.interfaces.controller.IWorkUploadTask;

abstract public class BaseUploadTask<T> implements UploadEngine.UploadEngineListener, IWorkUploadTask<T> {
    UploadEngine uploadEngine;
    IUploadTaskListener<T> listener;
    T dataModel;


    public BaseUploadTask(Context context, String uid, String uType) {
        uploadEngine = new UploadEngine(context, uid, this);
    }

    public void updateUploadModel(T model) {
        dataModel = model;
    }

    @Override
    public void onUploadCancel(String upKey, String s) {
        listener.onUploadCancel(dataModel);
    }

    @Override
    public void onUploadFailed(String upKey, String errMsg) {
        // The engine's errMsg is not passed on; the listener always gets the same fixed failure
        // text.
        listener.onUploadFailed(dataModel, "上传失败");
    }

    @Override
    public void setListener(IUploadTaskListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void startUpload(T dataModel) {
        this.dataModel = dataModel;
    }

    @Override
    public void cancelUpload() {
    }
}
