/*
 * Loads the singers of one region for a view and returns the user's pick to the page switcher
 * through popPageStrPair. init reads the region id from the listener and fires one request. Its
 * loading, failure and result events go to an optional view callback, and events that arrive while
 * no callback is set are lost. setListener is required before init and before a singer is
 * selected.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetRegionSingerResult;
import com.ralnenix.karaoke.interfaces.controller.IRegionSingerController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IRegionSingerModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

public class RegionSingerExtControllerImpl implements IRegionSingerController {
    /**
     * Set from the listener in init and used by the singer request; zero before init runs.
     */
    int regionCode;
    IRegionSingerControllerListener listener;
    RegionSingerExtViewCallback viewCallback;
    private void loadRegionSingers(String vendor) {
        // Apart from the region code the numeric arguments are constants, and vendor, "refresh"
        // when called from init, is passed through as the final argument.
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
                        // The view receives only the message text, through onLoadFailed3.
                        if (viewCallback != null)
                            viewCallback.onLoadFailed3(error.getErrorMessage());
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

    public void selectRegionSingerExt(int singerId, String singerName) {


        // Passes the id and name, with an empty string as the third value, to popPageStrPair.
        listener.getPageSwitcher().popPageStrPair(singerId, singerName,"");

    }

    public void setViewCallback(RegionSingerExtViewCallback viewCallback) {
    this.viewCallback=viewCallback;
    }

    @Override
    public void release() {

    }
    public  interface RegionSingerExtViewCallback{
        void onLoadingStarted();
        void onLoadFailed3(String msg);
        void onRegionSingersLoaded(ArrayList<IRegionSingerModel> list, Object msid);
    }

}
