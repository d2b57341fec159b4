package com.ralnenix.karaoke.impls.controller.activity;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetWorksListResult;
import com.ralnenix.karaoke.interfaces.controller.activity.ISelectUgcActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * Loads the signed-in user's works of one type, 20 at a time, for picking one to send in a chat.
 * The tag given to loadWorks comes back with the result, so the page knows a reload from a
 * further page.
 */
public class UgcController implements ISelectUgcActivityController {
    private static final int PAGE_SIZE = 20;
    /** The page's first tab: the user's own works. */
    private static final int MY_WORKS = 5;
    private ISelectUgcActivityListener listener;

    /** Loads the first page of the first tab. */
    @Override
    public void init() {
        loadWorks(0, "load", MY_WORKS);
    }

    @Override
    public void release() {
        listener = null;
    }

    /**
     * start is 0 for the first page, else the id of the last work shown; type is the works type.
     */
    @Override
    public void loadWorks(int start, String tag, int type) {
        int userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        BusinessProvider.getCommunityBusiness().getWorksList(userId, type, start, PAGE_SIZE, new IBusinessListener<IGetWorksListResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IGetWorksListResult result, Object tag) {
                if (listener == null) {
                    return;
                }
                if (result == null || result.getWorks() == null) {
                    listener.onEmpty();
                } else {
                    listener.onWorksLoaded(result, tag);
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (listener != null) {
                    listener.onLoadError(error);
                }
            }
        }, tag);
    }

    @Override
    public void setListener(ISelectUgcActivityListener listener) {
        this.listener = listener;
    }

    /** Leaves the picker: after a work was sent, or from the title's back button. */
    @Override
    public void reset() {
        if (listener != null && listener.getPageSwitcher() != null) {
            listener.getPageSwitcher().back();
        }
    }
}
