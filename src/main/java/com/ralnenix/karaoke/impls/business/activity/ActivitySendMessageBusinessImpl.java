/*
 * Posts a new message to an activity's board and reports success or failure as a plain envelope,
 * because no onLoadComplete override is present.
 */
package com.ralnenix.karaoke.impls.business.activity;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.activity.IActivitySendMessageBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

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
        // dataId is sent under the key "id" and userId as "userId"; send adds "common" when a
        // provider is set.
        load("/tian/activity/sendMessage.action", RequestParams.of("userId", userId, "content", content, "id", dataId));
    }
}
