package com.ralnenix.karaoke.impls.business.activity;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityMessageDeleteBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.json.IJson;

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
        RequestParams params = new RequestParams();
        params.put("id", id);
        load("/tian/activity/deleteMessage.action", params);
    }

    @Override
    protected void onLoadComplete(IJson json) {
        BaseBusinessResult result = new BaseBusinessResult();
        result.parseJson(json);
        post(result);
    }
}
