package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat OpenSDK's IWXAPI (see WXAPIFactory).
 */
public interface IWXAPI {

    /** Registers the app id. */
    boolean registerApp(String appId);

    /** Whether the WeChat client is installed. */
    boolean isWXAppInstalled();

    /** Sends a request to WeChat. */
    boolean sendReq(BaseReq req);

    /** Hands an answer that came back in the intent to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
