/*
 * Champion works of one activity: the shared base drives paging, and this class supplies the
 * request and where the works sit in its result.
 */
package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetCommunityChampionListResult;
import com.ralnenix.karaoke.interfaces.controller.community.IActivityChampionListController;
import com.ralnenix.karaoke.interfaces.model.ICommunityChampionUgcModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * Loads the champion works of the listener's activity through the community business in pages.
 */
public class ActivityChampionListController extends ChampionPagesController<ICommunityChampionUgcModel, IGetCommunityChampionListResult, IActivityChampionListController.IActivityChampionListControllerlistener> implements IActivityChampionListController {

    @Override
    void request(int start, IBusinessListener<IGetCommunityChampionListResult> businessListener) {
        // The activity id is read from the listener each time a page is asked for, so the listener
        // must be set before load, and each page uses whatever id the listener gives at that
        // moment.
        BusinessProvider.getCommunityBusiness().getCommunityChampionList(listener.getActivityId(), start, PAGE_SIZE, 0, businessListener, null);
    }

    @Override
    ArrayList<ICommunityChampionUgcModel> entries(IGetCommunityChampionListResult result) {
        // The works list from the result goes to onDataLoaded as it is.
        return result.getChampionUgcs();
    }
}
