/*
 * Sends the call that pins a message to the top of the board. A success comes back as a plain
 * envelope through BaseBusiness's default onLoadComplete.
 */
package com.ralnenix.karaoke.impls.business.activity;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityMessageSetTopBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

/**
 * Puts a message at the top of an activity's message board.
 */
public class ActivityMessageSetTopBusinessImpl extends BaseBusiness implements IActivityMessageSetTopBusiness {

    public ActivityMessageSetTopBusinessImpl(Context context) {
        super(context);
    }

    @Override
    public void setTopMessage(int id, IBusinessListener<IBaseBusinessResult> listener, String tag) {
        initBusiness(tag, listener);
        // Sent without a request type; a reply with result 0 becomes an onLoadFailed carrying the
        // reply's text.
        load("/tian/activity/setTopMessage.action", RequestParams.of("id", id));
    }
}
