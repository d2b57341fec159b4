/*
 * Marks one message as top by id; deleteTopMessage takes the same arguments, and both report
 * through a base result.
 */
package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

public interface IActivityMessageSetTopBusiness extends IBaseBusiness {
    void setTopMessage(int id, IBusinessListener<IBaseBusinessResult> listener, String tag);
}
