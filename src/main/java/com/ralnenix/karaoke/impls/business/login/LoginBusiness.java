package com.ralnenix.karaoke.impls.business.login;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.login.ILoginBusiness;
import com.ralnenix.karaoke.interfaces.business.login.ILoginResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * Sign-in calls, all under /tian/oauth/ (the host group ServerUrls keeps for them). A login reply
 * is parsed into a LoginResult, a code exchange into a TokenResult, an authorization into the
 * plain envelope.
 */
public class LoginBusiness extends BaseBusiness implements ILoginBusiness {

    private static final int TOKEN_BY_CODE = 1;
    private static final int AUTHORIZE = 2;

    public LoginBusiness(Context context) {
        super(context);
    }

    @Override
    public void tokenLogin(String token, IBusinessListener<ILoginResult> listener, Object extraName) {
        initBusiness(extraName, listener);
        RequestParams params = new RequestParams();
        params.put("token", token);
        load("/tian/oauth/tokenLogin.action", params);
    }

    @Override
    public void deviceLogin(IBusinessListener<ILoginResult> listener, Object extraName) {
        initBusiness(extraName, listener);
        load("/tian/oauth/deviceLogin.action", new RequestParams());
    }

    @Override
    public void authenticate(IBusinessListener<ILoginResult> listener, Object extraName) {
        initBusiness(extraName, listener);
        load("/tian/oauth/authentication.action", new RequestParams());
    }

    @Override
    public void accountLogin(String name, int type, String password, String source,
                             IBusinessListener<ILoginResult> listener, Object extraName) {
        initBusiness(extraName, listener);
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("type", type);
        params.put("password", password);
        params.put("source", source);
        load("/tian/oauth/login.action", params);
    }

    @Override
    public void thirdPartyLogin(String userId, String ticket, String name, int type, String userHead,
                                String password, IBusinessListener<ILoginResult> listener, Object extraName) {
        initBusiness(extraName, listener);
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("ticket", ticket);
        params.put("name", name);
        params.put("type", type);
        params.put("userHead", userHead);
        params.put("password", password);
        load("/tian/oauth/otherLogin.action", params);
    }

    @Override
    public void loginWithTicket(String id, String ticket, String token, String extraToken, String imi,
                                IBusinessListener<ILoginResult> listener, Object extraName) {
        initBusiness(extraName, listener);
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("ticket", ticket);
        params.put("token", token);
        params.put("extraToken", extraToken);
        params.put("imi", imi);
        load("/tian/oauth/ticketLogin.action", params);
    }

    @Override
    public void mobileLogin(String name, String id, String mobileToken, String imi,
                            IBusinessListener<ILoginResult> listener, Object extraName) {
        initBusiness(extraName, listener);
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("id", id);
        params.put("mobiletoken", mobileToken);
        params.put("imi", imi);
        load("/tian/oauth/mobileLogin.action", params);
    }

    @Override
    public void getTokenByCode(String code, IBusinessListener<?> listener, Object extraName) {
        initBusiness(extraName, listener);
        RequestParams params = new RequestParams();
        params.put("code", code);
        load("/tian/oauth/getTokenByCode.action", params, TOKEN_BY_CODE);
    }

    @Override
    public void authorize(String code, IBusinessListener<IBaseBusinessResult> listener, Object extraName) {
        initBusiness(extraName, listener);
        RequestParams params = new RequestParams();
        params.put("code", code);
        load("/tian/oauth/authorize.action", params, AUTHORIZE);
    }

    @Override
    protected void onLoadComplete(IJson json) {
        BaseBusinessResult result;
        if (json.getRequestBusinessType() == TOKEN_BY_CODE) {
            result = new TokenResult();
        } else if (json.getRequestBusinessType() == AUTHORIZE) {
            result = new BaseBusinessResult();
        } else {
            result = new LoginResult();
        }
        result.parseJson(json);
        post(result);
    }
}
