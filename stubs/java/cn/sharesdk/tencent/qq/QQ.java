package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's QQ platform (see cn.sharesdk.framework.ShareSDK).
 */
public class QQ extends Platform {

    public static final String NAME = "QQ";

    public static class ShareParams extends Platform.ShareParams {
    }

    public QQ() {
        super(NAME, 24, "com.tencent.mobileqq");
    }
}
