package com.ralnenix.karaoke.impls.business.activity;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.activity.ICheckCreateActivityBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * Asks whether the user, or the user with the given id, may create an activity.
 */
public class CheckCreateActivityBusinessImpl extends BaseBusiness implements ICheckCreateActivityBusiness {

    public CheckCreateActivityBusinessImpl(Context context) {
        super(context);
    }

    @Override
    public void checkCreateActivity(IBusinessListener<IBaseBusinessResult> listener, Object tag) {
        initBusiness(tag, listener);
        RequestParams params = new RequestParams();
        load("/tian/activity/checkCreateActivity.action", params);
    }

    @Override
    public void checkCreateActivityById(int uid, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
        initBusiness(tag, listener);
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        load("/tian/activity/checkCreateActivity.action", params);
    }

    // Who may invite the user to an activity: the range is sent like the other /tian/set/ settings.
    @Override
    public void setCreateActivityOption(int range, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
        initBusiness(tag, listener);
        RequestParams params = new RequestParams();
        params.put("range", range);
        load("/tian/set/activityInviteSeting.action", params);
    }

    @Override
    protected void onLoadComplete(IJson json) {
        BaseBusinessResult result = new BaseBusinessResult();
        result.parseJson(json);
        post(result);
    }
}
