/*
 * Keeps one process-wide login session. Login requests go to the login business with this manager
 * as the listener, and the outcome comes back to onLoadComplete or onLoadFailed. On success,
 * processLoginResult saves and stores the login model and token, starts the loads that follow
 * login, and then posts notifications on the main thread to the registered ILoginManagerListener
 * list and to the current per-call loginListener. On failure it may clear the saved token and
 * schedule a delayed re-login, or restore the login info stored earlier. init must run first: it
 * keeps the application context and registers a connectivity receiver that re-logins when ethernet
 * or Wi-Fi connects while a re-login is pending.
 */
package com.ralnenix.karaoke.impls.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.config.Switches;
import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.business.login.LoginResult;
import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.model.LoginResultModel;
import com.ralnenix.karaoke.impls.model.LoginSwitchModel;
import com.ralnenix.karaoke.impls.model.MicMediaModel;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.login.IGetUserNoDisturbList;
import com.ralnenix.karaoke.interfaces.business.login.ILoginBusiness;
import com.ralnenix.karaoke.interfaces.business.login.ILoginResult;
import com.ralnenix.karaoke.interfaces.business.login.ISystemSwitchResult;
import com.ralnenix.karaoke.impls.network.BusinessError;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetHomePageResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.interfaces.login.ILoginManagerListener;
import com.ralnenix.karaoke.interfaces.model.ILoginSwitchModel;
import com.ralnenix.karaoke.interfaces.utils.ISharedPreferencesUtils;
import com.ralnenix.log.Logger;
import com.common.location.store.LocationCache;

import java.util.ArrayList;

/**
 * 登录用户信息管理
 */
public class LoginManager implements IBusinessListener, ILoginManager {

    /**
     * volatile is what lets the double-checked locking in getInstance hand other threads a fully
     * built instance.
     */
    private static volatile LoginManager instance;

    /**
     * Set true by processLoginResult unless the result is tagged "authentication". Set false by
     * logout and onLoadFailed. While it is false, getUserId returns 0.
     */
    private boolean loggedIn;

    /**
     * 登录结果
     */
    private LoginModel loginModel = new LoginResultModel();

    /**
     * Bound to the main looper; every listener callback in this class is posted through it, so
     * callers are notified on the main thread whichever thread delivers the business result.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private CommunityUserModel communityUser = new CommunityUserModel();

    private MicMediaModel userModel = new MicMediaModel();

    /**
     * 是否需要重新登录
     */
    private boolean needReLogin;

    /**
     * 用于网络变化监听
     */
    private NetworkReceiver networkReceiver;

    private long lastTime;

    private int retryCount;

    private IJson json;

    /**
     * Caller's listener for the current attempt. accountLogin, thirdPartyLogin, mobileLogin and
     * startAutoLogin (with an outside listener) replace it. reLogin keeps it, so automatic retries
     * still report to the last outside caller.
     */
    IBusinessListener<ILoginResult> loginListener;

    /**
     * Each login call below passes this manager as the business listener, so results land in
     * onLoadComplete or onLoadFailed; loginWithTicket is the only exception.
     */
    private ILoginBusiness loginBusiness = BusinessFactory.getInstance().getLoginBusiness();
    private ISharedPreferencesUtils preferences = KaraokeFactory.getInstance().getUtilsFactory()
            .getSharedPreferencesUtils();
    private ArrayList<ILoginManagerListener> listeners = new ArrayList<ILoginManagerListener>();
    private Context context;

    /**
     * Mall address and switch as last seen; setSwitchModel and processLoginResult overwrite them
     * from a switch model, and until then they keep these defaults.
     */
    String mallUrl = "";
    int mallOff = 1;

    private LoginManager() {
    }

    public static LoginManager getInstance() {

        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two managers.
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }

        return instance;

    }

    @Override
    public void init(Context context) {
        // The application context is kept rather than the caller's, and registerNetworkReceiver
        // needs it, so it must be assigned first.
        this.context = context.getApplicationContext();
        registerNetworkReceiver();
    }

    /**
     * 有本地token时用token登录，电视设备用设备登录，否则走认证流程
     */
    @Override
    public void startAutoLogin(IBusinessListener<ILoginResult> listener, String extraName) {
        // Cleared so the connectivity receiver does not start another re-login while this attempt
        // is running.
        needReLogin = false;
        // reLogin passes this manager itself; storing it would make processLoginResult call
        // onLoadComplete on this manager, which would process the same result again without end.
        if (listener != this) {
            loginListener = listener;
        }
        String token = preferences.getString("logintoken", null);
        if (Switches.logEnabled) {
            Logger.debug("LoginManager ", " LoginManager startAutoLogin for token");
        }
        // Order of choice: a saved token wins; otherwise a device whose model contains "tv" in any
        // letter case uses device login (tag "deviceLogin", whose token is later not saved);
        // otherwise authentication (tag "authentication", which does not set loggedIn).
        if (!TextUtils.isEmpty(token)) {
            loginBusiness.tokenLogin(token, this, extraName);
        } else if (DeviceInfo.getModel().toLowerCase().contains("tv")) {
            loginBusiness.deviceLogin(this, "deviceLogin");
        } else {
            startAuthentication();
        }
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setCommunityUser(CommunityUserModel communityUser) {
        this.communityUser = communityUser;
    }

    public void setUserModel(MicMediaModel userModel) {
        this.userModel = userModel;
    }

    public void setJson(IJson json) {
        this.json = json;
    }

    public void onLoginResult(ILoginResult result, Object userData) {
        processLoginResult(result, userData);
    }

    @Override
    public void accountLogin(String name, int type, String password, String source,
                  IBusinessListener<ILoginResult> loginListener) {
        // The tag passed is null, so a business_error failure here clears the token and schedules
        // a re-login in onLoadFailed.
        this.loginListener = loginListener;
        loginBusiness.accountLogin(name, type, password, source, this, null);

    }

    @Override
    public void thirdPartyLogin(String userId, String ticket, String name, int type,
                  String userHead, String password, IBusinessListener<ILoginResult> loginListener, String extraName) {
        this.loginListener = loginListener;
        loginBusiness.thirdPartyLogin(userId, ticket, name, type, userHead, password, this,
                extraName);

    }

    public void loginWithTicket(String id, String ticket, String token, String extraToken,
                  int type, String imi, IBusinessListener<ILoginResult> loginListener, String extraName) {
        needReLogin = false;
        // The caller's listener goes straight to the business, so the result skips
        // processLoginResult: no model, token or loggedIn change, and loginListener is left as it
        // was.
        loginBusiness.loginWithTicket(id, ticket, token, extraToken, imi, loginListener,
                extraName);

    }

    @Override
    public void mobileLogin(String name, String id, String mobiletoken, String imi,
                  IBusinessListener<ILoginResult> loginListener) {
        this.loginListener = loginListener;
        loginBusiness.mobileLogin(name, id, mobiletoken, imi, this, null);

    }

    /**
     * Also copies the mall switch and address; a null model leaves mallOff and mallUrl unchanged.
     */
    public void setSwitchModel(ILoginSwitchModel switchModel) {
        this.switchModel = switchModel;

        if (this.switchModel != null) {
            mallOff = this.switchModel.getMall_off();
            mallUrl = this.switchModel.getMall_url();
        }
    }

    public long getLastTime() {

        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public IJson getJson() {
        return json;
    }

    @Override
    public void setLoggedIn(boolean logined) {
        this.loggedIn = logined;
    }

    @Override
    public void processLoginResult(ILoginResult result, Object userData) {
        // Any exception, for example a null user, is caught here. When that happens, the listeners
        // get a state change and loginListener gets onLoadFailed with a data error.
        try {
            loginModel = result.getLoginModel();
            // Saved before anything else so onLoadFailed can later rebuild a session from it when
            // the server cannot be reached.
            LoginInfoDao.saveLoginInfo(loginModel);
            // Location is uploaded only for a nonzero user id and only when both the cached radius
            // and the cached city are non-null and non-empty.
            if (loginModel.getUserModel().getId() != 0) {
                if (LocationCache.radius != null && !LocationCache.radius.equals("") && LocationCache.city != null
                        && !LocationCache.city.equals("")) {
                    BusinessFactory.getInstance().getLoginCorrelationBusiness()
                            .uploadLocation(LocationCache.latitude, LocationCache.longitude, LocationCache.radius,
                                    LocationCache.province, LocationCache.district, LocationCache.city, null, null);
                }
            }

            // The switch load runs asynchronously. Its callbacks mark the login model loaded or
            // not and, on success, store the switches and refresh the mall fields through
            // setSwitchModel.
            BusinessFactory.getInstance().getLoginCorrelationBusiness()
                    .loadSystemSwitch(new IBusinessListener() {

                        @Override
                        public void onLoading(Object extraName) {

                        }

                        @Override
                        public void onLoadFailed(IDataSourceError error,
                                                 Object extraName) {

                            KaraokeFactory.getInstance().getLoginFactory()
                                    .getLoginManager().getLoginModel()
                                    .setLoaded(false);


                        }

                        @Override
                        public void onLoadComplete(Object data, Object extraName) {

                            ISystemSwitchResult loginResult = (ISystemSwitchResult) data;

                            KaraokeFactory.getInstance().getLoginFactory()
                                    .getLoginManager().getLoginModel()
                                    .setSwitchModel(loginResult.getSystemSwitch());
                            // the mall's address and switch follow the loaded switches
                            setSwitchModel(loginResult.getSystemSwitch());

                            KaraokeFactory.getInstance().getLoginFactory()
                                    .getLoginManager().getLoginModel()
                                    .setLoaded(true);

                        }

                    }, null);

            // On success the no-disturb string is passed to the chat database and also persisted
            // under "NoDistyrbList"; on failure nothing is changed.
            BusinessFactory.getInstance().getLoginCorrelationBusiness()
                    .loadNoDisturbList(new IBusinessListener() {

                        @Override
                        public void onLoading(Object extraName) {

                        }

                        @Override
                        public void onLoadFailed(IDataSourceError error,
                                                 Object extraName) {

                        }

                        @Override
                        public void onLoadComplete(Object data, Object extraName) {

                            IGetUserNoDisturbList loginResult = (IGetUserNoDisturbList) data;

                            String strNoDistyrbList = loginResult
                                    .getNoDistyrbList();
                            ChatDatabase.setNoDisturbByIds(loginResult
                                    .getNoDistyrbList());
                            PreferenceUtils
                                    .getInstance(
                                            KaraokeApplication.getAppContext())
                                    .putString("NoDistyrbList", strNoDistyrbList);
                        }

                    }, null);

            // Copies mall values from switches the result already carries; the asynchronous switch
            // load above may overwrite them later.
            if (loginModel.getSwitchModel() != null) {
                mallOff = loginModel.getSwitchModel().getMall_off();
                mallUrl = loginModel.getSwitchModel().getMall_url();
            }

            // The token is persisted only when it is non-empty and not from device login. For
            // example, a device login returning token "abc" leaves "logintoken" untouched, so the
            // next startAutoLogin on that device uses device login again.
            if (TextUtils.isEmpty(loginModel.getToken()) || "deviceLogin".equals(userData)) {

            } else {
                preferences.putString("logintoken",
                        loginModel.getToken());
                Logger.log("logintoken======3=loginModel.getToken()");

            }

            // An authentication result keeps the session logged out; any other tag, including
            // null, counts as logged in.
            if (!"authentication".equals(userData)) {
                loggedIn = true;
            }
            ChatDatabase.initTables();
            // Callbacks run in a fixed order on the main thread: state change, then onLogin for
            // each registered listener, then the caller's onLoadComplete.
            handler.post(new Runnable() {

                @Override
                public void run() {

                    notifyLoginStateChanged();

                    notifyListenersLoggedIn();

                    if (loginListener != null) {
                        loginListener.onLoadComplete(result, userData);
                    }

                }
            });
        } catch (OutOfMemoryError outOfMemoryError) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to still
            // report the failure.
            outOfMemoryError.printStackTrace();
            notifyResultFailed(userData);
        } catch (Exception e) {
            e.printStackTrace();
            notifyResultFailed(userData);
        }
    }

    /**
     * Registered listeners get only onLoginStateChange, never onLogin; the caller gets a
     * data_error BusinessError with the original tag.
     */
    private void notifyResultFailed(final Object userData) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyLoginStateChanged();
                if (loginListener != null) {
                    loginListener.onLoadFailed(new BusinessError(DataSourceErrorType.data_error, "解析返回接口出错"), userData);
                }
            }
        });
    }

    private void notifyLoginStateChanged() {

        Logger.debug("LoginManager", "onLoginStateChange");
        // An OutOfMemoryError from one listener is swallowed here, which skips the listeners after
        // it but lets the caller continue with its next steps.
        try {
            if (listeners != null && listeners.size() > 0) {

                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onLoginStateChange();
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    private void notifyListenersLoggedIn() {
        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onLogin();
            }
        }

    }

    /** Reloads the signed-in user's details when userId is that user, e.g. after a gift changed the balance. */
    public void refreshUserInfo(int userId) {
        // Returns quietly unless logged in and userId is the signed-in user; getUserId returns 0
        // while logged out, so a call with 0 and no session also just returns.
        if (!isLoggedIn() || userId != getUserId()) {
            return;
        }
        BusinessFactory.getInstance().getUserBusiness().getHomePage(userId, new IBusinessListener<IUserGetHomePageResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
            }

            @Override
            public void onLoadComplete(IUserGetHomePageResult result, Object tag) {
                // Only the user part of the current login model is replaced; a null user info or a
                // failed load leaves it as it was.
                if (loginModel != null && result.getUserInfo() != null) {
                    loginModel.setUserModel(result.getUserInfo());
                }
            }
        }, null);
    }

    @Override
    public void addListener(ILoginManagerListener listener) {
        // Duplicates are allowed, so a listener added twice is notified twice; removeListener
        // takes out only the first match.
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ILoginManagerListener listener) {
        listeners.remove(listener);
    }

    public MicMediaModel getUserModel() {
        return userModel;
    }

    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public int getUserId() {

        // 0 means no user: logged out, or a login model that has no user.
        if (!loggedIn) {
            return 0;
        }
        if (loginModel.getUserModel() != null) {

            return loginModel.getUserModel().getId();
        }
        return 0;

    }

    @Override
    public LoginModel getLoginModel() {
        return loginModel;
    }

    public CommunityUserModel getCommunityUser() {
        return communityUser;
    }

    @Override
    public void reLogin() {
        // Passing this manager keeps the existing loginListener, and the null tag is treated like
        // an account login when errors come back.
        startAutoLogin(this, null);
    }

    public void startAuthentication() {
        loginBusiness.authenticate(this, "authentication");
    }


    @Override
    public void logout() {
        // The model is reset to an empty LoginResultModel and the token to an empty string, which
        // startAutoLogin treats as no token; loginListener and registered listeners stay in place.
        loginModel = new LoginResultModel();
        preferences.putString("logintoken", "");
        Logger.log("logintoken======3=logout");
        loggedIn = false;
        notifyLoginStateChanged();
    }

    @Override
    public void cancelLogin() {
        if (loginBusiness != null) {
            loginBusiness.cancel();
        }
    }

    @Override
    public String getMallUrl() {

        return mallUrl;

    }

    @Override
    public int getMallOff() {

        return mallOff;

    }

    @Override
    public void onLoadComplete(Object result, Object userData) {
        // The result is expected to be an ILoginResult; it is processed exactly like a result
        // passed in directly.
        onLoginResult((ILoginResult) result, userData);
    }

    @Override
    public void onLoadFailed(final IDataSourceError error, final Object extraName) {
        // needReLogin lets the connectivity receiver retry once ethernet or Wi-Fi connects.
        loggedIn = false;
        needReLogin = true;
        // A business_error clears the token and schedules a retry unless the tag is "thirdBind" or
        // "cup_tokenLogin"; other error types keep the token. For example, a rejected token login
        // clears it, so the retry a second later falls back to device login or authentication.
        if (error.getErrorType() == DataSourceErrorType.business_error && (extraName == null ||
                (!extraName.equals("thirdBind") && !extraName.equals("cup_tokenLogin")))) {
            preferences.putString("logintoken", "");
            Logger.log("logintoken=======reLogin");
            scheduleReLogin();
        }

        // Switches are still requested, with no listener, so their result is not used here.
        BusinessFactory.getInstance().getLoginCorrelationBusiness()
                .loadSystemSwitch(null, null);


        // Read again after a possible clear: if a token survives, for instance after a network
        // error, the saved login info is processed as a success under the same tag and the caller
        // never sees the failure.
        String token = preferences.getString("logintoken",
                null);
        Logger.log("logintoken======3=reLogin");
        if (!TextUtils.isEmpty(token)) {
            LoginModel model = LoginInfoDao.queryLoginInfo();
            if (model != null) {
                Logger.log("logintoken======3=reLogin");
                ILoginResult result = new LoginResult();
                result.setLoginModel(model);
                processLoginResult(result, extraName);
                return;
            }
        }

        // No saved token or no saved info: state change and then the caller's onLoadFailed, with
        // the original error, on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyLoginStateChanged();
                if (loginListener != null) {
                    loginListener.onLoadFailed(error, extraName);
                }

            }
        });
    }

    @Override
    public void onLoading(final Object extraName) {
        // Forwarded on the main thread; registered listeners are not told.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (loginListener != null) {
                    loginListener.onLoading(extraName);
                }

            }
        });
    }

    @Override
    public ILoginSwitchModel getLoginSwitchModel() {

        // The switches loaded after login are kept in the login model; until they come, a default
        // LoginSwitchModel is created lazily, so callers never get null.
        if (loginModel.getSwitchModel() != null) {
            return loginModel.getSwitchModel();
        }
        if (switchModel == null) {
            switchModel = new LoginSwitchModel();
        }

        return switchModel;

    }

    /**
     * Filled by setSwitchModel or lazily by getLoginSwitchModel; read only when the login model
     * has no switches.
     */
    ILoginSwitchModel switchModel;

    /**
     * Drops every listener but keeps the session, token and network receiver.
     */
    public void reset() {
        listeners.clear();
        loginListener = null;
    }

    /**
     * 登录失败后延迟一秒，若仍未登录则重新登录
     */
    private void scheduleReLogin() {
        Logger.info("logintokenManager", "reLogin*****************");
        // A separate thread waits 1000 ms and re-logins only if still logged out. If the sleep is
        // interrupted, the trace is printed and the check still runs.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!isLoggedIn()) {
                    reLogin();
                }
            }
        })

                .start();

    }

    /**
     * 网络变化监听
     */
    private class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no connectivity service the broadcast is ignored.
            if (manager == null) {
                return;
            }

            NetworkInfo ethernetNetInfo = manager
                    .getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

            NetworkInfo wifiNetInfo = manager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // Re-login on reconnect needs an ethernet or Wi-Fi connection. getNetworkInfo returns
            // null for a type the device lacks, so each type is checked on its own.
            if ((ethernetNetInfo != null && ethernetNetInfo.isConnected())
                    || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
                // Both conditions are needed: being logged in makes a retry pointless, and
                // needReLogin is set only by onLoadFailed and cleared when a login starts.
                if (!isLoggedIn() && needReLogin) {
                    reLogin();
                }
            }
        }

    }

    /**
     * 注册网络变化监听
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // CONNECTIVITY_ACTION is broadcast on network changes; this class registers it only here,
        // from init.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        context.registerReceiver(networkReceiver, intentFilter);
    }

}
