/*
 * Sends the delete-message call and reports only success or failure. With no onLoadComplete
 * override, a successful reply reaches the listener as a bare BaseBusinessResult envelope.
 */
package com.ralnenix.karaoke.impls.business.activity;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityMessageDeleteBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

/**
 * Deletes a message from an activity's message board.
 */
public class ActivityMessageDeleteBusinessImpl extends BaseBusiness implements IActivityMessageDeleteBusiness {

    public ActivityMessageDeleteBusinessImpl(Context context) {
        super(context);
    }

    @Override
    public void deleteMessage(int id, IBusinessListener<IBaseBusinessResult> listener, String tag) {
        initBusiness(tag, listener);
        // Sent without a request type, so the reply carries -1; a reply with result 0 goes to
        // onLoadFailed with its text.
        load("/tian/activity/deleteMessage.action", RequestParams.of("id", id));
    }
}
