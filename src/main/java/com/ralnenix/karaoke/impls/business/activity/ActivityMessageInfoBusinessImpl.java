/*
 * Fetches one board message and parses the reply into an ActivityMessageInfoResult, which holds
 * the message and its writer. The listener gets it on the main thread.
 */
package com.ralnenix.karaoke.impls.business.activity;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityMessageInfoBusiness;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityMessageInfoResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * Reads one message of an activity's message board.
 */
public class ActivityMessageInfoBusinessImpl extends BaseBusiness implements IActivityMessageInfoBusiness {

    public ActivityMessageInfoBusinessImpl(Context context) {
        super(context);
    }

    @Override
    public void getMessageInfo(int id, IBusinessListener<IActivityMessageInfoResult> listener, String tag) {
        // The listener and tag stored here receive the reply; a later call on the same instance
        // replaces them.
        initBusiness(tag, listener);
        load("/tian/activity/getMessageInfo.action", RequestParams.of("id", id));
    }

    @Override
    protected void onLoadComplete(IJson json) {
        // This is the class's only call, so no request type is needed to choose the parser. Every
        // successful reply becomes an ActivityMessageInfoResult.
        postParsed(new ActivityMessageInfoResult(), json);
    }
}
