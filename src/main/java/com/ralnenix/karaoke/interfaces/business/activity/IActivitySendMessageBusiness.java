/*
 * Sends text content with a user id and dataId; the listener gets only a base result, with no
 * model of the created message.
 */
package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

public interface IActivitySendMessageBusiness extends IBaseBusiness {
    void sendMessage(int userId, String content, int dataId, IBusinessListener<IBaseBusinessResult> listener, String tag);
}
