package cn.sharesdk.wechat.utils;

/**
 * Stand-in for WeChat's app-extend message content: the extra info the app put in a shared link.
 */
public class WXAppExtendObject {

    public String extInfo;
}
