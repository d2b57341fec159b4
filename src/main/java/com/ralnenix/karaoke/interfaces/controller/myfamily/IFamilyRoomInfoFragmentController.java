/*
 * Declares a fragment controller that loads a family's room information; its listener, also a
 * loading provider, receives the result as an IFamilyAllInfoModel, supplies page switching and
 * reports a room count.
 */
package com.ralnenix.karaoke.interfaces.controller.myfamily;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface IFamilyRoomInfoFragmentController extends IBaseController {

    public interface IFamilyRoomInfoFragmentControllerListener extends ILoadingProvider {

        void onRoomInfoLoaded(IFamilyAllInfoModel model);

        IPageSwitcher getPageSwitcher();

        int getRoomCount();
    }

    void setControllerListener(IFamilyRoomInfoFragmentControllerListener listener);

    void loadRoomInfo();
}
