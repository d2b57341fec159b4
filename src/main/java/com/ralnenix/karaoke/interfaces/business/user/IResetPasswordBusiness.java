package com.ralnenix.karaoke.interfaces.business.user;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

/**
 * Resets a forgotten password, proven by a code sent to the phone or by a token.
 */
public interface IResetPasswordBusiness extends IBaseBusiness {

    void resetByPhone(String phoneNum, int type, String password, String country, String verifyCode,
                      IBusinessListener<IResetPasswordResult> listener, Object tag);

    void resetByCode(String phoneNum, int type, String password, String country, String verifyCode, String token,
                     IBusinessListener<IResetPasswordResult> listener, Object tag);
}
