/*
 * Shares its client package with Wechat, so isClientValid gives the same answer for both.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's WechatMoments platform (see cn.sharesdk.framework.ShareSDK).
 */
public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }

    public WechatMoments() {
        super(NAME, 23, "com.tencent.mm");
    }
}
