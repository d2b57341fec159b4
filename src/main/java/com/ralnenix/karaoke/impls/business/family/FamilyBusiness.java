/*
 * Requests the family ranking and turns the reply into a SearchGroupResult. topList registers the
 * caller's tag and listener with initBusiness before load sends the request. onLoadComplete then
 * parses the reply and passes it to postParsed.
 */
package com.ralnenix.karaoke.impls.business.family;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.family.IFamilyBusiness;
import com.ralnenix.karaoke.interfaces.business.family.IFamilyGetTopListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * Family calls: the family ranking.
 */
public class FamilyBusiness extends BaseBusiness implements IFamilyBusiness {

    public FamilyBusiness(Context context) {
        super(context);
    }

    @Override
    public void topList(int start, int limit, IBusinessListener<IFamilyGetTopListResult> iBusinessListener, Object tag) {
        // Registered before load, so the listener and tag are already in place when the request
        // goes out.
        initBusiness(tag, iBusinessListener);
        // The limit is sent under the key "length".
        load("/tian/group/topList.action", RequestParams.of("start", start, "length", limit));
    }

    @Override
    protected void onLoadComplete(IJson json) {
        postParsed(new SearchGroupResult(), json);
    }
}
