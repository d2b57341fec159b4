/*
 * Fetches one message by id; the listener receives its comment and user models through
 * IActivityMessageInfoResult.
 */
package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

public interface IActivityMessageInfoBusiness extends IBaseBusiness {
    void getMessageInfo(int id, IBusinessListener<IActivityMessageInfoResult> listener, String tag);

}
