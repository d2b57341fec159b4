package com.ralnenix.karaoke.interfaces.controller.community;

import android.app.Activity;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

/**
 * The works list on a user's home page: all works (type 5), chorus works (3) or forwarded works (4).
 */
public interface IUserHomeWorksListController {

    interface IUserHomeWorksListControllerListener {
        Activity getActivity();

        IPageSwitcher getPageSwitcher();

        void showToast(String tip);

        /** 5 all works, 3 chorus works, 4 forwarded works. */
        int getWorkListType();

        int getUserId();

        int getTitleHeight();

        /** Lets the user pick how a song is downloaded. */
        void showDownloadChoice(IMvLibSongModel songModel);

        void onWorksError(String tip);
    }

    void setListener(IUserHomeWorksListControllerListener listener);

    void reload();

    void loadMore(int start);

    void release();
}
