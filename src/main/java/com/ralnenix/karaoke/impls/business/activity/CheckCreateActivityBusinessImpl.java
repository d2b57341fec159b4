package com.ralnenix.karaoke.impls.business.activity;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.activity.ICheckCreateActivityBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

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
        load("/tian/activity/checkCreateActivity.action", new RequestParams());
    }

    @Override
    public void checkCreateActivityById(int uid, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
        initBusiness(tag, listener);
        load("/tian/activity/checkCreateActivity.action", RequestParams.of("uid", uid));
    }

    // Who may invite the user to an activity: the range is sent like the other /tian/set/ settings.
    @Override
    public void setCreateActivityOption(int range, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
        initBusiness(tag, listener);
        load("/tian/set/activityInviteSeting.action", RequestParams.of("range", range));
    }
}
