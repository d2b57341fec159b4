/*
 * Holds the token from a code exchange. LoginBusiness creates it only for the TOKEN_BY_CODE
 * request.
 */
package com.ralnenix.karaoke.impls.business.login;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * The login "token" a scanned code was exchanged for.
 */
public class TokenResult extends BaseBusinessResult {

    /**
     * Empty until parseJson runs, so getToken never returns null.
     */
    private String token = "";

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        token = json.getString("token");
    }

    public String getToken() {
        return token;
    }
}
