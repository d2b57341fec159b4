package com.ralnenix.karaoke.impls.business.activity;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.activity.IActivitySendReplyBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.json.IJson;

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
        RequestParams params = new RequestParams();
        params.put("id", messageId);
        params.put("content", content);
        params.put("userId", userId);
        load("/tian/activity/sendReply.action", params);
    }

    @Override
    protected void onLoadComplete(IJson json) {
        BaseBusinessResult result = new BaseBusinessResult();
        result.parseJson(json);
        post(result);
    }
}
