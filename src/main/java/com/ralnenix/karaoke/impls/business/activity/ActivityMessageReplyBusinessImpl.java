/*
 * Asks for a page of replies to a board message and parses them with ActivityCommentResult, the
 * same result type getComments uses.
 */
package com.ralnenix.karaoke.impls.business.activity;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetCommentResult;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityMessageReplyBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * Reads the replies to a message of an activity's message board, a page at a time.
 */
public class ActivityMessageReplyBusinessImpl extends BaseBusiness implements IActivityMessageReplyBusiness {

    public ActivityMessageReplyBusinessImpl(Context context) {
        super(context);
    }

    @Override
    public void replyMessage(int activityId, int page, int size, int dataId, IBusinessListener<IActivityGetCommentResult> listener, String tag) {
        initBusiness(tag, listener);
        // All four numbers pass through unchanged; activityId goes under the key "id", the one the
        // other board calls use.
        load("/tian/activity/getMessageReply.action", RequestParams.of(
                "id", activityId, "page", page, "size", size, "dataId", dataId));
    }

    @Override
    protected void onLoadComplete(IJson json) {
        // Replies arrive as comment models in the result's list, so a listener reads them with
        // getComments.
        postParsed(new ActivityCommentResult(), json);
    }
}
