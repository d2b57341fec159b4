package com.ralnenix.karaoke.interfaces.controller.community;

import com.ralnenix.karaoke.interfaces.model.ICommunityChampionUgcModel;

/**
 * The champion works of one activity: loads them by pages and opens a singer's home page.
 */
public interface IActivityChampionListController extends IChampionPagesController<IActivityChampionListController.IActivityChampionListControllerlistener> {

    interface IActivityChampionListControllerlistener extends IChampionPagesListener<ICommunityChampionUgcModel> {
        int getActivityId();
    }
}
