/*
 * Declares a room-creation flow. The screen sets a listener and calls init2 and createRoom with
 * request parameters and a check flag. The controller reports back through that listener with
 * loading show and hide, toasts, onRoomCreated carrying the room model, and onSuccess, onCancel or
 * onError.
 */
package com.ralnenix.karaoke.interfaces.controller.live;

import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;

public interface IRoomCreateActivityController extends IBaseController {
    interface IRoomCreateActivityListener{
        void onSuccess();

        void onCancel();

        void onError(IDataSourceError error);

        void showToast(String message);

        void showLoading();

        void hideLoading();

        IPageSwitcher getPageSwitcher();
        void onRoomCreated(ILiveRoomInfoModel model);
        /**
         * The controller asks the listener for the room type instead of taking it as a createRoom
         * argument.
         */
        int getRoomType();
    }


    void init2();

    void createRoom(RequestParams params, boolean check);

    void setListener(IRoomCreateActivityListener listener);
}
