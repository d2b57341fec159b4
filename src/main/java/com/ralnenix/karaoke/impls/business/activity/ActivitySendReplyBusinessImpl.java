/*
 * Sends a reply to a board message. The result is a plain envelope from BaseBusiness's default
 * onLoadComplete.
 */
package com.ralnenix.karaoke.impls.business.activity;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.activity.IActivitySendReplyBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

/**
 * Replies to a message on an activity's message board.
 */
public class ActivitySendReplyBusinessImpl extends BaseBusiness implements IActivitySendReplyBusiness {

    public ActivitySendReplyBusinessImpl(Context context) {
        super(context);
    }

    @Override
    public void sendReply(int messageId, String content, int userId, IBusinessListener<IBaseBusinessResult> listener, String tag) {
        initBusiness(tag, listener);
        // The message being answered goes as "id"; content and userId are passed unchanged.
        load("/tian/activity/sendReply.action", RequestParams.of(
                "id", messageId, "content", content, "userId", userId));
    }
}
