package com.tencent.a.a.b;

/**
 * Stand-in for the WeChat SDK's base request (shortened names as the app calls them).
 */
public abstract class a_2 {

    /** The request's command type. */
    public abstract int a();
}
