/*
 * Counterpart of setTopMessage in IActivityMessageSetTopBusiness, taking the same message id,
 * listener and String tag and reporting only a base result.
 */
package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

public interface IActivityMessageDeleteTopBusiness extends IBaseBusiness {
    void deleteTopMessage(int id, IBusinessListener<IBaseBusinessResult> listener, String tag);
}
