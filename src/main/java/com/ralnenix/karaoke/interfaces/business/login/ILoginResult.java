package com.ralnenix.karaoke.interfaces.business.login;

import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.model.PasswordSettingInfo;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * Reply of a login or registration: the signed-in account, and the password-setting prompt that
 * comes with result -303.
 */
public interface ILoginResult extends IBaseBusinessResult {

    LoginModel getLoginModel();

    void setLoginModel(LoginModel loginModel);

    PasswordSettingInfo getPasswordInfo();
}
