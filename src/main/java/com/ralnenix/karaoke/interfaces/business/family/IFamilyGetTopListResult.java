/*
 * Leaderboard result for IFamilyBusiness.topList, adding the list of IFamilyModel entries on top
 * of IBaseBusinessResult.
 */
package com.ralnenix.karaoke.interfaces.business.family;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IFamilyModel;

import java.util.ArrayList;

public interface IFamilyGetTopListResult extends IBaseBusinessResult {
    ArrayList<IFamilyModel> getFamilies();
}
