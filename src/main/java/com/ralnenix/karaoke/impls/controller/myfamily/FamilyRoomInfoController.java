/*
 * Fetches one family's info from the community business and hands it to the page, showing a
 * loading indicator while the request runs and hiding it on either outcome. init starts the first
 * load, and loadRoomInfo can be called again to refresh. release drops the listener, so answers
 * that arrive later are ignored.
 */
package com.ralnenix.karaoke.impls.controller.myfamily;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetFamilyInfoResult;
import com.ralnenix.karaoke.interfaces.controller.myfamily.IFamilyRoomInfoFragmentController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * A family's profile page: loads the family the listener names (its id comes as getRoomCount).
 */
public class FamilyRoomInfoController implements IFamilyRoomInfoFragmentController {
    private IFamilyRoomInfoFragmentControllerListener listener;

    @Override
    public void setControllerListener(IFamilyRoomInfoFragmentControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        loadRoomInfo();
    }

    @Override
    public void release() {
        listener = null;
    }

    @Override
    public void loadRoomInfo() {
        // Without a listener there is no id to ask for, so no request is made and nothing is
        // shown.
        if (listener == null) {
            return;
        }
        BusinessProvider.getCommunityBusiness().getFamilyInfo(listener.getRoomCount(), new IBusinessListener<IGetFamilyInfoResult>() {
            @Override
            public void onLoading(Object tag) {
                // Each callback checks the listener again because release may have run while the
                // request was in flight.
                if (listener != null)
                    listener.showLoading();
            }

            @Override
            public void onLoadComplete(IGetFamilyInfoResult result, Object tag) {
                if (listener != null) {
                    listener.hideLoading();
                    // Loading is hidden before the family is delivered, so the page never shows
                    // both at once.
                    listener.onRoomInfoLoaded(result.getFamilyInfo());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (listener != null) {
                    listener.hideLoading();
                    listener.showError(error.getErrorMessage());
                }
            }
        }, null);
    }

    /**
     * The page's title bar has no right button, so nothing on it asks for a menu.
     */
    public void openMenu() {
    }
}
