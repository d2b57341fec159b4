package com.ralnenix.karaoke.impls.controller.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetAcquireColumnResult;
import com.ralnenix.karaoke.interfaces.controller.kmusic.ISongOperationController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * Loads the songs of one column (a category, a chart or a singer) page by page. The column is the
 * id the page reports through getSongPosition; each page comes back with the tag it was asked
 * with, so the page knows whether to add it or to start over.
 */
public class SongListController implements ISongOperationController {

    private static final int PAGE_SIZE = 20;

    public interface SongListListener {
        void onLoadStart();

        void onLoadSuccess(ArrayList<IMvLibSongModel> songs, Object tag);

        void onLoadError(String message);
    }

    private ISongOperationControllerListener listener;
    private SongListListener songListListener;

    public void setListener(ISongOperationControllerListener listener) {
        this.listener = listener;
    }

    public void setSongListListener(SongListListener songListListener) {
        this.songListListener = songListListener;
    }

    /**
     * The first page.
     */
    @Override
    public void init() {
        loadSongs("load", 0);
    }

    @Override
    public void release() {
        songListListener = null;
    }

    public void loadSongs(String tag, int start) {
        if (songListListener != null) {
            songListListener.onLoadStart();
        }
        BusinessProvider.getKMusicBusiness().getAcquireColumn(listener.getSongPosition(), 0, start, PAGE_SIZE,
                new IBusinessListener<IGetAcquireColumnResult>() {
                    @Override
                    public void onLoading(Object attachObject) {
                    }

                    @Override
                    public void onLoadComplete(IGetAcquireColumnResult result, Object attachObject) {
                        if (songListListener != null) {
                            ArrayList<IMvLibSongModel> songs = result.getSongs();
                            songListListener.onLoadSuccess(songs == null ? new ArrayList<IMvLibSongModel>() : songs,
                                    attachObject);
                        }
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object attachObject) {
                        if (songListListener != null) {
                            songListListener.onLoadError(error == null ? "" : error.getErrorMessage());
                        }
                    }
                }, tag);
    }

    /**
     * The songs of the singer of a row.
     */
    public void openSingerSongs(int singerId, String singerName) {
        listener.getPageSwitcher().popPageStrPair(singerId, singerName, "");
    }
}
