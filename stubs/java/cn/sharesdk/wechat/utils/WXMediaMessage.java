package cn.sharesdk.wechat.utils;

/**
 * Stand-in for the message WeChat hands to the app's WeChat entry screen.
 */
public class WXMediaMessage {

    public Object mediaObject;
}
