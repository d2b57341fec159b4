/*
 * Chooses the server host for a request path. Outside test mode, a path is matched against a table
 * of path keys, each mapped to a HostGroup of a primary and backup hosts, and falls back to
 * defaultGroup when no key matches. In test mode paths use baseHost, with a port added for "/api/"
 * paths. getHost takes a group's first host while getHostAt lets callers step through backups, and
 * isOwnHost combines both to test whether a URL points at one of these hosts.
 */
package com.ralnenix.karaoke.config;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class ServerUrls {
    /**
     * Public and reassignable; groupFor returns it for null URLs and for URLs that contain no key
     * of pathGroups.
     */
    public static HostGroup defaultGroup; //默认的组

    private static HashMap<String, HostGroup> pathGroups; //hostgroup按功能模块区分归类


    /**
     * Returned for empty paths and used as the host for all paths in test mode, except shop paths
     * in getHostAt.
     */
    public static String baseHost = "http://203.0.113.10";


    static {
        pathGroups = new HashMap<String, HostGroup>();
        pathGroups.put("/tian/content/", new HostGroup(new String[]{
                "http://content.primary.example",
                "http://u.content.mirror.example",
                "http://cdn.content.mirror.example"
        }));

        pathGroups.put("/tian/activity/", new HostGroup(new String[]{
                "http://activity.primary.example",
                "http://u.activity.mirror.example",
                "http://cdn.activity.mirror.example"
        }));

        pathGroups.put("/tian/user/", new HostGroup(new String[]{
                "http://login.primary.example",
                "http://u.login.mirror.example",
                "http://cdn.login.mirror.example"
        }));

        pathGroups.put("/tian/room/", new HostGroup(new String[]{
                "http://room.primary.example",
                "http://u.room.mirror.example",
                "http://cdn.room.mirror.example"
        }));

        pathGroups.put("/tian/leaveWord/", new HostGroup(new String[]{
                "http://msg.primary.example",
                "http://u.msg.mirror.example",
                "http://cdn.msg.mirror.example"
        }));

        pathGroups.put("/tian/oauth/", new HostGroup(new String[]{
                "http://oauth.primary.example",
                "http://u.oauth.mirror.example",
                "http://cdn.oauth.mirror.example"
        }));

        pathGroups.put("/tian/upload/", new HostGroup(new String[]{
                "http://upload.primary.example",
                "http://u.upload.mirror.example",
                "http://cdn.upload.mirror.example"
        }));

        pathGroups.put("/tian/clientLog/", new HostGroup(new String[]{
                "http://log.primary.example",
                "http://u.log.mirror.example",
                "http://cdn.log.mirror.example"
        }));

        pathGroups.put("/shop_saler/", new HostGroup(new String[]{
                "http://shopping.primary.example"
        }));

        pathGroups.put("/tian/typec/", new HostGroup(new String[]{
                "http://mob.primary.example"
        }));

        pathGroups.put("/api/", new HostGroup(new String[]{
                "http://advert.primary.example"
        }));

        defaultGroup = new HostGroup(new String[]{
                "http://mob.primary.example",
                "http://u.mob.mirror.example",
                "http://cdn.mob.mirror.example"
        });
    }

    // 根据index获取域名
    public static String getHostAt(int index, String path) {
        if (TextUtils.isEmpty(path)) return baseHost;

        if (Switches.testMode) {
            String host = baseHost;
            if (host.contains("test.primary.example")) {
                if (path.contains("/api/")) {
                    return host + ":8071";
                }
            } else {
                if (path.contains("/api/")) {
                    return host + ":8081";
                }
            }

            if (path.contains("/shop_saler/")) {
                return "http://shoptest.primary.example";
            } else {
                return host;
            }
        } else {
            // 先根据uri获取Group
            if (path != null) {
                HostGroup group;
                group = groupFor(path);
                String host = group.getHostAt(index);
                // A negative index makes HostGroup return null, which falls back to the mob host;
                // an index past the group's end gives its first host.
                return TextUtils.isEmpty(host) ? "http://mob.primary.example"
                        : host;
            } else {
                return baseHost;
            }
        }
    }

    public static String getHost(String path) {
        if (TextUtils.isEmpty(path)) return baseHost;

        // Unlike getHostAt, test mode here has no separate shop host, so "/shop_saler/" paths get
        // baseHost.
        if(Switches.testMode) {
            String host = baseHost;
            if(baseHost.contains("test.primary.example")) {
                if (path.contains("/api/")) {
                    host = baseHost + ":8071";
                }
            } else {
                if (path.contains("/api/")) {
                    host = baseHost + ":8081";
                }
            }
            return host;
        }

        if (path != null) {
            HostGroup group;
            group = groupFor(path);
            String host = group.getHostAt(0);
            return TextUtils.isEmpty(host) ? "http://mob.primary.example" : host;
        } else {
            return baseHost;
        }
    }

    public static HostGroup groupFor(String url) {
        if (url == null) return defaultGroup;

        HostGroup group = null;

        // HashMap iteration order is unspecified, so a URL containing two keys, such as both
        // "/api/" and "/tian/content/", gets whichever key is visited first. Keys are matched
        // anywhere in the URL, not only at the start of the path.
        for (String key : pathGroups.keySet()) {
            if (url.contains(key)) {
                group = pathGroups.get(key);
                break;
            }
        }
        return group == null ? defaultGroup : group;
    }

    /**
     * 地址的主机是否为本应用服务器按其路径所用的主机
     */
    public static boolean isOwnHost(String url) {
        // A null URL, or one without a parsable host such as a bare path with no scheme, is
        // reported as not own.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null)
            return false;
        // Each position of the matched group is compared, so backup hosts count as own. Only Uri
        // host parts are compared, so case and port are ignored.
        for (int i = 0; i < groupFor(url).count(); i++) {
            if (host.equalsIgnoreCase(Uri.parse(getHostAt(i, url)).getHost()))
                return true;
        }
        // In test mode this also accepts baseHost's host for "/shop_saler/" URLs, which getHostAt
        // maps to the shop test host.
        return host.equalsIgnoreCase(Uri.parse(getHost(url)).getHost());
    }

}
