/*
 * Binds the name and the client package that isClientValid looks up.
 */
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's Facebook platform (see cn.sharesdk.framework.ShareSDK).
 */
public class Facebook extends Platform {

    public static final String NAME = "Facebook";

    public static class ShareParams extends Platform.ShareParams {
    }

    public Facebook() {
        super(NAME, 10, "com.facebook.katana");
    }
}
