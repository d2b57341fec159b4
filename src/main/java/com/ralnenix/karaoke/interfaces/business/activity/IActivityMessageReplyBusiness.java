/*
 * Takes an activity id, a page number, a page size and dataId, and delivers the matching comment
 * list as an IActivityGetCommentResult.
 */
package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

public interface IActivityMessageReplyBusiness extends IBaseBusiness {
    void replyMessage(int activityId, int page, int size, int dataId, IBusinessListener<IActivityGetCommentResult> listener, String tag);
}
