/*
 * Pages through the accompaniment files on the phone 20 at a time via the local-accompany
 * business. Every page that loads is added to songs and also forwarded on its own to the callback.
 * init loads from offset 0 with tag "refresh"; loadAccompanyPage loads from the given offset with
 * tag "more". addSong hands the whole accumulated list, together with the chosen model, to the
 * page switcher.
 */
package com.ralnenix.karaoke.impls.controller.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetLocalAccompanyResult;
import com.ralnenix.karaoke.interfaces.controller.kmusic.ILocalAcommpanyController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * The accompaniment files found on the phone, a page of 20 at a time; a chosen one is sung with
 * the loaded ones as its list.
 */
public class LocalAccompanyController implements ILocalAcommpanyController {
    static final int PAGE_SIZE = 20;

    DataRequestCallBack callBack;
    /**
     * Holds every page that loaded, in arrival order. It is reset only by a successful load whose
     * start is 0, whatever its tag.
     */
    final ArrayList<IMvLibSongModel> songs = new ArrayList<IMvLibSongModel>();

    @Override
    public void setDataRequestCallBack(DataRequestCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void init() {
        load(0, "refresh");
    }

    @Override
    public void loadAccompanyPage(int page) {
        // The value is used directly as the start offset, so the second page starts at 20 only if
        // the caller passes 20.
        load(page, "more");
    }

    void load(final int start, Object tag) {
        BusinessProvider.getLocalAccompanyBusiness().requestLocalAccompanies(start, PAGE_SIZE,
                new IBusinessListener<IGetLocalAccompanyResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(IGetLocalAccompanyResult result, Object tag) {
                        // The list is cleared on the reply rather than on the request, so a
                        // refresh that fails leaves the old list in place.
                        if (start == 0)
                            songs.clear();
                        // A null page adds nothing, but onDataLoaded below still receives that
                        // null.
                        if (result.getAccompanies() != null)
                            songs.addAll(result.getAccompanies());
                        if (callBack != null) {
                            // onRequestSuccess is called before the page itself is delivered.
                            callBack.onRequestSuccess();
                            callBack.onDataLoaded(result.getAccompanies(), tag);
                        }
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        if (callBack != null)
                            callBack.onRequestFailed(error.getErrorMessage());
                    }
                }, tag);
    }

    @Override
    public void addSong(IMvLibSongModel model) {
        // There is no null check here, so call this only while a callback is set.
        callBack.getPageSwitcher().showSongListFlags(songs, model, false, false);
    }

    @Override
    public void release() {
        callBack = null;
    }
}
