package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

/**
 * What the ranking lists share: pages of 20 entries; a first page goes out with the tag "load"
 * (first load) or "refresh", which the lists hand to setItems, where it replaces the rows, a further
 * page with "more", which they hand to addItems, where it is appended. Subclasses name the request
 * and hand its answers on.
 */
public abstract class TaggedPagesController<R> {
    protected static final int PAGE_SIZE = 20;

    protected abstract void request(int start, IBusinessListener<R> businessListener, Object tag);

    protected abstract void started();

    protected abstract void loaded(R result, Object tag);

    protected abstract void failed(String message);

    public void refresh() {
        loadPage(0, "refresh");
    }

    public void loadMore(int start) {
        loadPage(start, "more");
    }

    protected void loadPage(int start, String tag) {
        request(start, new IBusinessListener<R>() {
            @Override
            public void onLoading(Object tag) {
                started();
            }

            @Override
            public void onLoadComplete(R result, Object tag) {
                loaded(result, tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                failed(error.getErrorMessage());
            }
        }, tag);
    }
}
