package com.ralnenix.karaoke.interfaces.business.login;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

/**
 * The ways to sign in, each answering with an ILoginResult, and the scan-code calls: a code
 * exchanged for a token (TokenResult), or a code authorized for another device. extraName comes
 * back as the listener's tag.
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

    void getTokenByCode(String code, IBusinessListener<?> listener, Object extraName);

    void authorize(String code, IBusinessListener<IBaseBusinessResult> listener, Object extraName);
}
