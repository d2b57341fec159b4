/*
 * Declares the chorus search dialog controller: after setListener, callers search chorus songs by
 * keyword with a start offset and page size, and select or remove a chorus song. The listener
 * hears search start and stop, results, messages, empty data, selection, shelf-state changes and
 * failed song operations with the error and the affected song.
 */
package com.ralnenix.karaoke.interfaces.controller.kmusic;

import com.ralnenix.karaoke.interfaces.business.kmusic.IGetChorusSongsListResult;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.ISongShelfStateModel;

public interface ISearchChorusDialogController extends IBaseController{
    public static interface ISearchChorusDialogControllerListener {

        void onSearchStart();

        void onSearchStop();

        /**
         * Two message callbacks exist, onMessage and onMessage2, so an implementer must handle
         * both.
         */
        void onMessage2(String message);

        void onChorusSearchResult(IGetChorusSongsListResult result);

        public void onMessage(String message);

        public IPageSwitcher getPageSwitcher();

        public void onChorusSongsLoaded(IGetChorusSongsListResult result);

        void onSongSelected(IMvLibSongModel songModel);

        void onShelfStateChanged(ISongShelfStateModel result, IMvLibSongModel songModel);

        void onSongOperationFailed(IDataSourceError failedResult, IMvLibSongModel songModel);

        void onDataEmpty();

    }

    public void setListener(ISearchChorusDialogControllerListener listener);
    public void searchChorusSongs(String keyword, int start, int size, String resultFrom);
    public void selectChorusSong(IMvLibSongModel model);
    public void removeChorusSong(IMvLibSongModel model);


}
