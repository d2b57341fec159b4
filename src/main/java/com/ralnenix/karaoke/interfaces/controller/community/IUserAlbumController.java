package com.ralnenix.karaoke.interfaces.controller.community;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

/**
 * A user's photo album page: browse, add, delete, or pick pictures.
 */
public interface IUserAlbumController {

    interface IUserAlbumControllerListener {
        IPageSwitcher getPageSwitcher();

        /** Whose album is shown. */
        int getUserId();

        /** The page's mode: 2 picks one picture, 3 picks several, others browse. */
        int getWhat();
    }

    void setListener(IUserAlbumControllerListener listener);

    void reload();

    void refresh();

    void loadMore(int start);

    void goBack();
}
