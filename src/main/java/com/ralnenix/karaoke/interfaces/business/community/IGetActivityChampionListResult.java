/*
 * Result type that getActivityChampionList delivers. It adds the champions as
 * IActivityChampionModel items to the base result.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IActivityChampionModel;

import java.util.ArrayList;

public interface IGetActivityChampionListResult extends IBaseBusinessResult {

    ArrayList<IActivityChampionModel> getChampions();
}
