/*
 * Declares callbacks for showing or appending tagged lists of works, for messages at six named
 * levels, a plain tip and a text with a success flag, for the empty, done and refresh states, and
 * for changes to one song or a pair of songs.
 */
package com.ralnenix.karaoke.phone.community;

import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;

import java.util.ArrayList;

/**
 * 推荐出去的接口--跟前端界面交互类
 */
public interface CommunityCallback {

    void showWorks(final ArrayList<IWorksListModel> list, String tag);

    void appendWorks(final ArrayList<IWorksListModel> list, String tag);

    void showFailure(String title);

    void showError(String title);

    void showWarning(String title);

    void showInfo(String title);

    void showSuccess(String title);

    void showNotice(String title);

    void showTip(String tip);

    void showStatus(boolean success, String tip);

    void onEmpty();

    void onDone();

    void onRefresh2();

    void onSongUpdated(IMvLibSongModel song);

    void onSongsSwapped(IMvLibSongModel previous, IMvLibSongModel current);
}
