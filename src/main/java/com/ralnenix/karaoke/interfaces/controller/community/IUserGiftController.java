package com.ralnenix.karaoke.interfaces.controller.community;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

/**
 * A gift list of one user's page (recent gifts, contribution ranking).
 */
public interface IUserGiftController extends IBaseController {

    interface IUserGiftControllerListener {
        IPageSwitcher getPageSwitcher();

        /** Whose gifts are listed. */
        int getUserId();
    }

    void refresh();
}
