/*
 * Keeps device, build and login facts in static fields that are set at startup, and turns them
 * into the JSON "common" parameter sent with requests; it also answers questions about the active
 * network. The setters must run before buildRequestJson fills in width, height and user. Until
 * they do, the screen size is 0 by 0 and the platform is "Android". Without a login manager the
 * user id is 0 and no token is written. Both network helpers read ConnectivityManager's active
 * network through activeNetwork.
 */
package com.ralnenix.karaoke.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.ralnenix.karaoke.config.BuildInfo;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;

/**
 * The device and account facts every request carries as its "common" parameter, and the network
 * state checks.
 */
public class DeviceInfo {

    private static String deviceType = "Android";
    private static int screenWidth;
    private static int screenHeight;
    private static ILoginManager loginManager;

    public static void setDeviceType(String type) {
        deviceType = type;
    }

    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public static void setLoginManager(ILoginManager manager) {
        loginManager = manager;
    }

    public static String getModel() {
        return String.valueOf(Build.MODEL);
    }

    /** The signed-in user's id as text, "" while nobody is signed in. */
    public static String getUserName() {
        // 0 means no user, whether the login manager is unset or reports 0, so both cases give
        // empty text.
        int userId = loginManager == null ? 0 : loginManager.getUserId();
        return userId == 0 ? "" : String.valueOf(userId);
    }

    /** The "common" parameter: platform, app, device, user and session token, as JSON text. */
    public static String buildRequestJson() {
        RequestParams common = new RequestParams();
        common.put("platform", deviceType);
        common.put("appId", BuildInfo.appId);
        common.put("channel", BuildInfo.channelCode);
        common.put("version", BuildInfo.versionName);
        common.put("model", getModel());
        common.put("os", Build.VERSION.RELEASE);
        common.put("width", screenWidth);
        common.put("height", screenHeight);
        // Unlike getUserName, this writes the number itself, so it is 0 when nobody is signed in.
        common.put("userId", loginManager == null ? 0 : loginManager.getUserId());
        LoginModel login = loginManager == null ? null : loginManager.getLoginModel();
        // With no login or no token, the token key is left out entirely rather than sent with a
        // null value.
        if (login != null && login.getToken() != null) {
            common.put("token", login.getToken());
        }
        return common.toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** "wifi", "mobile", another type's name, or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not yet connected counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return info.getTypeName();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as no network, so callers get false or "none".
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
