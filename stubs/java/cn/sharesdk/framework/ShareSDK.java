package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK, the share and third-party sign-in service, which can't be had here.
 * Shares go nowhere and report completion. A sign-in completes with the user a test gives with
 * {@link #setSignInUser}, or that the system property sharesdk.NAME.user gives as
 * "id|name|iconUrl" (NAME being the platform name, e.g. sharesdk.Wechat.user); with none it is
 * cancelled. Listing friends (an authorized platform) answers the friends a test gives with
 * {@link #setFriends}, or the system property sharesdk.NAME.friends gives as "id|name|iconUrl"
 * entries joined by ';'; with none the list is empty.
 */
public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
    private static final Map<String, String[]> users = new HashMap<String, String[]>();
    private static final Map<String, List<String[]>> friends = new HashMap<String, List<String[]>>();
    private static final Map<String, HashMap<String, Object>> devInfo = new HashMap<String, HashMap<String, Object>>();
    static Context context;

    /** Called by MobApplication; platforms look for their client apps through it. */
    public static void init(Context appContext) {
        context = appContext;
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = create(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    private static Platform create(String name) {
        if (Wechat.NAME.equals(name)) return new Wechat();
        if (WechatMoments.NAME.equals(name)) return new WechatMoments();
        if (QQ.NAME.equals(name)) return new QQ();
        if (QZone.NAME.equals(name)) return new QZone();
        if (SinaWeibo.NAME.equals(name)) return new SinaWeibo();
        if (TencentWeibo.NAME.equals(name)) return new TencentWeibo();
        if (Twitter.NAME.equals(name)) return new Twitter();
        if (Facebook.NAME.equals(name)) return new Facebook();
        if (ShortMessage.NAME.equals(name)) return new ShortMessage();
        throw new IllegalArgumentException("no platform " + name);
    }

    public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
        devInfo.put(platform, info);
    }

    /** The user a sign-in on this platform completes with; a null id takes it back. */
    public static synchronized void setSignInUser(String platform, String userId, String userName, String userIcon) {
        if (userId == null) {
            users.remove(platform);
        } else {
            users.put(platform, new String[]{userId, userName, userIcon});
        }
    }

    static synchronized String[] signInUser(String platform) {
        String[] user = users.get(platform);
        if (user != null) {
            return user;
        }
        String setting = System.getProperty("sharesdk." + platform + ".user");
        if (setting == null || setting.length() == 0) {
            return null;
        }
        return toUser(setting);
    }

    /** The signed-in user's friends on this platform, each {id, name, iconUrl}; null takes them back. */
    public static synchronized void setFriends(String platform, String[]... platformFriends) {
        if (platformFriends == null) {
            friends.remove(platform);
        } else {
            friends.put(platform, Arrays.asList(platformFriends));
        }
    }

    static synchronized List<String[]> friends(String platform) {
        List<String[]> list = friends.get(platform);
        if (list != null) {
            return list;
        }
        list = new ArrayList<String[]>();
        String setting = System.getProperty("sharesdk." + platform + ".friends");
        if (setting != null && setting.length() > 0) {
            for (String entry : setting.split(";")) {
                list.add(toUser(entry));
            }
        }
        return list;
    }

    private static String[] toUser(String setting) {
        String[] parts = setting.split("\\|", -1);
        return new String[]{parts[0], parts.length > 1 ? parts[1] : parts[0], parts.length > 2 ? parts[2] : null};
    }
}
