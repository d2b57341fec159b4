/*
 * Declares a controller that loads and edits live room info through three separate listeners. The
 * main listener supplies the room type and page switcher and receives the loaded room model,
 * errors, messages and change notices. The update listener follows updateRoomInfo from start to
 * success or error. The image listener follows an image upload from start to a stored url or
 * failure.
 */
package com.ralnenix.karaoke.interfaces.controller.live;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;

public interface IRoomInfoController extends IBaseController {
    interface IRoomInfoControllerListener{
        int getRoomType();
        void onRoomInfoLoaded(ILiveRoomInfoModel model);
        void onError(IDataSourceError error);

        void showMessage(String message);
        IPageSwitcher getPageSwitcher();

        void onRoomInfoChanged();
    }

    interface IUpdataListener{
        void onUpdateStart();

        /**
         * Receives both an error object and a message, while onUpdateSuccess gets only a message.
         */
        void onUpdateError(IDataSourceError errCode, String message);

        void onUpdateSuccess(String message);
    }
    /**
     * Sends the secrecy type, the managers as one string of ids, the notice text and a head icon
     * path in a single call.
     */
    void updateRoomInfo(int secretType, String manageIds, String notice, String headIconPath);

    void load();

    void setListener(IRoomInfoControllerListener listener);
    void setImgUpdateListener(IUpdataImgListener imgUpdateListener);


    void setUpdateListener(IUpdataListener listener);

    //url  参数
    void uploadData(String url, IJson inviteJson,int type);

    interface IUpdataImgListener{
        void onImgUploadStart();

        /**
         * 上传图片成功
         * @param url   图片存储地址
         */
        void onImgUploaded( String url);

        void onImgUploadFailed( String message);
    }
}
