package com.ralnenix.karaoke.interfaces.business.login;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

/**
 * The ways to sign in. Every one answers with an ILoginResult; extraName comes back as the
 * listener's tag.
 */
public interface ILoginBusiness extends IBaseBusiness {

    void tokenLogin(String token, IBusinessListener<ILoginResult> listener, Object extraName);

    void deviceLogin(IBusinessListener<ILoginResult> listener, Object extraName);

    void authenticate(IBusinessListener<ILoginResult> listener, Object extraName);

    void accountLogin(String name, int type, String password, String source,
                      IBusinessListener<ILoginResult> listener, Object extraName);

    void thirdPartyLogin(String userId, String ticket, String name, int type, String userHead,
                         String password, IBusinessListener<ILoginResult> listener, Object extraName);

    void loginWithTicket(String id, String ticket, String token, String extraToken, String imi,
                         IBusinessListener<ILoginResult> listener, Object extraName);

    void mobileLogin(String name, String id, String mobileToken, String imi,
                     IBusinessListener<ILoginResult> listener, Object extraName);
}
