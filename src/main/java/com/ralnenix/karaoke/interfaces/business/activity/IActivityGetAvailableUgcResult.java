/*
 * Result of getAvailableUgc, listing the work models that can be entered into an activity.
 */
package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

import java.util.ArrayList;

public interface IActivityGetAvailableUgcResult extends IBaseBusinessResult {
    ArrayList<ICommunityUgcModel> getUgcs();
}
