/*
 * Parses a login reply into an account model and a password prompt. Both are read from the top
 * level of the reply, after the envelope. setLoginModel lets a caller replace the account model
 * afterwards.
 */
package com.ralnenix.karaoke.impls.business.login;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.model.LoginResultModel;
import com.ralnenix.karaoke.impls.model.PasswordSettingInfo;
import com.ralnenix.karaoke.interfaces.business.login.ILoginResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * Reply of a login or registration. The account and the password-setting prompt are both read
 * from the reply itself.
 */
public class LoginResult extends BaseBusinessResult implements ILoginResult {

    /**
     * Starts as an empty LoginResultModel, so getLoginModel returns non-null before parsing. The
     * field is not final, so that setLoginModel can replace it.
     */
    private LoginModel loginModel = new LoginResultModel();
    private final PasswordSettingInfo passwordInfo = new PasswordSettingInfo();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        // A fresh model is parsed and then assigned, so a model set earlier through setLoginModel
        // is replaced.
        LoginResultModel model = new LoginResultModel();
        model.parseJson(json);
        loginModel = model;
        // Reads from the same object as the account model.
        passwordInfo.parseJson(json);
    }

    @Override
    public LoginModel getLoginModel() {
        return loginModel;
    }

    @Override
    public void setLoginModel(LoginModel loginModel) {
        this.loginModel = loginModel;
    }

    @Override
    public PasswordSettingInfo getPasswordInfo() {
        return passwordInfo;
    }
}
