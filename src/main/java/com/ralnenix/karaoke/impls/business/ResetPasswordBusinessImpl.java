/*
 * Sends both password reset requests to the same action; resetByCode adds a token, and the rest of
 * the parameters are the same in both calls. Each call first binds its listener and tag with
 * initBusiness, then load posts the parameters. When the reply arrives, onLoadComplete pairs a new
 * ResetPasswordResult with the reply JSON and passes both to postParsed.
 */
package com.ralnenix.karaoke.impls.business;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.user.IResetPasswordBusiness;
import com.ralnenix.karaoke.interfaces.business.user.IResetPasswordResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * Password reset calls; both answer with the envelope as an IResetPasswordResult.
 */
public class ResetPasswordBusinessImpl extends BaseBusiness implements IResetPasswordBusiness {

    public ResetPasswordBusinessImpl(Context context) {
        super(context);
    }

    @Override
    public void resetByPhone(String phoneNum, int type, String password, String country, String verifyCode,
                             IBusinessListener<IResetPasswordResult> listener, Object tag) {
        // Registers this call's listener and tag before load starts the request.
        initBusiness(tag, listener);
        // No request type is passed here, and onLoadComplete does not branch on one, so both reset
        // kinds parse the same way.
        load("/tian/user/resetPWD.action", RequestParams.of(
                "phoneNum", phoneNum, "type", type, "verifyCode", verifyCode, "password", password,
                "country", country));
    }

    @Override
    public void resetByCode(String phoneNum, int type, String password, String country, String verifyCode, String token,
                            IBusinessListener<IResetPasswordResult> listener, Object tag) {
        initBusiness(tag, listener);
        // Same parameters as resetByPhone, plus the token.
        load("/tian/user/resetPWD.action", RequestParams.of(
                "phoneNum", phoneNum, "type", type, "token", token,
                "verifyCode", verifyCode, "password", password, "country", country));
    }

    @Override
    protected void onLoadComplete(IJson json) {
        // Every reply, from either reset kind, becomes a new ResetPasswordResult.
        postParsed(new ResetPasswordResult(), json);
    }

    /** The envelope of a reset reply. */
    static class ResetPasswordResult extends BaseBusinessResult implements IResetPasswordResult {
    }
}
