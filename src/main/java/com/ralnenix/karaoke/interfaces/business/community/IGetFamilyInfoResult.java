/*
 * Shared result type of getFamilyInfo and getFamilyDetail; both deliver one IFamilyAllInfoModel.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;

public interface IGetFamilyInfoResult  extends IBaseBusinessResult{
    IFamilyAllInfoModel getFamilyInfo();
}
