/*
 * Result of getUgcGiftByUser; getGifts returns IUgcVipModel elements, the same type getVips
 * returns in IUgcGetInfoResult.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IUgcVipModel;

import java.util.ArrayList;

public interface IUgcGetGiftByUserResult extends IBaseBusinessResult {
    /**
     * VIP用户列表
     */
    ArrayList<IUgcVipModel> getGifts();
}
