/*
 * Result of the family select list request, which takes a start, a count and an int getAll flag,
 * holding the family models.
 */
package com.ralnenix.karaoke.interfaces.business.me;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;

import java.util.ArrayList;

public interface IGetFamilySelectListResult extends IBaseBusinessResult {
    ArrayList<IFamilyAllInfoModel> getFamilyList();
}
