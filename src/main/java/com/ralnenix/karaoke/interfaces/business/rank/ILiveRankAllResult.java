/*
 * Result of a full live ranking request, exposing the entries as a list of rank list models.
 */
package com.ralnenix.karaoke.interfaces.business.rank;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IRankListAllModle;

import java.util.ArrayList;

public interface ILiveRankAllResult extends IBaseBusinessResult {
    public ArrayList<IRankListAllModle> getRankList();
}
