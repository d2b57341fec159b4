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

    /**
     * How a search goes: started, failed with the server's message, ended; a screen hears the
     * steps it shows, and the loading calls are the same steps.
     */
    interface ISearchRoomDialogControlListener extends ILoadingProvider {
        void onSearchFailed(String message);

        default void onSearchStart() {
        }

        default void onSearchEnd() {
        }

        default void onSearchDone() {
        }

        default void onSearchEmpty() {
        }

        @Override
        default void showLoading() {
            onSearchStart();
        }

        @Override
        default void showError(String message) {
            onSearchFailed(message);
        }

        @Override
        default void hideLoading() {
            onSearchEnd();
        }
    }

}
