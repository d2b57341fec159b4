/*
 * Sends a nickname search for fans to the community business and passes its loading, loaded and
 * error callbacks on to a FansSearchListener set through setFansListener. trackSearch does
 * separate work: it picks a page-type tag from three ids and asks the controller listener's page
 * switcher to open a page. The two listeners are set independently. Search callbacks are dropped
 * while no fans listener is set, but trackSearch needs setListener to have been called first.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetAttentionOrFansListResult;
import com.ralnenix.karaoke.interfaces.controller.IFansSearchController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

public class FansSearchController implements IFansSearchController {
    /**
     * Supplies the page switcher for trackSearch, which uses it without a null check.
     */
    IFansSearchControllerListener listener;
    FansSearchListener fansListener;

    /**
     * Tag choice: equal id1 and id2 give "wo" whatever id3 is. Otherwise an id3 of 0 gives "ta_pt"
     * and 1 gives "ta_mx". Any other id3 with differing ids leaves the tag empty, so (5, 7, 2)
     * passes "".
     */
    public void trackSearch(int id1, int id2, int id3, String time) {
        String pageType = "";
        if (id1 == id2) {
            pageType = "wo";
        } else if (id3 == 0) {
            pageType = "ta_pt";
        } else if (id3 == 1) {
            pageType = "ta_mx";
        }

        // id2, not id1, is the id passed to the page switcher, along with the time string and the
        // fixed "find_page" value.
        listener.getPageSwitcher().showPageWithThreeStrings(id2, time, pageType, "find_page");

    }

    public void setFansListener(FansSearchListener listener) {
        fansListener = listener;
    }

    @Override
    public void init() {

    }

    public void setListener(IFansSearchControllerListener listener) {
        this.listener = listener;
    }

    public void searchFans(String nickName, int pageNum, String httpTag) {
        // The page size is fixed at 20, and httpTag is handed to the business layer as the request
        // tag.
        BusinessProvider.getCommunityBusiness().findFans(nickName, pageNum, 20, new IBusinessListener<IGetAttentionOrFansListResult>() {
            @Override
            public void onLoadComplete(IGetAttentionOrFansListResult iGetFansListResult, Object obj) {
                // The field is read when each callback runs, so setting or clearing the listener
                // while a request is in flight affects the callbacks that are still to come.
                if (fansListener != null) {
                    fansListener.onFansLoaded(iGetFansListResult.getUsers(), obj);
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError e, Object obj) {
                if (fansListener != null) {
                    fansListener.onFansError(e.getErrorMessage());
                }
            }

            @Override
            public void onLoading(Object obj) {
                if (fansListener != null) {
                    fansListener.onFansLoading();
                }
            }
        }, httpTag);
    }

    @Override
    public void release() {

    }


    public static interface FansSearchListener {
        void onFansLoaded(ArrayList<ICommunityUserModel> models, Object obj);

        void onFansError(String errorMsg);

        void onFansLoading();
    }
}
