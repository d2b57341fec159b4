/*
 * Sends the call that takes a message off the top of the board. A successful reply is posted as a
 * plain envelope, because BaseBusiness's default onLoadComplete is used.
 */
package com.ralnenix.karaoke.impls.business.activity;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityMessageDeleteTopBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

/**
 * Takes a message off the top of an activity's message board.
 */
public class ActivityMessageDeleteTopBusinessImpl extends BaseBusiness implements IActivityMessageDeleteTopBusiness {

    public ActivityMessageDeleteTopBusinessImpl(Context context) {
        super(context);
    }

    @Override
    public void deleteTopMessage(int id, IBusinessListener<IBaseBusinessResult> listener, String tag) {
        initBusiness(tag, listener);
        // Sent without a request type; result 0 in the reply reaches the listener's onLoadFailed
        // instead of onLoadComplete.
        load("/tian/activity/deleteTopMessage.action", RequestParams.of("id", id));
    }
}
