/*
 * Takes the start offset from completeListener's result count and the signed-in user id, then
 * calls the activity business's search with a listener that sends the loading state and errors to
 * controlListener and the results to completeListener. Both listeners must be set before search,
 * because none of these calls checks them for null. The tag passed at the end of the call comes
 * back in onLoadComplete, which decides there whether the rows are appended or replace the list.
 */
package com.ralnenix.karaoke.impls.controller.activity;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetActivityListResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivitySearchController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

/**
 * Searches activities by keyword. "loadMore" asks from the results already shown and hands the
 * page on as more results; any other tag starts over. The server time that comes with each answer
 * is handed on first, for the rows' state text.
 */
public class SearchController implements IActivitySearchController {
    private onSearchCompleteListener completeListener;
    private IActivitySearchControlListener controlListener;

    public void setSearchCompleteListener(onSearchCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * An alias of setSearchCompleteListener; both set the same field.
     */
    public void setCompleteListener(onSearchCompleteListener completeListener) {
        setSearchCompleteListener(completeListener);
    }

    public void setControlListener(IActivitySearchControlListener controlListener) {
        this.controlListener = controlListener;
    }

    /**
     * An alias of search with the same arguments.
     */
    public void searchActivities(String keyword, String tag) {
        search(keyword, tag);
    }

    public void search(String keyword, String tag) {
        // "loadMore".equals(tag) is also false for a null tag. With 40 results shown and tag
        // "loadMore", start is 40; any other tag starts at 0.
        int start = "loadMore".equals(tag) ? completeListener.getResultCount() : 0;
        int uid = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        KaraokeFactory.getInstance().getBusinessFactory().getActivityBusiness().searchActivities(keyword, uid, start,
                new IBusinessListener<IActivityGetActivityListResult>() {
                    @Override
                    public void onLoading(Object tag) {
                        controlListener.showLoading();
                    }

                    @Override
                    public void onLoadComplete(IActivityGetActivityListResult result, Object tag) {
                        controlListener.hideLoading();
                        // A missing time skips only this call; the rows are still delivered below.
                        if (result.getTime() != null)
                            completeListener.onKeywordChanged(result.getTime());
                        // This tag is the one the business hands back, the same value passed at
                        // the end of the searchActivities call.
                        if ("loadMore".equals(tag))
                            completeListener.onMoreResultsLoaded(result.getActivities());
                        else
                            completeListener.onResultsLoaded(result.getActivities());
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        // Only the error's message reaches the page.
                        controlListener.showError(error.getErrorMessage());
                    }
                }, tag);
    }
}
