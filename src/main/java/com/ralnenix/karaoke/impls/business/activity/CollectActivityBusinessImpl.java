package com.ralnenix.karaoke.impls.business.activity;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.activity.ICollectActivityBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * Collects (bookmarks) an activity.
 */
public class CollectActivityBusinessImpl extends BaseBusiness implements ICollectActivityBusiness {

    public CollectActivityBusinessImpl(Context context) {
        super(context);
    }

    @Override
    public void collectActivity(int id, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
        initBusiness(tag, listener);
        RequestParams params = new RequestParams();
        params.put("id", id);
        load("/tian/activity/collectActivity.action", params);
    }

    @Override
    protected void onLoadComplete(IJson json) {
        BaseBusinessResult result = new BaseBusinessResult();
        result.parseJson(json);
        post(result);
    }
}
