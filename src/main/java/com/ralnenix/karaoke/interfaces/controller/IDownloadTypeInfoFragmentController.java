/*
 * Contract for a fragment that loads the download type named by the listener's getTypeId. It shows
 * the results as songs, community works or works, and each show method receives a list along with
 * a json string.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

import java.util.ArrayList;

public interface IDownloadTypeInfoFragmentController extends IBaseController {
    interface IDownloadTypeInfoFragmentControllerListener extends ILoadingProvider {
        IPageSwitcher getPageSwitcher();

        int getTypeId();

        void showError(String error);

        /**
         * A message to the user that is no error, e.g. that a work is downloading already.
         */
        void showToast(String message);

        void showSongs(ArrayList<IMvLibSongModel> data, String json);

        void showCommunityWorks(ArrayList<ICommunityUgcModel> data, String json);

        void showWorks(ArrayList<IWorksListModel> data, String json);

    }


    void setListener(IDownloadTypeInfoFragmentControllerListener listener);

    void load();

    /**
     * loadPage takes an explicit page number, while load takes none.
     */
    void loadPage(int page);

    void openCommunityWork(ICommunityUgcModel model);
}
