package com.ralnenix.karaoke.interfaces.controller.community;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

import java.util.ArrayList;

/**
 * The works of one ranking: loads them by pages and plays a tapped one.
 */
public interface IRankingFragmentController {

    void setListener(IRankingFragmentControllerListener listener);

    void loadFirstPage();

    void refresh();

    /** The next page, starting at the given id or count (the caller picks which). */
    void loadMore(int start);

    void openItem(ArrayList<ICommunityUgcModel> list, int index, int pageType);

    interface IRankingFragmentControllerListener {
        IPageSwitcher getPageSwitcher();

        int getRankId();
    }
}
