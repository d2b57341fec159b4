/*
 * Binds the name and the client package that isClientValid looks up.
 */
package cn.sharesdk.twitter;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's Twitter platform (see cn.sharesdk.framework.ShareSDK).
 */
public class Twitter extends Platform {

    public static final String NAME = "Twitter";

    public static class ShareParams extends Platform.ShareParams {
    }

    public Twitter() {
        super(NAME, 11, "com.twitter.android");
    }
}
