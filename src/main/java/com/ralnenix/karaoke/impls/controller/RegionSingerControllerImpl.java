/*
 * Loads the singers of one region and passes the user's pick to the page switcher. init reads the
 * region id from the listener and starts one request; its progress, failure message and singer
 * list go to a separate view callback. setListener must come before init. The view callback is
 * optional, and events that arrive while it is unset are dropped.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetRegionSingerResult;
import com.ralnenix.karaoke.interfaces.controller.IRegionSingerController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IRegionSingerModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

public class RegionSingerControllerImpl implements IRegionSingerController {
    /**
     * Copied from the listener in init; zero until then.
     */
    int regionCode;
    IRegionSingerControllerListener listener;
    RegionSingerViewCallback viewCallback;
    private void loadRegionSingers(String vendor) {
        // The region code comes from init and the other numeric arguments are fixed; vendor,
        // "refresh" when called from init, is passed as the final argument.
        BusinessProvider.getKMusicBusiness().getRegionSingers(regionCode,0
                ,0, 20, new IBusinessListener() {
                    @Override
                    public void onLoading(Object sid) {
                   if (viewCallback!=null)
                       viewCallback.onLoadingStarted();
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error,
                                             Object sid) {
                        // Only the error's message text reaches the view.
                        if (viewCallback != null)
                            viewCallback.onLoadFailed2(error.getErrorMessage());
                    }

                    @Override
                    public void onLoadComplete(Object data, Object sid) {
                        onRegionSingersLoaded(
                                (IGetRegionSingerResult) data, sid);
                    }

                    public void onRegionSingersLoaded(
                            IGetRegionSingerResult result, Object sid) {
                        if (viewCallback != null)
                        viewCallback.onRegionSingersLoaded(result.getSingers(), sid);
                    }
                }, vendor);
    }

    public void setListener(IRegionSingerControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        regionCode=listener.getRegionId();
      loadRegionSingers("refresh");
    }

    public void selectRegionSinger(int singerId, String singerName) {
        // Hands the chosen singer's id and name to the page switcher's replacePageStr; the
        // listener must still be set at this point.
        listener.getPageSwitcher().replacePageStr(singerId, singerName);
    }

    public void setViewCallback(RegionSingerViewCallback viewCallback) {
    this.viewCallback=viewCallback;
    }

    @Override
    public void release() {

    }
    public  interface RegionSingerViewCallback{
        void onLoadingStarted();
        void onLoadFailed2(String msg);
        void onRegionSingersLoaded(ArrayList<IRegionSingerModel> list, Object msid);
    }

}
