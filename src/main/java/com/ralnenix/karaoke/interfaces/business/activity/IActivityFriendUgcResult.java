/*
 * Result passed to getFriendUgc listeners, pairing one activity model with a list of work models.
 */
package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

import java.util.ArrayList;

public interface IActivityFriendUgcResult extends IBaseBusinessResult {
    ICommunityActivityModel getActivity();

    /**
     * Returned as a concrete ArrayList, so callers can index it directly.
     */
    ArrayList<ICommunityUgcModel> getUgcList();
}
