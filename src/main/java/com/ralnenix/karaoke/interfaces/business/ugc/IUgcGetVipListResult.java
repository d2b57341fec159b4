/*
 * Result of getUgcVipList; its elements are IUgcContriButionModel, not the IUgcVipModel used in
 * IUgcGetInfoResult.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IUgcContriButionModel;

import java.util.ArrayList;

public interface IUgcGetVipListResult extends IBaseBusinessResult {
    /**
     * VIP用户列表
     */
    ArrayList<IUgcContriButionModel> getContributions();
}
