package com.ralnenix.karaoke.interfaces.controller.community;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

import java.util.ArrayList;

/**
 * What a champion list shows of its page loads.
 */
public interface IChampionPagesListener<M> {
    void onLoadStart();

    /** Type 0 is a further page to append; any other type replaces the list. */
    void onDataLoaded(int type, ArrayList<M> datas);

    void onError(String str);

    void onLoadEnd();

    IPageSwitcher getPageSwitcher();
}
