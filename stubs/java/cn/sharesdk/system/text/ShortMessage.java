/*
 * With no client package, isClientValid always returns false for this platform.
 */
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's ShortMessage platform (see cn.sharesdk.framework.ShareSDK).
 */
public class ShortMessage extends Platform {

    public static final String NAME = "ShortMessage";

    public static class ShareParams extends Platform.ShareParams {
    }

    public ShortMessage() {
        super(NAME, 19, null);
    }
}
