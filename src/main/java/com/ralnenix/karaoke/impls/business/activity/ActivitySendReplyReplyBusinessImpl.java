/*
 * Sends an answer to an existing reply on the board, and the listener receives only the plain
 * envelope on success.
 */
package com.ralnenix.karaoke.impls.business.activity;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.activity.IActivitySendReplyReplyBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

/**
 * Answers a reply on an activity's message board.
 */
public class ActivitySendReplyReplyBusinessImpl extends BaseBusiness implements IActivitySendReplyReplyBusiness {

    public ActivitySendReplyReplyBusinessImpl(Context context) {
        super(context);
    }

    @Override
    public void sendReplyToReply(int messageId, String content, int replyId, IBusinessListener<IBaseBusinessResult> listener, String tag) {
        initBusiness(tag, listener);
        // messageId goes as "id" and replyId names the reply being answered; both are passed
        // without checks.
        load("/tian/activity/sendReplyReply.action", RequestParams.of(
                "id", messageId, "content", content, "replyId", replyId));
    }
}
