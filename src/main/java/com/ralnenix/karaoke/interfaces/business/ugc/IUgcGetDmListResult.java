/*
 * Result of getUgcDmList, holding an ArrayList of ICommunityDmModel entries for one UGC item.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityDmModel;

import java.util.ArrayList;

public interface IUgcGetDmListResult extends IBaseBusinessResult {
    /**
     * 弹幕列表
     */
    ArrayList<ICommunityDmModel> getDmList();
}
