package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetAlbumListResult;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadFileResult;
import com.ralnenix.karaoke.interfaces.controller.community.IUserAlbumController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IAlbumListModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The album page: loads a user's pictures 30 a page (first page tagged "load" or "refresh", the
 * list puts it in place of its rows; a further page "more" is added to them), uploads a picture
 * and puts it into the album, deletes chosen pictures and opens the picture viewer.
 */
public class UserAlbumController implements IUserAlbumController {

    public interface Listener {
        /** The uploaded picture is in the album: the page reloads. */
        void onUploadSuccess();

        /** The upload's reply, naming the picture, its small copy and its size. */
        void onUploadResponse(String response);

        void onListLoaded(ArrayList<IAlbumListModel> list, Object tag);

        void onReloadStart();

        /** Deleting ended with the server's text: the page leaves editing and reloads. */
        void onUploadError(String message);

        void onStartLoading();

        void onError(String error);

        void onLoadError(String error);
    }

    static final int PAGE_SIZE = 30;

    private IUserAlbumControllerListener pageListener;
    private Listener listener;

    @Override
    public void setListener(IUserAlbumControllerListener listener) {
        this.pageListener = listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void reload() {
        if (listener != null)
            listener.onReloadStart();
        load(0, "load");
    }

    @Override
    public void refresh() {
        load(0, "refresh");
    }

    @Override
    public void loadMore(int start) {
        load(start, "more");
    }

    @Override
    public void goBack() {
        if (pageListener != null)
            pageListener.getPageSwitcher().back();
    }

    /**
     * Opens the picture viewer on the pictures (urls with their ids) at index, for userId's album.
     */
    public void showPhotoPage(ArrayList<String> urls, ArrayList<Integer> ids, int index, int userId) {
        if (pageListener != null)
            pageListener.getPageSwitcher().showPageTwoLists(urls, ids, index, userId);
    }

    private void load(int start, Object tag) {
        if (pageListener == null)
            return;
        BusinessProvider.getCommunityBusiness().getAlbumList(pageListener.getUserId(), start, PAGE_SIZE, new IBusinessListener<IGetAlbumListResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IGetAlbumListResult result, Object tag) {
                if (listener != null)
                    listener.onListLoaded(result.getAlbums(), tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (listener != null)
                    listener.onLoadError(error.getErrorMessage());
            }
        }, tag);
    }

    /**
     * Uploads a picture file as an album image.
     */
    public void uploadImage(String path) {
        if (listener != null)
            listener.onStartLoading();
        uploadAlbumImage(path, new IBusinessListener<IUploadFileResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IUploadFileResult result, Object tag) {
                if (listener != null)
                    listener.onUploadResponse(result.getJson().toString());
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (listener != null)
                    listener.onError(error.getErrorMessage());
            }
        });
    }

    /**
     * Uploads a picture file as an album image; the reply names it under "albumimage".
     */
    public static void uploadAlbumImage(String path, IBusinessListener<IUploadFileResult> uploadListener) {
        File file = new File(path);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("m_fileName", file.getName());
        params.put("uType", "image");
        params.put("imagetype", "albumimage");
        KaraokeFactory.getInstance().getBusinessFactory().getUploadBusiness().upload(params, file, uploadListener, null);
    }

    /**
     * Puts an uploaded picture into the signed-in user's album (the community business's addImage).
     */
    public void saveAlbumImage(String url, String smallUrl, int size) {
        BusinessProvider.getCommunityBusiness().sendGift(0, 0, url, size, smallUrl, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if (listener != null)
                    listener.onUploadSuccess();
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (listener != null)
                    listener.onError(error.getErrorMessage());
            }
        }, null);
    }

    /**
     * Deletes the pictures whose ids are joined by commas.
     */
    public void deleteImages(String ids) {
        if (listener != null)
            listener.onStartLoading();
        BusinessProvider.getCommunityBusiness().deleteImage(ids, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if (listener != null)
                    listener.onUploadError(result.getText());
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (listener != null)
                    listener.onError(error.getErrorMessage());
            }
        }, null);
    }
}
