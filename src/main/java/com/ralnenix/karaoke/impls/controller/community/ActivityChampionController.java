/*
 * Champion paging for activities: the shared base drives first, refreshed and further pages and
 * calls request with the start offset, while this class picks the activity champion request and
 * the champion list in its result.
 */
package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetActivityChampionListResult;
import com.ralnenix.karaoke.interfaces.controller.community.IActivityChampionController;
import com.ralnenix.karaoke.interfaces.model.IActivityChampionModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * Loads the activity champions through the community business in pages.
 */
public class ActivityChampionController extends ChampionPagesController<IActivityChampionModel, IGetActivityChampionListResult, IActivityChampionController.IActivityChampionControllerlistener> implements IActivityChampionController {

    @Override
    void request(int start, IBusinessListener<IGetActivityChampionListResult> businessListener) {
        // The first and fourth arguments are fixed at 0 and PAGE_SIZE comes from the base; start
        // is 0 for a first or refreshed page and the caller's offset for more.
        BusinessProvider.getCommunityBusiness().getActivityChampionList(0, start, PAGE_SIZE, 0, businessListener, null);
    }

    @Override
    ArrayList<IActivityChampionModel> entries(IGetActivityChampionListResult result) {
        return result.getChampions();
    }

    @Override
    public void openActivity(int id, String name, int activityType, int showType, int type) {
        // The five values go to the page switcher unchanged, so the listener must be set before
        // this is called.
        listener.getPageSwitcher().showPageIdStrRange3(id, name, activityType, showType, type);
    }
}
