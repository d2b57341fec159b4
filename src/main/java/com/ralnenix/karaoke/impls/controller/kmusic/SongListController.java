package com.ralnenix.karaoke.impls.controller.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetAcquireColumnResult;
import com.ralnenix.karaoke.interfaces.controller.kmusic.ISongOperationController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * Loads the songs of one category (a singer, a column or a K-song tab), whose id the listener
 * gives as the song position, a page of 20 at a time. Each page reaches the song list listener
 * with the tag it was asked with.
 */
public class SongListController implements ISongOperationController {
    static final int PAGE_SIZE = 20;

    ISongOperationControllerListener listener;
    SongListListener songListListener;

    public interface SongListListener {
        void onLoadStart();

        void onLoadSuccess(ArrayList<IMvLibSongModel> songs, Object tag);

        void onLoadFailed(String message);
    }

    public void setListener(ISongOperationControllerListener listener) {
        this.listener = listener;
    }

    public void setSongListListener(SongListListener songListListener) {
        this.songListListener = songListListener;
    }

    @Override
    public void init() {
        loadSongs("load", 0);
    }

    /**
     * A page of the category's songs from start.
     */
    public void loadSongs(Object tag, int start) {
        BusinessProvider.getKMusicBusiness().getAcquireColumn(listener.getSongPosition(), 0, start, PAGE_SIZE,
                new IBusinessListener<IGetAcquireColumnResult>() {
                    @Override
                    public void onLoading(Object tag) {
                        if (songListListener != null)
                            songListListener.onLoadStart();
                    }

                    @Override
                    public void onLoadComplete(IGetAcquireColumnResult result, Object tag) {
                        if (songListListener != null)
                            songListListener.onLoadSuccess(result.getSongs(), tag);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        if (songListListener != null)
                            songListListener.onLoadFailed(error.getErrorMessage());
                    }
                }, tag);
    }

    /**
     * Opens the songs of the singer of a listed song.
     */
    public void openSingerSongs(int singerId, String singerName) {
        listener.getPageSwitcher().popPageStrPair(singerId, singerName, "");
    }

    @Override
    public void release() {
        songListListener = null;
    }
}
