/*
 * Declares a home page section with id, name, show type, a MainPageType kind and an image for the
 * today rank. It also holds three child collections: generic models, VIP models and string maps.
 */
package com.ralnenix.karaoke.interfaces.model;

import java.util.ArrayList;
import java.util.HashMap;

public interface INewMainPageModel extends IModel {
    /**
     * ADVERTISE and ADVERT are separate constants, so a switch over the type has to handle each of
     * them.
     */
    public enum MainPageType {
        ADVERTISE, //广告
        UGC_DETAIL, //ugc详情页 作品详情
        OPUS_RANK,  //作品排行
        USER_RANK,  //用户排行
        YY_LIVE_RANK,   //YY直播间
        TIANLAI_LIVE_RANK,  //天籁直播
        ACTIVITY,   //活动
        USER, //个人详情排行页
        TODAY_RANK,     //热点
        ADVERT,     //广告
        THIRD_ADVERT    //第三方广告
    }

    public String getTodayRankImage();

    public int getId();

    public int getShowType();

    public String getName();

    public MainPageType getType();

    public ArrayList<IModel> getList();

    public ArrayList<IFriendCircleVipModel> getVipLists();

    public ArrayList<HashMap<String, String>> getChildList();
}
