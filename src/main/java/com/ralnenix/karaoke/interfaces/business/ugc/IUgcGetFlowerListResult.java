/*
 * Result of getUgcFlowerList: an ArrayList of flower models for the paged flower list of one UGC.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IUgcFlowerModel;

import java.util.ArrayList;

public interface IUgcGetFlowerListResult extends IBaseBusinessResult {
    /**
     * 送花列表
     */
    ArrayList<IUgcFlowerModel> getFlowers();
}
