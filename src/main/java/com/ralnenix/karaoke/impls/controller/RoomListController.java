/*
 * Loads pages of activity rooms from the community business and reports them to a load listener.
 * In reset it either enters a live room for a logged-in user and opens one of two live pages, or
 * opens a different page when no one is logged in. Refresh and init both request page 0 tagged
 * "refresh", while loadPage requests the given page tagged "loadMore". The two listeners are set
 * separately: roomListener handles list loading, and listener handles reset's page switching and
 * errors.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.impls.business.live.model.LiveEnterRoomResult;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetActivityRoomListResult;
import com.ralnenix.karaoke.interfaces.controller.live.IRoomListController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

public class RoomListController implements IRoomListController {
    IRoomListControllerListenter listener;
    /**
     * Only onLoadComplete checks this for null; onLoading and onLoadFailed assume it has been set.
     */
    public roomListControllerListenter roomListener;

    @Override
    public void refresh() {
        loadRooms("refresh", 0);
    }

    @Override
    public void loadPage(int page) {
        loadRooms("loadMore", page);
    }

    @Override
    public void setListener(IRoomListControllerListenter listener) {
        this.listener = listener;
    }

    @Override
    public void setLoadListener(roomListControllerListenter listener) {
        roomListener = listener;
    }

    /**
     * The page size is fixed at 20, and the tag is sent as the request tag.
     */
    public void loadRooms(String tag, final int page) {
        IBusinessListener<IGetActivityRoomListResult> iBusinessListener = new IBusinessListener<IGetActivityRoomListResult>() {

            @Override
            public void onLoading(Object obj) {

                roomListener.onLoadStart();
            }

            @Override
            public void onLoadFailed(IDataSourceError e, Object obj) {
                roomListener.onLoadError(e.getErrorMessage());
            }

            @Override
            public void onLoadComplete(IGetActivityRoomListResult iGetActivityRoomListResult, Object obj) {
                if (roomListener != null) {
                    roomListener.onRoomListLoaded(iGetActivityRoomListResult.getRooms(), obj);
                }
            }
        };
        BusinessProvider.getCommunityBusiness().getActivityRoomList(page, 20, iBusinessListener, tag);
    }

    @Override
    public void init() {
        loadRooms("refresh", 0);
    }

    @Override
    public void release() {

    }

    @Override
    public void reset() {

        // When no one is logged in, the page switcher shows its success page and no request is
        // sent.
        if (LoginManager.getInstance().isLoggedIn()) {
            IBusinessListener<LiveEnterRoomResult> businessListener = new IBusinessListener<LiveEnterRoomResult>() {
                @Override
                public void onLoading(Object obj) {
                }

                // Failures are shown as a message by the page listener.
                @Override
                public void onLoadFailed(IDataSourceError e, Object obj) {
                    listener.showError(e.getErrorMessage());
                }

                @Override
                public void onLoadComplete(LiveEnterRoomResult iLiveEnterRoomResult, Object obj) {

                    // The room id, name and number are read from the model of the enter-room
                    // result and passed to whichever page opens.
                    int roomId = iLiveEnterRoomResult.getModel().getRoomId();
                    String name = iLiveEnterRoomResult.getModel().getName();
                    int number = iLiveEnterRoomResult.getModel().getNumber();
                    //第一次进直播
                    if (iLiveEnterRoomResult.getModel().getIsFirst() == 1) {
                        // An isFirst of 1 selects this page; any other value falls through to the
                        // else branch.
                        listener.getPageSwitcher().showPageIdStrInt2(roomId, name, number);

                    } else {
                        // Every value other than 1 opens this page with the fixed extra arguments
                        // false, -1 and -1.
                        listener.getPageSwitcher().showPageWithNameFlags(roomId, name, number, false, -1, -1);

                    }

                }
            };

            BusinessProvider.getCommunityBusiness().enterLiveRoom(businessListener, "");
        } else {
            listener.getPageSwitcher().showSuccessPage();
        }
    }
}
