/*
 * Loads and updates live room information through the live business and uploads a room image
 * through the upload business. It reports to three listeners: the room info listener gets data,
 * messages and errors, the update listener gets update progress, and the image listener gets
 * upload progress. A finished upload chains into updateRoomInfo with the returned URL and uses
 * "image" as the tag, which the update callback checks so it can notify the image listener as
 * well. init loads room info keyed by the listener's room type, and release cancels whichever
 * businesses have been fetched.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.business.upimage.UpImageResult;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.live.ILiveBusiness;
import com.ralnenix.karaoke.interfaces.business.live.ILiveGetRoomInfoResult;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadBusiness;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadFileResult;
import com.ralnenix.karaoke.interfaces.controller.live.IRoomInfoController;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;

import java.io.File;
import java.util.HashMap;

public class RoomInfoController implements IRoomInfoController {
    /**
     * Every use of this listener is null-checked. updateListener is used without checks, and
     * updateImgListener is checked only in the update completion.
     */
    public IRoomInfoControllerListener roomInfoListener;
    IUpdataListener updateListener;
    /**
     * Fetched again from the factory on each load or update, so release cancels the most recently
     * fetched instance.
     */
    ILiveBusiness liveBusiness;
    IUploadBusiness uploadBusiness;
    IUpdataImgListener updateImgListener;

    @Override
    public void load() {

        if (roomInfoListener != null) {
            // Only switches to the profile page; no data is loaded here.
            roomInfoListener.getPageSwitcher().showProfilePage();
        }

    }

    public void loadRoomInfo(int roomid) {
        liveBusiness = KaraokeFactory.getInstance().getBusinessFactory().getLiveBusiness();
        IBusinessListener<ILiveGetRoomInfoResult> iBusinessListener = new IBusinessListener<ILiveGetRoomInfoResult>() {

            @Override
            public void onLoadComplete(ILiveGetRoomInfoResult iLiveGetRoomInfoResult, Object object) {
                if (roomInfoListener != null) {
                    roomInfoListener.onRoomInfoLoaded(iLiveGetRoomInfoResult.getLiveRoomInfoModel());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError e, Object obj) {
                if (roomInfoListener != null) {
                    roomInfoListener.onError(e);
                }

            }

            @Override
            public void onLoading(Object obj) {
                if (roomInfoListener != null) {
                    // The loading callback is forwarded as onRoomInfoChanged.
                    roomInfoListener.onRoomInfoChanged();
                }
            }
        };

        liveBusiness.getRoomInfo(roomid, iBusinessListener, "");
    }

    @Override
    public void updateRoomInfo(int roomtype, String roomname, String roomdescription, String userid) {

        liveBusiness = KaraokeFactory.getInstance().getBusinessFactory().getLiveBusiness();
        IBusinessListener<IJson> iBusinessListener = new IBusinessListener<IJson>() {

            @Override
            public void onLoading(Object obj) {
                updateListener.onUpdateStart();
            }

            @Override
            public void onLoadFailed(IDataSourceError e, Object obj) {
                // A network error shows the localized no-network string, and any other error shows
                // the source's message. Either way the update listener receives obj.toString(),
                // which throws if obj is null.
                if (e.getErrorType() == DataSourceErrorType.network_error) {
                    if (roomInfoListener != null) {
                        roomInfoListener.showMessage(ResourceUtil.getString(R.string.ty_noNetError));
                    }
                } else {
                    if (roomInfoListener != null) {
                        roomInfoListener.showMessage(e.getErrorMessage());
                    }
                }
                updateListener.onUpdateError(e, obj.toString());

            }

            @Override
            public void onLoadComplete(IJson iJson, Object obj) {

                // An update whose tag is "image", as the upload chain sends, also notifies the
                // image listener. In that chain onImgUploaded is called a second time after the
                // call made by the upload callback.
                if (updateImgListener != null && "image".equals(userid)) {
                    updateImgListener.onImgUploaded(obj.toString());
                }
                updateListener.onUpdateSuccess(obj.toString());
            }
        };


        // userid takes the request-tag position of updateRoom. The completion callback compares
        // that same captured value with "image".
        liveBusiness.updateRoom(roomtype, roomname, roomdescription, iBusinessListener, userid);
    }

    @Override
    public void setListener(IRoomInfoControllerListener listener) {
        if (listener != null) {
            roomInfoListener = listener;
        }
    }

    @Override
    public void setImgUpdateListener(IUpdataImgListener listener) {
        updateImgListener = listener;
    }

    @Override
    public void setUpdateListener(IUpdataListener listener) {
        updateListener = listener;
    }

    @Override
    public void uploadData(String url, IJson iJson, int i1) {

        // Builds the upload fields: the file name is the last segment of the path, and the upload
        // type and image type are fixed values.
        File file = new File(url);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("m_fileName", file.getName());
        map.put("uType", "image");
        map.put("imagetype", "activity_img");

        uploadBusiness = KaraokeFactory.getInstance().getBusinessFactory().getUploadBusiness();

        // The start is reported here and again from onLoading, so the image listener can receive
        // onImgUploadStart twice.
        updateImgListener.onImgUploadStart();
        uploadBusiness.upload(map, file, new IBusinessListener<IUploadFileResult>() {
            @Override
            public void onLoadComplete(IUploadFileResult result, Object obj) {
                updateImgListener.onImgUploaded(obj.toString());
                UpImageResult upImageResult = new UpImageResult();
                // The image URL is parsed from the upload response's JSON and stored into the
                // caller's iJson under "image" before the room update is sent.
                upImageResult.parseJson(result.getJson());
                String image = upImageResult.getImgUrl();

                iJson.put("image", image);

                // 上传成功后直接更新房间图片
                if (roomInfoListener != null) {
                    // The room type comes from the listener, "image" fills the room-name slot, the
                    // URL fills the description slot, and "image" fills the tag slot that the
                    // update callback checks.
                    updateRoomInfo(roomInfoListener.getRoomType(), "image", image, "image");
                }

            }

            @Override
            public void onLoadFailed(IDataSourceError e, Object obj) {
                updateImgListener.onImgUploadFailed(obj.toString());
                // A failed upload is also reported to the update listener with "image" as the
                // detail, and a localized failure message is shown.
                updateListener.onUpdateError(e, "image");

                if (roomInfoListener != null) {
                    roomInfoListener.showMessage(ResourceUtil.getString(R.string.image_upload_failed));
                }
            }

            @Override
            public void onLoading(Object obj) {
                updateImgListener.onImgUploadStart();
            }
        }, "");
    }


    @Override
    public void init() {
        if (roomInfoListener != null) {
            int roomType = roomInfoListener.getRoomType();
            // The listener's room type is what is sent as the room id.
            loadRoomInfo(roomType);
        }
    }

    @Override
    public void release() {
        // Each business is fetched only when it is first used, so the null checks let release run
        // before any request was made.
        if (liveBusiness != null) {
            liveBusiness.cancel();
        }

        if (uploadBusiness != null) {
            uploadBusiness.cancel();
        }

    }
}
