/*
 * Declares how a song library screen hands MV downloads and playback to its host. The controller
 * is given a RecyclerViewWithData and an IDownLoadMVListener, then asked to download one song or a
 * song together with a list; the host in turn receives a separate callback object for each mode:
 * finished downloads, audio-only play, live play and play without download.
 */
package com.ralnenix.karaoke.interfaces.controller.mvlib;

import android.content.Context;

import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

public interface IDownLoadMVController extends IBaseController {

    void setRecyclerView(RecyclerViewWithData customRecyclerView);

    void setDownLoadMVListener(IDownLoadMVListener dLlistener);

    void downloadSong(final IMvLibSongModel song, boolean isFromRank);

    /**
     * Takes the whole list alongside the chosen song; isFromRank has the same meaning as in
     * downloadSong.
     */
    void downloadSongList(ArrayList<IMvLibSongModel> songList, IMvLibSongModel song, boolean isFromRank);

    interface IDownLoadMVListener {

        void setDownloadListener(IDownLoadListener iDownLoadListener);

        void showSongDetail(IMvLibSongModel song);

        /**
         * Each play method takes its own callback object, so the host reports that mode's events
         * back through it.
         */
        void playSongAudio(IMvLibSongModel song, IAudioDoneListener audioListener);

        void playLiveSong(IMvLibSongModel song, ILiveNoDownLoadListener liveListener);

        void playWithoutDownload(IMvLibSongModel song, INoDownLoadListener noDownLoadListener);

        void showToast(String msg);

        IPageSwitcher getPageSwitcher();

        void onSongSelected(IMvLibSongModel song);

        Context getHostContext();

        void onSongRemoved(IMvLibSongModel song);
    }

    interface IDownLoadListener {
        void onDownloadFinished();
    }

    interface INoDownLoadListener {

        void onPlayStart();

        void onPlayPause();

        void onPlayStop();

        void onPlayEnd();

        int getPlayPosition();
    }

    interface ILiveNoDownLoadListener {

        void onLiveStart();

        void onLiveStop();

        int getLiveState();
    }

    interface IAudioDoneListener {

        void onAudioDownloaded();

        void onAudioError();

        int getRetryCount();
    }

    interface IDownedListener {
    }
}
