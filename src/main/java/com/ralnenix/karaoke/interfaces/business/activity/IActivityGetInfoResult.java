/*
 * Result of getActivityInfo: the complete activity model, the user's joined and collected flags,
 * and a mixed list of entries typed only as IModel, so callers see each entry as the general model
 * type.
 */
package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityCompleteModel;
import com.ralnenix.karaoke.interfaces.model.IModel;

import java.util.ArrayList;

public interface IActivityGetInfoResult extends IBaseBusinessResult {
    ICommunityActivityCompleteModel getActivity();

    boolean isJoined();

    /** Whether the user has collected the activity ("isCollect" 1). */
    boolean isCollected();

    ArrayList<IModel> getItems();
}
