/*
 * Bookmarks an activity by its id. The listener gets a plain envelope on success, or an error
 * carrying the reply's text when result is 0.
 */
package com.ralnenix.karaoke.impls.business.activity;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.activity.ICollectActivityBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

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
        // Sent without a request type and with the cache off, so a network failure goes straight
        // to onLoadFailed.
        load("/tian/activity/collectActivity.action", RequestParams.of("id", id));
    }
}
