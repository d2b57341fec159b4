/*
 * Fetches one page of up to 50 categories from the k-music business and passes the load's start,
 * result and failure to the registered listener. Choosing a category forwards its id, title and
 * ids string to the page switcher. release clears the listener, so replies that arrive later are
 * dropped.
 */
package com.ralnenix.karaoke.impls.controller.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetCategoryModelListResult;
import com.ralnenix.karaoke.interfaces.controller.kmusic.IClassifyOrderSongController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * The song categories (the children of the root category) for the order-by-category page; a
 * chosen category opens its song list.
 */
public class ClassifyOrderSongController implements IClassifyOrderSongController {
    /**
     * This caps the single request that init makes. Nothing here asks for a further page, so
     * categories past the 50th are not fetched.
     */
    static final int PAGE_SIZE = 50;

    /**
     * This is null until setListener and again after release, and each reply callback checks it
     * before use.
     */
    IClassifyOrderSongListener listener;

    @Override
    public void setListener(IClassifyOrderSongListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        BusinessProvider.getKMusicBusiness().getCategoryModels(0, 0, 0, PAGE_SIZE,
                new IBusinessListener<IGetCategoryModelListResult>() {
                    @Override
                    public void onLoading(Object tag) {
                        if (listener != null)
                            listener.onStart();
                    }

                    @Override
                    public void onLoadComplete(IGetCategoryModelListResult result, Object tag) {
                        if (listener != null) {
                            // The cast expects the tag handed back to be a String, like the
                            // "refresh" passed below.
                            listener.onCategoriesLoaded(result.getCategories(), (String) tag);
                            // Categories are delivered before onComplete, so the listener already
                            // holds them when it is told the load ended.
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        if (listener != null)
                            listener.onError(error.getErrorMessage());
                    }
                }, "refresh");
    }

    /**
     * Opens the songs of a category: page is the category's id, shown under title.
     */
    @Override
    public void loadCategorySongs(int page, String title, String categoryIds) {
        // Unlike the callbacks, this does not check the listener, so call it only between
        // setListener and release.
        listener.getPageSwitcher().popPageStrPair(page, title, categoryIds);
    }

    @Override
    public void release() {
        listener = null;
    }
}
