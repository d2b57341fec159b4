/*
 * Deletes one activity message by id and reports a base result to the listener; the tag is typed
 * String, as in the other message interfaces, not Object.
 */
package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

public interface IActivityMessageDeleteBusiness extends IBaseBusiness {
    void deleteMessage(int id, IBusinessListener<IBaseBusinessResult> listener, String tag);
}
