package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

import java.util.ArrayList;

/**
 * Unlike the other controllers here, it does not extend IBaseController.
 */
public interface ISearchRoomDialogController {

    /**
     * The listener both supplies the search type and receives room lists through two separate
     * callbacks.
     */
    interface onSearchCompleteListener {
        int getSearchType();

        void onRoomsFound(ArrayList<ILiveRoomInfoModel> liveSearchList);

        void onRoomsAppended(ArrayList<ILiveRoomInfoModel> liveSearchList);
    }

    interface ISearchRoomDialogControlListener extends ILoadingProvider {
    }

}
