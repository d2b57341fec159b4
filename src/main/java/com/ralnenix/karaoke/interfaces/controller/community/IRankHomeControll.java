package com.ralnenix.karaoke.interfaces.controller.community;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rankings home: the list of rankings and the ranking pages it opens.
 */
public interface IRankHomeControll {

    void setListener(IRankHomeControllListener listener);

    void loadData();

    void goBack();

    /** A ranking with no child list, opened by its id. */
    void openRank(int id);

    /** A ranking's child lists, shown as the tabs of one page. */
    void openRankList(ArrayList<HashMap<String, String>> childList, int type);

    void release();

    interface IRankHomeControllListener {
        IPageSwitcher getPageSwitcher();
    }
}
