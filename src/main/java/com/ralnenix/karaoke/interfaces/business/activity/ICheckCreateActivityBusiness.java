/*
 * Checks whether an activity can be created, either without an explicit uid or for a given uid,
 * and sets a creation option from an int range. All three calls report only a base result to the
 * listener.
 */
package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

public interface ICheckCreateActivityBusiness extends IBaseBusiness {
    void checkCreateActivity(IBusinessListener<IBaseBusinessResult> listener, Object tag);

    void checkCreateActivityById(int uid, IBusinessListener<IBaseBusinessResult> listener, Object tag);

    void setCreateActivityOption(int range, IBusinessListener<IBaseBusinessResult> listener, Object tag);
}
