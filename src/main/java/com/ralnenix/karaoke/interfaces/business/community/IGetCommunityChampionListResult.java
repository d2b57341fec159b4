/*
 * Result type that getCommunityChampionList delivers. It adds the champion works as
 * ICommunityChampionUgcModel items.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityChampionUgcModel;

import java.util.ArrayList;

public interface IGetCommunityChampionListResult  extends IBaseBusinessResult{

    ArrayList<ICommunityChampionUgcModel> getChampionUgcs();
}
