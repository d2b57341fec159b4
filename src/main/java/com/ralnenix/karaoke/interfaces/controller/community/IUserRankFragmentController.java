package com.ralnenix.karaoke.interfaces.controller.community;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

/**
 * A ranking of users: loads it by pages and opens a user's home page.
 */
public interface IUserRankFragmentController {

    void setControllerListener(IUserRankFragmentControllerListener listener);

    void loadData();

    void refresh();

    /** The next page, starting after the given number of loaded users. */
    void loadMore(int start);

    void openUserHome(int currentUserId, int userId, int attest, String name);

    interface IUserRankFragmentControllerListener {
        IPageSwitcher getPageSwitcher();

        int getTabIndex();

        int getRankType();
    }
}
