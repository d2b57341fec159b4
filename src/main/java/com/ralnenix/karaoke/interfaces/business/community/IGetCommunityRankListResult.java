/*
 * Result type that getCommunityRankList delivers, listing the ranked works as ICommunityUgcModel
 * items through getUgcs.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

import java.util.ArrayList;

public interface IGetCommunityRankListResult  extends IBaseBusinessResult{

    public ArrayList<ICommunityUgcModel> getUgcs();
}
