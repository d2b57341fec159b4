/*
 * Declares the controller behind the chosen-songs list: it loads, refreshes and clears the list,
 * reports loaded songs and their count to one listener, and reports song download progress to a
 * second listener.
 */
package com.ralnenix.karaoke.interfaces.controller.kmusic;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

/**
 * 已选歌曲
 */
public interface IAlreadyChooseSongFragmentController extends IBaseController {

    void setListener(IAlreadyChooseSongFragmentControllerListener listener);

    void selectSong(int position,String songId);

    void setDownLoadListener(IDownLoadListener listener);

    void clearList();
    /**
     * 刷新已选列表
     */
    void refreshList();

    public interface IDownLoadListener{
        /**
         * Start, success and failure are separate callbacks, so each download outcome can be
         * handled on its own.
         */
        void onDownloadStart();
        void onDownloadSuccess();
        void onDownloadFailed();
    }

    public interface IAlreadyChooseSongFragmentControllerListener{
        IPageSwitcher getPageSwitcher();
        /**
         * The count is passed as a String alongside the song list.
         */
        void onSongsLoaded(ArrayList<IMvLibSongModel> songs, String count);
    }
}
