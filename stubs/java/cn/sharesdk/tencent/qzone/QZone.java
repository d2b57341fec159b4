/*
 * Checks the same client package as QQ, so both platforms show as installed together.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's QZone platform (see cn.sharesdk.framework.ShareSDK).
 */
public class QZone extends Platform {

    public static final String NAME = "QZone";

    public static class ShareParams extends Platform.ShareParams {
    }

    public QZone() {
        super(NAME, 6, "com.tencent.mobileqq");
    }
}
