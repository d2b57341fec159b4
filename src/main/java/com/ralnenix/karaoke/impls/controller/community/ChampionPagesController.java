package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.community.IChampionPagesListener;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

import java.util.ArrayList;

/**
 * What the champion lists share: pages of 20 entries, where the first page (type 1) replaces the
 * list and a further page (type 0) is appended, and the way back and to a user's home page.
 * Subclasses name the request and where its result holds the entries.
 */
abstract class ChampionPagesController<M, R, L extends IChampionPagesListener<M>> {
    static final int PAGE_SIZE = 20;

    L listener;

    public void setListener(L listener) {
        this.listener = listener;
    }

    abstract void request(int start, IBusinessListener<R> businessListener);

    abstract ArrayList<M> entries(R result);

    public void load() {
        loadPage(0, 1);
    }

    public void refresh() {
        loadPage(0, 1);
    }

    public void loadMore(int start) {
        loadPage(start, 0);
    }

    /** type is handed on to onDataLoaded: 0 appends, 1 replaces. */
    private void loadPage(int start, final int type) {
        request(start, new IBusinessListener<R>() {
            @Override
            public void onLoading(Object tag) {
                listener.onLoadStart();
            }

            @Override
            public void onLoadComplete(R result, Object tag) {
                listener.onDataLoaded(type, entries(result));
                listener.onLoadEnd();
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.onError(error.getErrorMessage());
                listener.onLoadEnd();
            }
        });
    }

    public void back() {
        listener.getPageSwitcher().back();
    }

    public void openUserHome(int userId, String name, String from) {
        listener.getPageSwitcher().showPageWithThreeStrings(userId, name, from, "");
    }
}
