package com.ralnenix.karaoke.impls.business.activity;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.activity.IActivitySendMessageBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * Leaves a message on an activity's message board.
 */
public class ActivitySendMessageBusinessImpl extends BaseBusiness implements IActivitySendMessageBusiness {

    public ActivitySendMessageBusinessImpl(Context context) {
        super(context);
    }

    @Override
    public void sendMessage(int userId, String content, int dataId, IBusinessListener<IBaseBusinessResult> listener, String tag) {
        initBusiness(tag, listener);
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("content", content);
        params.put("id", dataId);
        load("/tian/activity/sendMessage.action", params);
    }

    @Override
    protected void onLoadComplete(IJson json) {
        BaseBusinessResult result = new BaseBusinessResult();
        result.parseJson(json);
        post(result);
    }
}
