/*
 * Runs chorus searches through the k-music business and sends each reply to the dialog listener,
 * choosing the callback by resultFrom. It also asks the UGC business for a song's shelf state.
 * Every search reply, success or failure, ends with onSearchStop, pairing the onSearchStart sent
 * from onLoading. The reply callbacks check for a null listener, but selectChorusSong and
 * removeChorusSong call it directly, so they need a listener to be set.
 */
package com.ralnenix.karaoke.impls.controller.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetChorusSongsListResult;
import com.ralnenix.karaoke.interfaces.business.ugc.ISongShelfStateResult;
import com.ralnenix.karaoke.interfaces.controller.kmusic.ISearchChorusDialogController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * Chorus search for the chorus search dialog. A "refresh" search gives its first page through
 * onChorusSongsLoaded, a further page through onChorusSearchResult. A song taken from the list
 * first has its shelf state checked; the dialog then selects it for download.
 */
public class SearchChorusDialogController implements ISearchChorusDialogController {

    ISearchChorusDialogControllerListener listener;

    @Override
    public void setListener(ISearchChorusDialogControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
    }

    @Override
    public void searchChorusSongs(String keyword, int start, int size, final String resultFrom) {
        BusinessProvider.getKMusicBusiness().searchChorusSongs(keyword, start, size,
                new IBusinessListener<IGetChorusSongsListResult>() {
                    @Override
                    public void onLoading(Object tag) {
                        if (listener != null)
                            listener.onSearchStart();
                    }

                    @Override
                    public void onLoadComplete(IGetChorusSongsListResult result, Object tag) {
                        if (listener == null)
                            return;
                        // Routing uses the captured resultFrom, not the tag handed back. Only the
                        // exact string "refresh" takes the first branch, so null or any other
                        // value goes to onChorusSearchResult.
                        if ("refresh".equals(resultFrom))
                            listener.onChorusSongsLoaded(result);
                        else
                            listener.onChorusSearchResult(result);
                        // onSearchStop is sent after the result, so the listener holds the data
                        // before it is told the search stopped.
                        listener.onSearchStop();
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        if (listener == null)
                            return;
                        // The error text comes before onSearchStop, in the same order as on
                        // success.
                        listener.onMessage(error.getErrorMessage());
                        listener.onSearchStop();
                    }
                }, resultFrom);
    }

    @Override
    public void selectChorusSong(IMvLibSongModel model) {
        // The model is passed straight through, and no request is made.
        listener.onSongSelected(model);
    }

    /**
     * Takes the song from the list: its shelf state is asked for, and the dialog decides on it.
     */
    @Override
    public void removeChorusSong(final IMvLibSongModel model) {
        // onDataEmpty fires at once, before the shelf-state request is even sent, so the dialog
        // hears it before any state arrives.
        listener.onDataEmpty();
        BusinessProvider.getMoreUgcBusiness().getSongShelfState(model.getId(),
                new IBusinessListener<ISongShelfStateResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(ISongShelfStateResult result, Object tag) {
                        // The captured model travels with the reply, so each state is matched to
                        // the song it was asked about.
                        if (listener != null)
                            listener.onShelfStateChanged(result.getShelfState(), model);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        // The whole error object, not just its message, goes back together with
                        // the model.
                        if (listener != null)
                            listener.onSongOperationFailed(error, model);
                    }
                }, "shelf");
    }

    @Override
    public void release() {
        listener = null;
    }
}
