/*
 * Result shared by getUgcMvList and deleteUgcMvList, holding an ArrayList of community UGC models
 * for MV entries.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

import java.util.ArrayList;

public interface IUgcGetMvListResult extends IBaseBusinessResult {
    /**
     * 获取MV UGC列表
     */
    ArrayList<ICommunityUgcModel> getMvUgcs();
}
