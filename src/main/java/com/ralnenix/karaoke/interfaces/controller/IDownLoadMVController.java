package com.ralnenix.karaoke.interfaces.controller;

import android.content.Context;

import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

public interface IDownLoadMVController extends IBaseController {

    interface IDownLoadMVListener {
        IPageSwitcher getPageSwitcher();

        void setDownloadListener(IDownLoadListener listener);

        void setDownedListener(IDownedListener listener);

        void downloadSong(IMvLibSongModel song);

        void deleteSong(IMvLibSongModel song);

        void shareSong(IMvLibSongModel song);

        /**
         * Takes its own IAudioDoneListener on each call, unlike the download listeners that are
         * registered once through the two setters above. playLive and playNoDownload likewise take
         * a listener per call.
         */
        void downloadAudio(IMvLibSongModel song, IAudioDoneListener listener);

        void playLive(IMvLibSongModel song, ILiveNoDownLoadListener listener);

        void playNoDownload(IMvLibSongModel song, INoDownLoadListener listener);

        Context getContext();

        void showMessage(String message);
    }

    /**
     * Takes the full list plus a single song and a showMenu flag.
     */
    void setSongList(ArrayList<IMvLibSongModel> songlist, IMvLibSongModel song, boolean showMenu);

    void bindRecyclerView(RecycleViewWithData songList);


    interface IDownLoadListener {
        void onDownload();
    }


    interface ILiveNoDownLoadListener {
        void onLivePlay();

        int getLiveStatus();

        void onLiveCancel();

    }


    interface IAudioDoneListener {

        void onAudioFinished();


        void onAudioCancelled();

        void onAudioReady();

        int getAudioStatus();
    }

    interface IDownedListener {

        int getDownloadStatus();

        void onPlay();

        void onDelete();
    }


    interface INoDownLoadListener {
        int getNoDownloadStatus();

        void onCancelWithoutDownload();

        void onPlayWithoutDownload();
    }


    interface INoDownLoadCopyrightListener {
    }
}
