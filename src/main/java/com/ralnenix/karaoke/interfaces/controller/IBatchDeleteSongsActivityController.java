/*
 * Contract for a controller that deletes songs in a batch. Its listener is also an
 * ILoadingProvider and hands over the page switcher.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface IBatchDeleteSongsActivityController extends IBaseController {

    interface IBatchDeleteSongsActivityControllerListener extends ILoadingProvider {
        IPageSwitcher getPageSwitcher();
    }

    void deleteSongs();

    void setListener(IBatchDeleteSongsActivityControllerListener listener);
}
