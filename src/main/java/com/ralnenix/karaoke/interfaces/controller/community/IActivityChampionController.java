package com.ralnenix.karaoke.interfaces.controller.community;

import com.ralnenix.karaoke.interfaces.model.IActivityChampionModel;

/**
 * The list of activities with their champions: loads it by pages and opens an activity's ranking
 * or a champion's home page.
 */
public interface IActivityChampionController extends IChampionPagesController<IActivityChampionController.IActivityChampionControllerlistener> {

    void openActivity(int id, String name, int activityType, int showType, int type);

    interface IActivityChampionControllerlistener extends IChampionPagesListener<IActivityChampionModel> {
    }
}
