/*
 * Result of getUgcInfo, gathering a UGC item's model and sound model, its related users and VIP
 * list, and two ints, a status and a count. The lists use IRelatedUserModel and IUgcVipModel, the
 * same element types as IParticipantsUserResult and IUgcGetGiftByUserResult.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IRelatedUserModel;
import com.ralnenix.karaoke.interfaces.model.ISoundModel;
import com.ralnenix.karaoke.interfaces.model.IUgcVipModel;

import java.util.ArrayList;

public interface IUgcGetInfoResult extends IBaseBusinessResult {
    /**
     * UGC信息
     */
    ICommunityUgcModel getUgc();

    /**
     * 声音信息
     */
    ISoundModel getSound();

    /**
     * 获取相关用户
     */
    ArrayList<IRelatedUserModel> getRelatedUsers();

    /**
     * VIP用户列表
     */
    ArrayList<IUgcVipModel> getVips();

    /**
     * 获取UGC状态
     */
    int getUgcStatus();

    /**
     * 获取ucg计数
     */
    int getUgcCount();
}
