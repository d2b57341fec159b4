/*
 * Shares its client package with WechatMoments, so isClientValid gives the same answer for both.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's Wechat platform (see cn.sharesdk.framework.ShareSDK).
 */
public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }

    public Wechat() {
        super(NAME, 22, "com.tencent.mm");
    }
}
