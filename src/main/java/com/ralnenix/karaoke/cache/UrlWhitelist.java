/*
 * Keeps a fixed list of full request URLs and answers whether a given URL is on it. Each entry is
 * built once, when the class loads, by prefixing a path with the host ServerUrls.getHost chooses
 * for it. The list therefore reflects Switches.testMode and ServerUrls.baseHost as they were at
 * that moment, and later changes to them are not picked up.
 */
package com.ralnenix.karaoke.cache;

import com.ralnenix.karaoke.config.ServerUrls;

import java.util.ArrayList;

public class UrlWhitelist {

    /**
     * Shared mutable list with package visibility; it is filled in the static block below and read
     * by isAllowed without locking.
     */
    static ArrayList<String> allowedUrls;

    static {
        allowedUrls = new ArrayList<String>();

        allowedUrls.add(ServerUrls.getHost("/tian/top/topList.action")+"/tian/top/topList.action"); // 玩家排行榜
        allowedUrls.add(ServerUrls.getHost("/tian/group/topList.action") + "/tian/group/topList.action"); // 团排行榜
        allowedUrls.add(ServerUrls.getHost("/tian/room/getRoomList.action") + "/tian/room/getRoomList.action"); // 包间活动
        allowedUrls.add(ServerUrls.getHost("/tian/content/getCategory.action") + "/tian/content/getCategory.action"); // 热唱榜
        // The getCategory URL is added several times; the repeats do not change what isAllowed
        // returns.
        allowedUrls.add(ServerUrls.getHost("/tian/content/getCategory.action") + "/tian/content/getCategory.action"); // 新歌榜
        allowedUrls.add(ServerUrls.getHost("/tian/content/friendsChorus.action") + "/tian/content/friendsChorus.action");
        allowedUrls.add(ServerUrls.getHost("/tian/content/getCategory.action") + "/tian/content/getCategory.action"); // 飚歌榜
        allowedUrls.add(ServerUrls.getHost("/tian/content/getCategory.action") + "/tian/content/getCategory.action"); // 伴奏榜
        allowedUrls.add(ServerUrls.getHost("/tian/top/home.action") + "/tian/top/home.action"); // 热唱榜，新歌榜
        allowedUrls.add(ServerUrls.getHost("/tian/attention/getAttentionList.action") + "/tian/attention/getAttentionList.action"); // 关注
        allowedUrls.add(ServerUrls.getHost("/tian/attention/getFansList.action") + "/tian/attention/getFansList.action"); // 粉丝
        allowedUrls.add(ServerUrls.getHost("/tian/gift/receivegiftnum.action") + "/tian/gift/receivegiftnum.action");
        allowedUrls.add(ServerUrls.getHost("/tian/gift/receivelist.action") + "/tian/gift/receivelist.action"); // 我的赠送
        allowedUrls.add(ServerUrls.getHost("/tian/gift/receiveGiftCoin.action") + "/tian/gift/receiveGiftCoin.action"); // 我的赠送
        allowedUrls.add(ServerUrls.getHost("/tian/album/getUserAlbumPicList.action") + "/tian/album/getUserAlbumPicList.action"); // 个人相册
        allowedUrls.add(ServerUrls.getHost("/tian/dynamic/friendsCircle.action") + "/tian/dynamic/friendsCircle.action");
        allowedUrls.add(ServerUrls.getHost("/tian/content/getChorus.action") + "/tian/content/getChorus.action");
        allowedUrls.add(ServerUrls.getHost("/tian/top/topinfo.action") + "/tian/top/topinfo.action");
        allowedUrls.add(ServerUrls.getHost("/tian/home/topCaifu.action") + "/tian/home/topCaifu.action"); // 财富排行榜排行榜
        allowedUrls.add(ServerUrls.getHost("/tian/home/topMeili.action") + "/tian/home/topMeili.action"); // 魅力
        allowedUrls.add(ServerUrls.getHost("/tian/home/topLevel.action") + "/tian/home/topLevel.action"); // 等级
        allowedUrls.add(ServerUrls.getHost("/tian/home/caiFuFriends.action") + "/tian/home/caiFuFriends.action");
        allowedUrls.add(ServerUrls.getHost("/tian/home/meiLiFriends.action") + "/tian/home/meiLiFriends.action");
        allowedUrls.add(ServerUrls.getHost("/tian/home/levelFriends.action") + "/tian/home/levelFriends.action"); // 等级
        allowedUrls.add(ServerUrls.getHost("/tian/room/topFlowerNow.action") + "/tian/room/topFlowerNow.action"); // 房间
        allowedUrls.add(ServerUrls.getHost("/tian/room/topMeiliNow.action") + "/tian/room/topMeiliNow.action"); // 房间
        allowedUrls.add(ServerUrls.getHost("/tian/room/topFlowerAll.action") + "/tian/room/topFlowerAll.action"); // 房间
        allowedUrls.add(ServerUrls.getHost("/tian/room/topMeiliAll.action") + "/tian/room/topMeiliAll.action"); // 房间
        allowedUrls.add(ServerUrls.getHost("/tian/system/getPhoneConfig.action") + "/tian/system/getPhoneConfig.action");
    }

    /**
     * Matching is an exact, case-sensitive string comparison done by a linear scan in
     * ArrayList.contains. The same URL with a query string such as "?page=1", a trailing slash or
     * another host is not allowed, and a null argument returns false.
     */
    public static boolean isAllowed(String url) {
        if(allowedUrls.contains(url)) {
            return true;
        }
        return false;
    }
}
