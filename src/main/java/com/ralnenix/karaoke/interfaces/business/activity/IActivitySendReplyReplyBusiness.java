/*
 * Replies to an existing reply, given by replyId within message messageId; unlike its sibling
 * interfaces, this one does not extend IBaseBusiness.
 */
package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

public interface IActivitySendReplyReplyBusiness {
    void sendReplyToReply(int messageId, String content, int replyId, IBusinessListener<IBaseBusinessResult> listener, String tag);
}
