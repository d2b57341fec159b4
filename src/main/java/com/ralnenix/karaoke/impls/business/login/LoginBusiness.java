/*
 * Sends sign-in requests and picks a result class for each reply. Each public method first
 * registers its tag and listener with initBusiness, then calls load with a path and RequestParams.
 * Two of the methods also pass a request type. onLoadComplete reads that type back from the reply
 * and chooses TokenResult, the plain BaseBusinessResult or LoginResult, and then hands the parsed
 * result to postParsed.
 */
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

    /**
     * Request types passed as the third argument of load, so that the reply can be matched to its
     * call. A request sent with neither value is parsed as a LoginResult.
     */
    private static final int TOKEN_BY_CODE = 1;
    private static final int AUTHORIZE = 2;

    public LoginBusiness(Context context) {
        super(context);
    }

    @Override
    public void tokenLogin(String token, IBusinessListener<ILoginResult> listener, Object extraName) {
        // initBusiness comes before load here and in every other method, so the reply reaches this
        // listener with this tag.
        initBusiness(extraName, listener);
        load("/tian/oauth/tokenLogin.action", RequestParams.of("token", token));
    }

    @Override
    public void deviceLogin(IBusinessListener<ILoginResult> listener, Object extraName) {
        initBusiness(extraName, listener);
        // Sends empty RequestParams; this call adds no arguments of its own.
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
        // RequestParams.of takes alternating keys and values, so each string literal names the
        // value that follows it. The int type is sent alongside the three strings.
        load("/tian/oauth/login.action", RequestParams.of(
                "name", name, "type", type, "password", password, "source", source));
    }

    @Override
    public void thirdPartyLogin(String userId, String ticket, String name, int type, String userHead,
                                String password, IBusinessListener<ILoginResult> listener, Object extraName) {
        initBusiness(extraName, listener);
        // Sends the user id and ticket from the other account, together with the name, type,
        // avatar and password under their own keys.
        load("/tian/oauth/otherLogin.action", RequestParams.of(
                "userId", userId, "ticket", ticket, "name", name, "type", type,
                "userHead", userHead, "password", password));
    }

    @Override
    public void loginWithTicket(String id, String ticket, String token, String extraToken, String imi,
                                IBusinessListener<ILoginResult> listener, Object extraName) {
        initBusiness(extraName, listener);
        load("/tian/oauth/ticketLogin.action", RequestParams.of(
                "id", id, "ticket", ticket, "token", token, "extraToken", extraToken, "imi", imi));
    }

    @Override
    public void mobileLogin(String name, String id, String mobileToken, String imi,
                            IBusinessListener<ILoginResult> listener, Object extraName) {
        initBusiness(extraName, listener);
        // The token goes under the lower-case key "mobiletoken", not under the parameter's
        // spelling.
        load("/tian/oauth/mobileLogin.action", RequestParams.of(
                "name", name, "id", id, "mobiletoken", mobileToken, "imi", imi));
    }

    @Override
    public void getTokenByCode(String code, IBusinessListener<?> listener, Object extraName) {
        // The wildcard listener type fits here because TokenResult, the class this reply is parsed
        // into, declares no result interface of its own.
        initBusiness(extraName, listener);
        load("/tian/oauth/getTokenByCode.action", RequestParams.of("code", code), TOKEN_BY_CODE);
    }

    @Override
    public void authorize(String code, IBusinessListener<IBaseBusinessResult> listener, Object extraName) {
        initBusiness(extraName, listener);
        // AUTHORIZE makes the reply parse into the plain BaseBusinessResult, which matches the
        // IBaseBusinessResult listener.
        load("/tian/oauth/authorize.action", RequestParams.of("code", code), AUTHORIZE);
    }

    @Override
    protected void onLoadComplete(IJson json) {
        BaseBusinessResult result;
        // The type comes back on the reply object. For example, a getTokenByCode reply carries 1
        // and becomes a TokenResult, while a tokenLogin reply matches neither branch and becomes a
        // LoginResult.
        if (json.getRequestBusinessType() == TOKEN_BY_CODE) {
            result = new TokenResult();
        } else if (json.getRequestBusinessType() == AUTHORIZE) {
            result = new BaseBusinessResult();
        } else {
            result = new LoginResult();
        }
        // Parsing and delivery happen together in postParsed, whichever class was chosen above.
        postParsed(result, json);
    }
}
