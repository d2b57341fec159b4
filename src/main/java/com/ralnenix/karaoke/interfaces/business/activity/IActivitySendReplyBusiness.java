/*
 * Sends reply text under the message with messageId, together with a user id; the listener
 * receives only a base result.
 */
package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

public interface IActivitySendReplyBusiness extends IBaseBusiness {
    void sendReply(int messageId, String content, int userId, IBusinessListener<IBaseBusinessResult> listener, String tag);
}
