package com.ralnenix.karaoke.impls.business.activity;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityMessageSetTopBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.json.IJson;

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
        RequestParams params = new RequestParams();
        params.put("id", id);
        load("/tian/activity/setTopMessage.action", params);
    }

    @Override
    protected void onLoadComplete(IJson json) {
        BaseBusinessResult result = new BaseBusinessResult();
        result.parseJson(json);
        post(result);
    }
}
