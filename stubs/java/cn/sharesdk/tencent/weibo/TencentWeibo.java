/*
 * Binds the name and the client package that isClientValid looks up.
 */
package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's TencentWeibo platform (see cn.sharesdk.framework.ShareSDK).
 */
public class TencentWeibo extends Platform {

    public static final String NAME = "TencentWeibo";

    public static class ShareParams extends Platform.ShareParams {
    }

    public TencentWeibo() {
        super(NAME, 2, "com.tencent.WBlog");
    }
}
