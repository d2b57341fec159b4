package com.ralnenix.karaoke.interfaces.model;

public interface IMainPageModel extends IModel {
    /**
     * Constant names are lower case, and Enum.valueOf matches names case-sensitively.
     */
    public enum MainPageType {
        ad, //广告
        ugc,//原唱作品
        user, //用户
        group, //组名
        live, //直播间
        activity, //活动
        yyroom, //yy直播
    }
}
