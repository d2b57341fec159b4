/*
 * Controller whose deleteSongs action only navigates to the profile page. init copies the page
 * switcher from the listener, so setListener must come before init, and deleteSongs needs init to
 * have run; release does no cleanup.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.interfaces.controller.IBatchDeleteSongsActivityController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

public class BatchDeleteSongsActivityControllerImpl implements IBatchDeleteSongsActivityController {
    IBatchDeleteSongsActivityControllerListener listener;
 IPageSwitcher pageSwitcher;
    @Override
    public void deleteSongs() {
        pageSwitcher.showProfilePage();
    }

    @Override
    public void setListener(IBatchDeleteSongsActivityControllerListener listener) {
        this.listener=listener;
    }

    @Override
    public void init() {
        pageSwitcher=listener.getPageSwitcher();
    }

    @Override
    public void release() {

    }
}
