/*
 * Holds one token from the watchman SDK in a lazily created single instance. Each fetch makes sure
 * the SDK has been initialized once with the application context and a product id, then replaces
 * the stored token with the one for the chosen key. initPrimary uses the second key and
 * initSecondary the first, and clearToken drops the stored value.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.content.Context;

import com.netease.mobsec.rjsb.watchman;


public class TokenManager {
    private static TokenManager instance;
    private final String tokenKeyOne = "YOUR_BUSINESS_ID_1";
    private final String tokenKeyTwo = "YOUR_BUSINESS_ID_2";
    private String token;
    boolean initialized;

    private TokenManager() {

    }

    public static TokenManager getInstance() {
        if (instance == null) {
            instance = new TokenManager();
        }
        return instance;
    }

    private void fetchToken(Context context, String key) {
        initSdk(context);
        // Each fetch overwrites the token from any earlier call, whichever key was used.
        token = watchman.getToken(key);
    }

    private void initSdk(Context context) {
        // The SDK is initialized only once per instance; later calls return at once.
        if (initialized) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        String businessId = "YOUR_PRODUCT_NUMBER";
        watchman.init(applicationContext, businessId);
        initialized = true;
    }

    public void initPrimary(Context context) {
        fetchToken(context, tokenKeyTwo);
    }

    public String getToken() {
        return token;
    }

    public void initSecondary(Context context) {
        fetchToken(context, tokenKeyOne);
    }

    public void clearToken() {
        token = null;
    }
}
