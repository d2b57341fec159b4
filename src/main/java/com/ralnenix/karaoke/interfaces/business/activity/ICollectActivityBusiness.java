/*
 * Collects one activity by id and reports a base result; whether an activity is collected is read
 * through IActivityGetInfoResult.isCollected.
 */
package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

public interface ICollectActivityBusiness extends IBaseBusiness {
    void collectActivity(int id, IBusinessListener<IBaseBusinessResult> listener, Object tag);

}
