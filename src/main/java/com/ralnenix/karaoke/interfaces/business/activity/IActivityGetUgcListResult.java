/*
 * Result of getUgcList, listing activity-specific work models rather than the plain community work
 * models used by the other results.
 */
package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityUgcModel;

import java.util.ArrayList;

public interface IActivityGetUgcListResult extends IBaseBusinessResult {
    ArrayList<ICommunityActivityUgcModel> getUgcs();
}
