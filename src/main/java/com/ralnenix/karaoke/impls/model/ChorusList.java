/*
 * Holds one recording entry parsed from a JSON object. It has counters such as plays, flowers,
 * comments, forwards and downloads, text fields such as name, dates, duration and share link, and
 * a nested user. The class has no setters, so parseJson is the only method that fills the fields,
 * and the getters return exactly what it stored. Until parseJson runs, the ints read 0 and the
 * strings and user read null.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IChorusList;

public class ChorusList extends BaseModel implements IChorusList {
    public int getActivityScore() {
        return activityScore;
    }

    public String getClientDate() {
        return clientDate;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public int getDownNum() {
        return downNum;
    }

    public String getDuration() {
        return duration;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public int getFlowerNum() {
        return flowerNum;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIstop() {
        return istop;
    }

    public int getMark() {
        return mark;
    }

    public String getName() {
        return name;
    }

    public int getPlayNum() {
        return playNum;
    }

    public int getPrice() {
        return price;
    }

    public int getPwd_type() {
        return pwd_type;
    }

    public String getRes_name() {
        return res_name;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getShow_user() {
        return show_user;
    }

    public int getSize() {
        return size;
    }

    public String getStartRecord() {
        return startRecord;
    }

    public int getType() {
        return type;
    }

    public int getUp_type() {
        return up_type;
    }

    /**
     * Returns the UserInfoModel built by the last parseJson call, or null if parseJson has not
     * run.
     */
    public UserInfoModel getUserModel() {
        return userInfoModel;
    }

    @Override
    public void parseJson(IJson json) {
        // Every key is read without a has check, unlike the optional-key models in this package,
        // so the object is expected to carry all of them. What a missing key yields depends on the
        // IJson implementation.
        price = json.getInt("price");
        id = json.getInt("id");
        name = json.getString("name");
        res_name = json.getString("res_name");
        size = json.getInt("size");
        filterKey = json.getString("filterKey");
        date = json.getString("date");
        content = json.getString("content");
        playNum = json.getInt("playNum");
        flowerNum = json.getInt("flowerNum");
        commentNum = json.getInt("commentNum");
        forwardNum = json.getInt("forwardNum");
        downNum = json.getInt("downNum");
        mark = json.getInt("mark");
        istop = json.getInt("istop");
        startRecord = json.getString("startRecord");
        duration = json.getString("duration");
        type = json.getInt("type");
        clientDate = json.getString("clientDate");
        pwd_type = json.getInt("pwd_type");
        up_type = json.getInt("up_type");
        icon = json.getString("icon");
        shareurl = json.getString("shareurl");
        show_user = json.getString("show_user");
        image = json.getString("image");
        activityScore = json.getInt("activityScore");
        // The "user" object is parsed into a new UserInfoModel on each call, and it replaces any
        // earlier one. This step runs last, so every scalar field is already set if the nested
        // parse fails.
        IJson userJson = json.getJson("user");
        userInfoModel = new UserInfoModel();
        userInfoModel.parseJson(userJson);
    }

    /**
     * These fields are package-private, so other classes in this package can read or change them
     * directly without going through the getters.
     */
    int activityScore;
    String clientDate;
    int commentNum;
    String content;
    String date;
    int downNum;
    String duration;
    String filterKey;
    int flowerNum;
    int forwardNum;
    String icon;
    int id;
    String image;
    int istop;
    int mark;
    String name;
    int playNum;
    int price;
    int pwd_type;
    String res_name;
    String shareurl;
    String show_user;
    int size;
    String startRecord;
    int type;
    int up_type;
    UserInfoModel userInfoModel;
}
