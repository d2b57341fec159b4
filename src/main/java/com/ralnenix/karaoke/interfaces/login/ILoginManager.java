package com.ralnenix.karaoke.interfaces.login;

import android.content.Context;

import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.login.ILoginResult;
import com.ralnenix.karaoke.interfaces.model.ILoginSwitchModel;

/**
 * The signed-in account: logging in and out, the login it holds, and the listeners told of
 * changes.
 */
public interface ILoginManager {

    void init(Context context);

    /** Logs in again with the stored token, as the device, or anonymously, whichever applies. */
    void startAutoLogin(IBusinessListener<ILoginResult> listener, String extraName);

    void accountLogin(String name, int type, String password, String source,
                      IBusinessListener<ILoginResult> loginListener);

    void thirdPartyLogin(String userId, String ticket, String name, int type,
                         String userHead, String password, IBusinessListener<ILoginResult> loginListener, String extraName);

    void mobileLogin(String name, String id, String mobiletoken, String imi,
                     IBusinessListener<ILoginResult> loginListener);

    void setLoggedIn(boolean loggedIn);

    void processLoginResult(ILoginResult result, Object userData);

    void addListener(ILoginManagerListener listener);

    void removeListener(ILoginManagerListener listener);

    boolean isLoggedIn();

    /** 0 while no user is signed in. */
    int getUserId();

    LoginModel getLoginModel();

    /** The callers' other names for the login the manager holds. */
    default LoginModel getUserInfo() { return getLoginModel(); }

    default LoginModel getLoginInfo() { return getLoginModel(); }

    default LoginModel getAccount() { return getLoginModel(); }

    default LoginModel getProfile() { return getLoginModel(); }

    default LoginModel getSession() { return getLoginModel(); }

    default LoginModel getUserModelFactory() { return getLoginModel(); }

    default boolean isLogin() { return isLoggedIn(); }

    default int getId() { return getUserId(); }

    void reLogin();

    void logout();

    void cancelLogin();

    String getMallUrl();

    int getMallOff();

    ILoginSwitchModel getLoginSwitchModel();
}
