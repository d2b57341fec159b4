/*
 * Users of one activity, paged by the shared base; this class supplies the request, where the user
 * list sits in its result, and a way to open the activity page.
 */
package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.IGetSearchUserResult;
import com.ralnenix.karaoke.interfaces.controller.community.IActivityChampionLiveListController;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * Loads the users of the listener's activity through the community business in pages.
 */
public class ActivityChampionLiveListController extends ChampionPagesController<ICommunityUserModel, IGetSearchUserResult, IActivityChampionLiveListController.IActivityChampionLiveListControllerlistener> implements IActivityChampionLiveListController {

    @Override
    void request(int start, IBusinessListener<IGetSearchUserResult> businessListener) {
        // As with the champion works, the activity id comes from the listener on each request; the
        // trailing 0 is fixed.
        BusinessProvider.getCommunityBusiness().getActivityChampionUserLiveList(listener.getActivityId(), start, PAGE_SIZE, 0, businessListener, null);
    }

    @Override
    ArrayList<ICommunityUserModel> entries(IGetSearchUserResult result) {
        return result.getUserList();
    }

    @Override
    public void openActivity(int activityId, String activityName) {
        // The page switcher gets the id and name with an empty third string.
        listener.getPageSwitcher().showPageIdTwoStr(activityId, activityName, "");
    }
}
