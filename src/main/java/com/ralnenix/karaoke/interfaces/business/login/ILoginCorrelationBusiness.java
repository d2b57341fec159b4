package com.ralnenix.karaoke.interfaces.business.login;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

/**
 * Calls that go with a login: the feature switches, the muted groups, the analytics channel, the
 * user's location, the notice settings and logging out.
 */
public interface ILoginCorrelationBusiness extends IBaseBusiness {

    void loadSystemSwitch(IBusinessListener<ISystemSwitchResult> listener, Object tag);

    void loadNoDisturbList(IBusinessListener<IGetUserNoDisturbList> listener, Object tag);

    void load(IBusinessListener<IGioSupportChannel> listener);

    void uploadLocation(double latitude, double longitude, String radius, String province, String district,
                        String city, IBusinessListener<IBaseBusinessResult> listener, Object tag);

    void saveNoticeSettings(int fans, int comment, int letter, int flower, int friend, int friendWorks,
                            IBusinessListener<IBaseBusinessResult> listener, Object tag);

    void logout(IBusinessListener<IBaseBusinessResult> listener, Object tag);
}
