/*
 * Sends the requests that go with a login: feature switches, the no-disturb list, the channel
 * call, location upload, notice settings and logout. Each method registers its tag and listener,
 * then calls load. The first three also pass a request type. onLoadComplete maps that type to a
 * result class, and any other reply falls back to the plain BaseBusinessResult before postParsed
 * delivers it.
 */
package com.ralnenix.karaoke.impls.business.login;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.business.live.model.GetUserNoDisturbList;
import com.ralnenix.karaoke.impls.business.live.model.GioSupportChannel;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.login.IGetUserNoDisturbList;
import com.ralnenix.karaoke.interfaces.business.login.IGioSupportChannel;
import com.ralnenix.karaoke.interfaces.business.login.ILoginCorrelationBusiness;
import com.ralnenix.karaoke.interfaces.business.login.ISystemSwitchResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * The calls that go with a login. Each sends its request type with the request, and the reply is
 * parsed into that type's result.
 */
public class LoginCorrelationBusiness extends BaseBusiness implements ILoginCorrelationBusiness {

    /**
     * Request types sent with load so that onLoadComplete can choose the result class. The three
     * values must stay distinct, or two kinds of reply would be parsed by the same class.
     */
    private static final int SYSTEM_SWITCH = 1;
    private static final int NO_DISTURB_LIST = 2;
    private static final int GIO_CHANNEL = 3;

    public LoginCorrelationBusiness(Context context) {
        super(context);
    }

    @Override
    public void loadSystemSwitch(IBusinessListener<ISystemSwitchResult> listener, Object tag) {
        initBusiness(tag, listener);
        // SYSTEM_SWITCH makes the reply parse into SystemSwitchResult.
        load("/tian/system/getSystemSwitch.action", new RequestParams(), SYSTEM_SWITCH);
    }

    @Override
    public void loadNoDisturbList(IBusinessListener<IGetUserNoDisturbList> listener, Object tag) {
        initBusiness(tag, listener);
        load("/tian/system/getNoDisturbList.action", new RequestParams(), NO_DISTURB_LIST);
    }

    @Override
    public void load(IBusinessListener<IGioSupportChannel> listener) {
        // This overload passes a null tag, unlike every other method here.
        initBusiness(null, listener);
        load("/tian/system/getGioChannel.action", new RequestParams(), GIO_CHANNEL);
    }

    @Override
    public void uploadLocation(double latitude, double longitude, String radius, String province, String district,
                               String city, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
        initBusiness(tag, listener);
        // The coordinates go as doubles, while the radius and the place names go as strings under
        // their own keys.
        load("/tian/point/uploadLocation.action", RequestParams.of(
                "latitude", latitude, "longitude", longitude, "radius", radius, "province", province,
                "district", district, "city", city));
    }

    @Override
    public void saveNoticeSettings(int fans, int comment, int letter, int flower, int friend, int friendWorks,
                                   IBusinessListener<IBaseBusinessResult> listener, Object tag) {
        initBusiness(tag, listener);
        // The six notice flags are sent as ints, each under its own key. No request type is
        // passed, so the reply is parsed as a plain envelope.
        load("/tian/set/noticeSeting.action", RequestParams.of(
                "fans", fans, "comment", comment, "letter", letter,
                "flower", flower, "friend", friend, "friendWorks", friendWorks));
    }

    @Override
    public void logout(IBusinessListener<IBaseBusinessResult> listener, Object tag) {
        initBusiness(tag, listener);
        // The logout path sits under /tian/oauth/ like the sign-in calls, but its reply still goes
        // through this class's fallback branch.
        load("/tian/oauth/logout.action", new RequestParams());
    }

    @Override
    protected void onLoadComplete(IJson json) {
        BaseBusinessResult result;
        // The checks are made against the type stored on the reply. For example, a
        // loadNoDisturbList reply carries 2 and becomes GetUserNoDisturbList, while
        // uploadLocation, saveNoticeSettings and logout send no type and reach the final branch.
        if (json.getRequestBusinessType() == SYSTEM_SWITCH) {
            result = new SystemSwitchResult();
        } else if (json.getRequestBusinessType() == NO_DISTURB_LIST) {
            result = new GetUserNoDisturbList();
        } else if (json.getRequestBusinessType() == GIO_CHANNEL) {
            result = new GioSupportChannel();
        } else {
            result = new BaseBusinessResult();
        }
        // The chosen result is parsed and delivered to the listener that initBusiness registered.
        postParsed(result, json);
    }
}
