/*
 * Drives the photo picker for one work. Each request goes to a business call, and each reply goes
 * to the PhotoStreamCallback; the page listener is used only to navigate back. init loads the
 * first album page and, once per controller, the pictures the work already uses, so setMvId must
 * be called before it. Uploading a file, adding the uploaded picture to the album and submitting
 * the chosen ids are separate calls that the page chains from the callbacks. After release the
 * callback is null, so any reply that arrives later is dropped.
 */
package com.ralnenix.karaoke.impls.controller.ugc;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetAlbumListResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetUgcPictureListResult;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadFileResult;
import com.ralnenix.karaoke.interfaces.controller.ugc.IPhotoStreamController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IAlbumListModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Picks album pictures as a work's slideshow: the user's album, a page of 30 at a time, the
 * pictures the work already shows, new pictures uploaded into the album, and the chosen ones saved
 * to the work.
 */
public class PhotoStreamController implements IPhotoStreamController {
    /**
     * Page length sent with every album list request, for the first page and further pages alike.
     */
    static final int PAGE_SIZE = 30;

    /**
     * Only goBack uses this, to reach the page switcher; release does not clear it.
     */
    IPhotoStreamControllerListener listener;
    /**
     * Receives every reply. Each responder checks it for null because release clears it while
     * requests may still be running.
     */
    PhotoStreamCallback callback;
    /**
     * Work id read when the selected pictures are first loaded; submitAlbumIds takes its own id
     * instead.
     */
    int mvId;
    /**
     * Set before the selected-pictures request goes out, so later loadAlbums calls reload only the
     * album page, even if that first request failed.
     */
    boolean selectedLoaded;

    public interface PhotoStreamCallback {
        void onStartLoading();

        void onUploadSuccess(String result);

        void onAddImageSuccess(String result);

        void onSelectedLoaded(ArrayList<IAlbumListModel> albumListModels);

        void onSelectedLoadFailed(String result);

        void onUploadFailed(String result);

        void onAddImageFailed(String result);

        void onLoadFailed(String result);

        void onAlbumsLoaded(ArrayList<IAlbumListModel> albumListModels, Object tag);

        void onSubmitSuccess(String albumId);

        void onSubmitFailed(String result);
    }

    public void setListener(IPhotoStreamControllerListener listener) {
        this.listener = listener;
    }

    public void setCallback(PhotoStreamCallback callback) {
        this.callback = callback;
    }

    public void setMvId(int mvId) {
        this.mvId = mvId;
    }

    @Override
    public void init() {
        loadAlbums();
    }

    /**
     * The album's first page; the first time also the pictures the work shows.
     */
    public void loadAlbums() {
        // The album page is asked for on every call; only the selected-pictures request below is
        // limited to once.
        loadAlbumPage(0, "load");
        if (selectedLoaded)
            return;
        selectedLoaded = true;
        BusinessProvider.getCommunityBusiness().getUgcPictureList(mvId, new IBusinessListener<IGetUgcPictureListResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IGetUgcPictureListResult result, Object tag) {
                if (callback != null)
                    callback.onSelectedLoaded(result.getPictures());
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (callback != null)
                    callback.onSelectedLoadFailed(error.getErrorMessage());
            }
        }, null);
    }

    /**
     * start is passed unchanged as the business call's start argument, with the tag "more" to tell
     * this reply apart from the first page.
     */
    public void loadMoreAlbums(int start) {
        loadAlbumPage(start, "more");
    }

    void loadAlbumPage(int start, Object tag) {
        // The user id is read at each call, so the list follows whichever user is logged in at
        // that moment.
        int userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        BusinessProvider.getCommunityBusiness().getAlbumList(userId, start, PAGE_SIZE, new IBusinessListener<IGetAlbumListResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IGetAlbumListResult result, Object tag) {
                // This tag is the one the business passes back and shadows the method argument; it
                // lets the callback tell "load" from "more".
                if (callback != null)
                    callback.onAlbumsLoaded(result.getAlbums(), tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (callback != null)
                    callback.onLoadFailed(error.getErrorMessage());
            }
        }, tag);
    }

    /**
     * Uploads a picture file; its reply names the picture, its small copy and its size.
     */
    public void uploadImage(String fileName) {
        File file = new File(fileName);
        HashMap<String, String> params = new HashMap<String, String>();
        // Only the bare file name goes in the parameters, so "/a/b/photo.jpg" is sent as
        // "photo.jpg"; the File itself carries the content.
        params.put("m_fileName", file.getName());
        params.put("uType", "image");
        params.put("imagetype", "albumimage");
        // The callback is told before the upload starts; onUploadSuccess or onUploadFailed follows
        // once the business replies.
        if (callback != null)
            callback.onStartLoading();
        KaraokeFactory.getInstance().getBusinessFactory().getUploadBusiness().upload(params, file, new IBusinessListener<IUploadFileResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IUploadFileResult result, Object tag) {
                // The upload reply is handed on as its JSON text, from which the page reads the
                // fields it needs.
                if (callback != null)
                    callback.onUploadSuccess(result.getJson().toString());
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (callback != null)
                    callback.onUploadFailed(error.getErrorMessage());
            }
        }, null);
    }

    /**
     * Puts an uploaded picture into the user's album (the community business's addImage call).
     */
    public void addAlbumImage(String originalUrl, String smallUrl, int width) {
        // The request goes through the community business's sendGift call. Its two leading
        // arguments are 0 and the width sits between the two URLs; the server's reply text goes to
        // onAddImageSuccess.
        BusinessProvider.getCommunityBusiness().sendGift(0, 0, originalUrl, width, smallUrl, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if (callback != null)
                    callback.onAddImageSuccess(result.getText());
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (callback != null)
                    callback.onAddImageFailed(error.getErrorMessage());
            }
        }, null);
    }

    /**
     * Saves the chosen pictures (ids joined by commas) as the work's slideshow (setUgcPictureList).
     */
    public void submitAlbumIds(int mvId, final String ids) {
        // Uses the mvId argument, which shadows the field set by setMvId, and sends it through
        // setUserAttribute.
        BusinessProvider.getCommunityBusiness().setUserAttribute(mvId, ids, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                // The callback gets back the submitted ids string, not the server's reply.
                if (callback != null)
                    callback.onSubmitSuccess(ids);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (callback != null)
                    callback.onSubmitFailed(error.getErrorMessage());
            }
        }, null);
    }

    /**
     * Closes the page, back to the one that opened it.
     */
    public void goBack() {
        // setListener must have been called first, since the listener is used without a null
        // check.
        listener.getPageSwitcher().back();
    }

    @Override
    public void release() {
        // Only the callback is dropped; the listener stays, so goBack keeps working.
        callback = null;
    }
}
