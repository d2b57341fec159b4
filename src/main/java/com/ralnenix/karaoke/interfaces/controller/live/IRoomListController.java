/*
 * Declares a paged room list controller with two listeners. One supplies the page switcher plus
 * loading and login-manager access. The other receives load start, each loaded batch of room
 * models with an untyped extra object, and load errors as plain messages. refresh, loadPage with a
 * page number, and reset drive the loading.
 */
package com.ralnenix.karaoke.interfaces.controller.live;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomModel;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;
import com.ralnenix.karaoke.interfaces.provider.ILoginManagerProvider;

import java.util.ArrayList;

public interface IRoomListController extends IBaseController {
    interface IRoomListControllerListenter extends ILoadingProvider, ILoginManagerProvider{
        IPageSwitcher getPageSwitcher();
    }

    interface roomListControllerListenter  {
        void onLoadStart();

        void onRoomListLoaded(ArrayList<ILiveRoomModel> models, Object object);

        void onLoadError(String message);

    }

    void refresh();

    void loadPage(int nextPage);

    void setListener(IRoomListControllerListenter listener);
    void setLoadListener(roomListControllerListenter listener);

    void reset();

    interface IRoomListControlsListener{

    }
}
