package com.ralnenix.karaoke.interfaces.controller.community;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

/**
 * A ranking page of tabs: keeps the tab highlight in step with the pages and leaves the page.
 */
public interface IRankingController {

    void setListener(IRankingControllerListener listener);

    void goBack();

    interface IRankingControllerListener {
        IPageSwitcher getPageSwitcher();
    }
}
