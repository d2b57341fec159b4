/*
 * Shared by getGiftInfoList, getRecentlyGiftsList and getGiftContributionList. Each delivers
 * IGiftModel items through getGifts.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IGiftModel;

import java.util.ArrayList;

public interface IGetGiftInfoListResult  extends IBaseBusinessResult{

    ArrayList<IGiftModel> getGifts();
}
