/*
 * Declares view callbacks for showing or appending tagged works lists, for messages at six levels
 * plus a plain message and a flagged result, for the completion and hidden-loading states, for one
 * song or a pair of songs, and for a refresh.
 */
package com.ralnenix.karaoke.phone.community;

import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;

import java.util.ArrayList;

public interface CommunityWorksView {

    void showWorksList(ArrayList<IWorksListModel> list, String tag);

    void appendWorksList(ArrayList<IWorksListModel> list, String tag);

    void showFailMessage(String mess);

    void showErrorMessage(String mess);

    void showWarningMessage(String mess);

    void showInfoMessage(String mess);

    void showSuccessMessage(String mess);

    void showNoticeMessage(String mess);

    void showMessage(String tip);

    void showResult(boolean success, String tip);

    void onComplete();

    void hideLoading();

    void onSongReady(IMvLibSongModel song);

    void onSongsChanged(IMvLibSongModel previous, IMvLibSongModel current);

    void onRefresh3();
}
