package com.tencent.a.a.f;

import android.content.Intent;

import com.tencent.a.a.b.a_2;

/**
 * Stand-in for the WeChat SDK's API object (see g).
 */
public interface d {

    /** Registers the app id. */
    boolean a(String appId);

    /** Whether the WeChat client is installed. */
    boolean a();

    /** Sends a request to WeChat. */
    boolean a(a_2 req);

    /** Hands an answer that came back in the intent to the handler. */
    boolean a(Intent intent, e handler);
}
