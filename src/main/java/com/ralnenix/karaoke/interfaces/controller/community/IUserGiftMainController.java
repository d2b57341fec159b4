package com.ralnenix.karaoke.interfaces.controller.community;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

/**
 * A user's gift page (library, recent gifts, contribution ranking).
 */
public interface IUserGiftMainController {

    interface IUserGiftMainControllerListener {
        IPageSwitcher getPageSwitcher();

        int getUserId();
    }

    void setListener(IUserGiftMainControllerListener listener);

    void refresh();

    void onBack();
}
