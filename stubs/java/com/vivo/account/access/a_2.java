package com.vivo.account.access;

import android.app.Activity;

/**
 * Stand-in for the vivo account sign-in client (shortened names as the app calls them), a
 * sign-in service that can't be had here. A sign-in (e()) succeeds with the user a test gives
 * with {@link #setSignInUser}, or that the system property vivo.account.user gives as "uid|name";
 * with none it is cancelled and nobody is signed in.
 */
public class a_2 {

    private static String userId;
    private static String userName;
    private static boolean loggedIn;

    public a_2(Activity activity) {
    }

    /** For tests only: the user a sign-in completes with; a null uid takes it back. */
    public static synchronized void setSignInUser(String uid, String name) {
        userId = uid;
        userName = name;
        loggedIn = false;
    }

    /** Whether a user is signed in. */
    public boolean a() {
        return loggedIn;
    }

    /** The signed-in user's name. */
    public String c() {
        return loggedIn ? userName : null;
    }

    /** The signed-in user's id. */
    public String d() {
        return loggedIn ? userId : null;
    }

    /** Starts a sign-in. */
    public void e() {
        synchronized (a_2.class) {
            if (userId == null) {
                String setting = System.getProperty("vivo.account.user");
                if (setting != null && setting.length() > 0) {
                    String[] parts = setting.split("\\|", -1);
                    userId = parts[0];
                    userName = parts.length > 1 ? parts[1] : parts[0];
                }
            }
            loggedIn = userId != null;
        }
    }
}
