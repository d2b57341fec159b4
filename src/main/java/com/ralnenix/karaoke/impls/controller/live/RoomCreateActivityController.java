/*
 * Fetches a room's info for editing and submits the edited settings to the live business,
 * optionally uploading a new image first. createRoom either sends the settings at once or runs a
 * chain: upload the file, put the returned img_url into "image" in params, then call sendRoom.
 * Each request failure calls onCancel then onError; a successful send calls onCancel then
 * hideLoading. The reply callbacks check for a null listener, but createRoom and init use it
 * directly, so setListener must come first.
 */
package com.ralnenix.karaoke.impls.controller.live;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.network.BusinessError;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadFileResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.live.ILiveGetRoomInfoResult;
import com.ralnenix.karaoke.interfaces.controller.live.IRoomCreateActivityController;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

/**
 * Loads the room being edited and sends the edited settings back to the server.
 */
public class RoomCreateActivityController implements IRoomCreateActivityController {
    /**
     * This is null until setListener and again after release.
     */
    private IRoomCreateActivityListener listener;

    @Override
    public void setListener(IRoomCreateActivityListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the room named by the listener's getRoomType and hands it to onRoomCreated.
     */
    @Override
    public void init() {
        // getRoomType is read right away, so the listener must already be set.
        KaraokeFactory.getInstance().getBusinessFactory().getLiveBusiness().getRoomInfo(listener.getRoomType(),
                new IBusinessListener<ILiveGetRoomInfoResult>() {
                    @Override
                    public void onLoading(Object attachObject) {
                    }

                    @Override
                    public void onLoadComplete(ILiveGetRoomInfoResult result, Object attachObject) {
                        // A null result or a missing room model is dropped silently: the listener
                        // gets neither onRoomCreated nor onError.
                        if (listener != null && result != null && result.getLiveRoomInfoModel() != null) {
                            listener.onRoomCreated(result.getLiveRoomInfoModel());
                        }
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object attachObject) {
                        if (listener != null) {
                            listener.onError(error);
                        }
                    }
                }, null);
    }

    /**
     * Leaves the page through the listener.
     */
    @Override
    public void init2() {
        // This only calls hideLoading and makes no request.
        if (listener != null) {
            listener.hideLoading();
        }
    }

    /**
     * Sends the settings. When check is set, "image" is a freshly cropped local file: it is uploaded
     * first and its img_url replaces the path. The loading dialog shows while the requests run, and
     * the page is left once the server accepts the settings.
     */
    @Override
    public void createRoom(final RequestParams params, boolean check) {
        // This runs before any request and without a null check.
        listener.onSuccess();
        String image = params.getString("image");
        // The upload is skipped when check is false or the image is null or empty; for example,
        // check true with image "" sends params unchanged.
        if (!check || image == null || image.length() == 0) {
            sendRoom(params);
            return;
        }
        // The string is treated as a local path. Only the file's name goes into the map, and the
        // file itself is passed to upload.
        File file = new File(image);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("m_fileName", file.getName());
        map.put("uType", "image");
        KaraokeFactory.getInstance().getBusinessFactory().getUploadBusiness().upload(map, file,
                new IBusinessListener<IUploadFileResult>() {
                    @Override
                    public void onLoading(Object attachObject) {
                    }

                    @Override
                    public void onLoadComplete(IUploadFileResult result, Object attachObject) {
                        try {
                            // The reply is parsed again from its string form. getString throws
                            // JSONException when img_url is absent, which lands in the catch
                            // below.
                            params.put("image", new JSONObject(result.getJson().toString()).getString("img_url"));
                        } catch (JSONException e) {
                            // A parse failure goes through this listener's own onLoadFailed, so it
                            // gets the same onCancel and onError as a failed upload, as a
                            // data_error carrying the exception message. The return then keeps
                            // sendRoom from running.
                            onLoadFailed(new BusinessError(DataSourceErrorType.data_error, e.getMessage()), attachObject);
                            return;
                        }
                        // sendRoom is reached on this branch only after "image" holds the uploaded
                        // URL, so the local path is not sent.
                        sendRoom(params);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object attachObject) {
                        if (listener != null) {
                            // onCancel is called before onError here, just as in sendRoom's
                            // failure path.
                            listener.onCancel();
                            listener.onError(error);
                        }
                    }
                }, null);
    }

    private void sendRoom(RequestParams params) {
        // Both branches of createRoom end here, and params are sent exactly as they were prepared.
        KaraokeFactory.getInstance().getBusinessFactory().getLiveBusiness().createLiveRoom(params,
                new IBusinessListener<IBaseBusinessResult>() {
                    @Override
                    public void onLoading(Object attachObject) {
                    }

                    @Override
                    public void onLoadComplete(IBaseBusinessResult result, Object attachObject) {
                        if (listener != null) {
                            listener.onCancel();
                            // A successful send calls onCancel and then hideLoading, and
                            // hideLoading is the same call init2 makes.
                            listener.hideLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object attachObject) {
                        if (listener != null) {
                            listener.onCancel();
                            listener.onError(error);
                        }
                    }
                }, null);
    }

    @Override
    public void release() {
        // Clearing the listener makes any reply still pending do nothing.
        listener = null;
    }
}
