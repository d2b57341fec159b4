/*
 * Searches rooms by a room id string through the live business. Results go to a complete listener,
 * appended for "loadMore" searches and used as a fresh list otherwise, while start and failure go
 * to a control listener. Both listeners must be set before searchRoom2 is called, since no
 * callback checks them for null.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.live.IGetRoomResult;
import com.ralnenix.karaoke.interfaces.controller.ISearchRoomDialogController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

public class SearchRoomDialogController implements ISearchRoomDialogController {
    ISearchRoomDialogController.ISearchRoomDialogControlListener controlListener;
    onSearchCompleteListener completeListener;

    public void setControlListener(ISearchRoomDialogControlListener listener) {
        controlListener = listener;
    }

    public void setCompleteListener(onSearchCompleteListener listener) {
        completeListener = listener;
    }


    public void searchRoom2(final String roomid, final String searchType) {

        // Any search type other than "loadMore" requests page 0; for example "refresh" sends 0.
        int currentPage = 0;


        // searchType must not be null. For "loadMore", the page number comes from
        // completeListener.getSearchType().
        if (searchType.equals("loadMore")) {
            currentPage = completeListener.getSearchType();
        }

        IBusinessListener<IGetRoomResult> iBusinessListener = new IBusinessListener<IGetRoomResult>() {

            @Override
            public void onLoading(Object obj) {
                controlListener.onSearchStart();
            }

            @Override
            public void onLoadFailed(IDataSourceError e, Object obj) {
                controlListener.onSearchFailed(e.getErrorMessage());
            }

            @Override
            public void onLoadComplete(IGetRoomResult iGetRoomResult, Object obj) {

                if (searchType.equals("loadMore")) {
                    completeListener.onRoomsAppended(iGetRoomResult.getList());
                } else {
                    completeListener.onRoomsFound(iGetRoomResult.getList());
                }
            }
        };
        // The page size is fixed at 20, and searchType also serves as the request tag.
        BusinessProvider.getLiveBusiness().searchRoom(roomid, currentPage, 20, iBusinessListener, searchType);
    }
}
