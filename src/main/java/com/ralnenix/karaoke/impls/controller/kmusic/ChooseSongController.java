/*
 * Loads the K-song home's category blocks once in init and hands them to the listener, and
 * forwards a tap on a category or on the chorus entry to the page switcher. The loading indicator
 * stays up from the request until its answer. release drops the listener, so an answer arriving
 * afterwards is ignored.
 */
package com.ralnenix.karaoke.impls.controller.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetKMusicChooseSongResult;
import com.ralnenix.karaoke.interfaces.controller.kmusic.IChooseSongFragmentController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * The K-song home: loads its blocks of categories (the page then loads the songs of its two
 * tabs), and opens the singers of a category and the chorus page.
 */
public class ChooseSongController implements IChooseSongFragmentController {

    private IChooseSongFragmentControllerListener listener;

    @Override
    public void setListener(IChooseSongFragmentControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        // Loading is shown before the request so that the hideLoading in either callback pairs
        // with it.
        listener.showLoading();
        BusinessProvider.getKMusicBusiness().getKMusicChooseSong(0, new IBusinessListener<IGetKMusicChooseSongResult>() {
            @Override
            public void onLoading(Object attachObject) {
            }

            @Override
            public void onLoadComplete(IGetKMusicChooseSongResult result, Object attachObject) {
                // The listener is null here when release ran while the request was in flight.
                if (listener != null) {
                    listener.hideLoading();
                    listener.onSimpleSongsLoaded(result.getChooseSongs());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object attachObject) {
                if (listener != null) {
                    listener.hideLoading();
                    // A null error still ends the loading and shows an empty message.
                    listener.showError(error == null ? "" : error.getErrorMessage());
                }
            }
        }, null);
    }

    @Override
    public void release() {
        listener = null;
    }

    /**
     * The singers of a category.
     */
    @Override
    public void loadPage(int categoryId) {
        listener.getPageSwitcher().suspendPageAt(categoryId);
    }

    /**
     * The chorus page.
     */
    @Override
    public void refreshSongs() {
        listener.getPageSwitcher().showHelpPage();
    }
}
