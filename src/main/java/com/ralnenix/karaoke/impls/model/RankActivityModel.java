/*
 * Fills rank activity fields from a JSON object; every key is read without a has check, so how a
 * missing key behaves depends on the IJson implementation.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IRankActivityModel;

public class RankActivityModel implements IRankActivityModel {
    private String nickname;//昵称
    private int type;//类型
    private int activityType;//活动类型
    private int topType;//单曲排行对应活动类型
    private String endTime;//结束时间
    private int status;//是否上榜
    private String activityName;//活动名
    private String imageUrl;//图片
    private int loginRequired;//是否需要登录
    private int activityId;//活动Id

    @Override
    public void parseJson(IJson json) {
        // Several keys differ from field names: "id" to activityId, "name" to activityName,
        // "toptype" to topType, "login" to loginRequired and "image" to imageUrl.
        this.activityId = json.getInt("id");
        this.activityName = json.getString("name");
        this.type = json.getInt("type");
        this.topType = json.getInt("toptype");
        this.loginRequired = json.getInt("login");
        this.imageUrl = json.getString("image");
        this.nickname = json.getString("nickname");
        this.status = json.getInt("status");
        this.endTime = json.getString("endTime");
        this.activityType = json.getInt("activityType");
    }
}
