package com.ralnenix.karaoke.interfaces.controller.community;

import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

/**
 * The users of one activity: loads them by pages and opens a user's home page or the activity.
 */
public interface IActivityChampionLiveListController extends IChampionPagesController<IActivityChampionLiveListController.IActivityChampionLiveListControllerlistener> {

    void openActivity(int activityId, String activityName);

    interface IActivityChampionLiveListControllerlistener extends IChampionPagesListener<ICommunityUserModel> {
        int getActivityId();
    }
}
