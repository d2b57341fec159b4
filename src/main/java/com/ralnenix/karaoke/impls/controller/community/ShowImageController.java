package com.ralnenix.karaoke.impls.controller.community;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.community.IShowImageController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.util.FileUtil;

/**
 * Deletes album pictures through the community business and saves a shown picture to the public
 * pictures folder. init must follow setListener, because it takes the page switcher from it.
 */
public class ShowImageController implements IShowImageController {

    /** What the viewer shows of a delete. */
    public interface Callback {
        void onStart();

        void onDeleted(String message, Object tag);

        void onFailure(String errorMessage);
    }

    private IShowImageControllerListener listener;
    private Callback callback;
    private boolean released;

    @Override
    public void setListener(IShowImageControllerListener listener) {
        this.listener = listener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void init() {
        released = false;
    }

    @Override
    public void deleteImage(String imageId) {
        BusinessProvider.getCommunityBusiness().deleteImage(imageId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
                if (!released && callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if (!released && callback != null) {
                    callback.onDeleted(result.getText(), tag);
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (!released && callback != null) {
                    callback.onFailure(error.getErrorMessage());
                }
            }
        }, null);
    }

    /** The saved file's path, or null when it could not be written. */
    public String saveBitmap(Context context, Bitmap bitmap) {
        return FileUtil.saveBitmap(context, bitmap);
    }

    @Override
    public void back() {
        listener.getPageSwitcher().back();
    }

    @Override
    public void release() {
        released = true;
    }
}
