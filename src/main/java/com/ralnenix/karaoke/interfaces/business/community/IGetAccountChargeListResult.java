/*
 * Result type that getAccountChargeList delivers. It adds one list of IGetAccountChargeModel
 * entries to the base result.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IGetAccountChargeModel;

import java.util.ArrayList;

public interface IGetAccountChargeListResult extends IBaseBusinessResult {
    public ArrayList<IGetAccountChargeModel> getAccountChargeList();
}
