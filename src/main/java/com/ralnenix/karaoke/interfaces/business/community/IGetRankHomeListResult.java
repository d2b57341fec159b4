/*
 * Result type that getRankHomeList delivers, returning IRankHomeModel items through getRanks.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IRankHomeModel;

import java.util.ArrayList;

public interface IGetRankHomeListResult  extends IBaseBusinessResult{

    public ArrayList<IRankHomeModel> getRanks();
}
