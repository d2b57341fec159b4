package com.ralnenix.karaoke.interfaces.controller.community;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.IActivityChampionModel;

import java.util.ArrayList;

/**
 * The list of activities with their champions: loads it by pages and opens an activity's ranking
 * or a champion's home page.
 */
public interface IActivityChampionController {

    void setListener(IActivityChampionControllerlistener listener);

    void load();

    void refresh();

    /** The next page, starting after the given number of loaded entries. */
    void loadMore(int start);

    void back();

    void openUserHome(int userId, String name, String from);

    void openActivity(int id, String name, int activityType, int showType, int type);

    interface IActivityChampionControllerlistener {
        void onLoadStart();

        /** Type 0 is a further page to append; any other type replaces the list. */
        void onDataLoaded(int type, ArrayList<IActivityChampionModel> datas);

        void onError(String str);

        void onLoadEnd();

        IPageSwitcher getPageSwitcher();
    }
}
