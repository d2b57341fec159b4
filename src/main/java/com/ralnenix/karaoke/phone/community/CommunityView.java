/*
 * Receives results from ForwardProduPresenter: its requests deliver tagged works lists, result
 * texts, upload JSON, failure messages and song pairs here. loadWorks is the only request that
 * brackets its call with showLoading and hideLoading.
 */
package com.ralnenix.karaoke.phone.community;

import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;

import java.util.ArrayList;

/**
 * 推荐出去的接口--跟前端界面交互类
 */
public interface CommunityView {

    void showWorksList(ArrayList<IWorksListModel> list, String tag);

    void appendWorksList(ArrayList<IWorksListModel> list, String tag);

    void onWorkDetailLoaded(String detail);

    void onWorkPraised(String text);

    void onAlbumImageUploaded(String url);

    void onCommentSubmitted(String text);

    void showWorkActionMessage(String text);

    void onUserHomePageFailed(String message);

    void onWorksListFailed(String message);

    void showResult(boolean success, String tip);

    /**
     * Called by downloadSong when the song is already fully downloaded as audio or as normal.
     */
    void onComplete();

    void showLoading();

    void hideLoading();

    void onSongReady(IMvLibSongModel song);

    void onSongsChanged(IMvLibSongModel previous, IMvLibSongModel current);
}
