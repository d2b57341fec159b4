/*
 * Holds a user's full profile on top of the base community user fields: an email, a token, an int
 * source, a cover image, a set of activity counters, an account name and a home page URL.
 * parseJson lets the parent read the shared keys first and then reads this level's keys from the
 * same JSON object. duplicate copies the parent's subset through super.duplicate and then every
 * field declared here from another instance, using only interface getters and setters. ugcNumber
 * is kept at zero or above both when it is parsed and when it is set.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;

public class CommunityUserCompleteModel extends CommunityUserModel implements ICommunityUserCompleteModel{
    private String email;
    private String token;
    /**
     * Int read from the "source" key; duplicate copies it as is.
     */
    private int source;
    private int playNumber;//数字，播放量
    private int followNumber;//数字，关注量
    private int fansNumber;//数字，粉丝量
    private int messageNumber;//私信数
    private String cover;//背景图
    private int giftNumber;//礼物数
    private int flowerNumber;//花数
    private int commentNumber;//评论数
    private int pictureNumber;//在线图片
    private int blackNumber;//在线黑名单
    private int activityNumber;//活动数
    private int groupNumber;//群组数
    /**
     * Never negative after parseJson or setUgcNumber, which both turn values below zero into 0.
     */
    private int ugcNumber;//我的作品数量
    private int chorusUgcNumber;//合唱的作品数量
    private int chorusResNumber;//被人合唱的作品数量
    private int singleUgcNumber;//独唱作品数量
    /**
     * No JSON key is read for this counter, so parseJson leaves it unchanged; only
     * setForwardUgcNumber and duplicate change it.
     */
    private int forwardUgcNumber;//转发作品数量
    /**
     * Filled from the "username" key, the same key the parent stores in its own username field.
     */
    private String accountName;
    /**
     * Filled from the "homeUrl" key, which the parent also stores in homeUrl; setHoePageUrl writes
     * it.
     */
    private String homePageUrl;

    /**
     * Makes this instance match other for the parent's copied subset and for every field declared
     * in this class. Parent fields outside that subset (nickname, decorations, username, URLs)
     * keep their current values.
     */
    public void duplicate(ICommunityUserCompleteModel other){
        // Runs first so the parent's subset is copied, with relation passing through the enum
        // mapping, before this class's fields are copied.
        super.duplicate(other);
        setCover(other.getCover());
        setToken(other.getToken());
        setEmail(other.getEmail());
        setSource(other.getSource());
        setPlayNumber(other.getPlayNumber());
        setFollowNumber(other.getFollowNumber());
        setFansNumber(other.getFansNumber());
        setMessageNumber(other.getMessageNumber());
        setGiftNumber(other.getGiftNumber());
        setFlowerNumber(other.getFlowerNumber());
        setCommentNumber(other.getCommentNumber());
        setPictureNumber(other.getPictureNumber());
        setBlackNumber(other.getBlackNumber());
        setActivityNumber(other.getActivityNumber());
        setGroupNumber(other.getGroupNumber());
        setUgcNumber(other.getUgcNumber());
        setChorusUgcNumber(other.getChorusUgcNumber());
        setChorusResNumber(other.getChorusResNumber());
        setSingleUgcNumber(other.getSingleUgcNumber());
        setForwardUgcNumber(other.getForwardUgcNumber());
        setAccountName(other.getAccountName());
        // setHoePageUrl is the interface's setter for homePageUrl.
        setHoePageUrl(other.getHomePageUrl());
    }


    @Override
    public String getAccountName() {
        return accountName;
    }

    @Override
    public int getActivityNumber() {
        return activityNumber;
    }

    @Override
    public int getBlackNumber() {
        return blackNumber;
    }

    @Override
    public int getChorusResNumber() {
        return chorusResNumber;
    }

    @Override
    public int getChorusUgcNumber() {
        return chorusUgcNumber;
    }

    @Override
    public int getCommentNumber() {
        return commentNumber;
    }

    @Override
    public String getCover() {
        return cover;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public int getFansNumber() {
        return fansNumber;
    }

    @Override
    public int getFlowerNumber() {
        return flowerNumber;
    }

    @Override
    public int getFollowNumber() {
        return followNumber;
    }

    @Override
    public int getForwardUgcNumber() {
        return forwardUgcNumber;
    }

    @Override
    public int getGiftNumber() {
        return giftNumber;
    }

    @Override
    public int getGroupNumber() {
        return groupNumber;
    }

    @Override
    public String getHomePageUrl() {
        return homePageUrl;
    }

    @Override
    public int getMessageNumber() {
        return messageNumber;
    }

    @Override
    public int getPictureNumber() {
        return pictureNumber;
    }

    @Override
    public int getPlayNumber() {
        return playNumber;
    }

    @Override
    public int getSingleUgcNumber() {
        return singleUgcNumber;
    }

    @Override
    public int getSource() {
        return source;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public int getUgcNumber() {
        return ugcNumber;
    }

    /**
     * Fills this object from a user JSON object, with the parent's keys read first. Only "token"
     * and "mail" are guarded by has(), so when either is absent the field keeps its earlier value.
     * Every other key here is read with no presence check.
     */
    @Override
    public void parseJson(IJson json) {
        // Runs first so that the introduction read below replaces whatever the parent stored.
        super.parseJson(json);
        // Unlike the parent's guarded read, this reads "introduction" whether or not the key is
        // present.
        introduction = json.getString("introduction");
        cover = json.getString("cover");
        // A response without "token" keeps any token already held, for example one copied in by
        // duplicate.
        if(json.has("token"))
            token = json.getString("token");
        source = json.getInt("source");

        playNumber = json.getInt("playNum");
        followNumber = json.getInt("attentionNum");
        fansNumber = json.getInt("fansNum");
        messageNumber = json.getInt("privateNum");
        if(json.has("mail"))
            email = json.getString("mail");

        giftNumber = json.getInt("giftNum");
        flowerNumber = json.getInt("flowerNum");
        commentNumber = json.getInt("commentNum");
        pictureNumber = json.getInt("picNum");
        blackNumber = json.getInt("blackNum");
        activityNumber = json.getInt("activityNum");
        groupNumber = json.getInt("groupNum");

        ugcNumber = json.getInt("mvNum");
        // Clamps a negative count such as -1 to 0, the same rule that setUgcNumber applies.
        if(ugcNumber <0)
            ugcNumber = 0;
        chorusUgcNumber = json.getInt("chorusmvNum");
        chorusResNumber = json.getInt("chorusresNum");
        singleUgcNumber = json.getInt("singlemvNum");

        accountName = json.getString("username");
        homePageUrl = json.getString("homeUrl");
    }

    @Override
    public void setAccountName(String name) {
        accountName = name;
    }

    @Override
    public void setActivityNumber(int number) {
        activityNumber = number;
    }

    @Override
    public void setBlackNumber(int number) {
        blackNumber = number;
    }

    @Override
    public void setChorusResNumber(int number) {
        chorusResNumber = number;
    }

    @Override
    public void setChorusUgcNumber(int number) {
        chorusUgcNumber = number;
    }

    @Override
    public void setCommentNumber(int number) {
        commentNumber = number;
    }

    @Override
    public void setCover(String cover_) {
        cover = cover_;
    }

    @Override
    public void setEmail(String email_) {
        email = email_;
    }

    @Override
    public void setFansNumber(int number) {
        fansNumber = number;
    }

    @Override
    public void setFlowerNumber(int number) {
        flowerNumber = number;
    }

    @Override
    public void setFollowNumber(int number) {
        followNumber = number;
    }

    @Override
    public void setForwardUgcNumber(int number) {
        forwardUgcNumber = number;
    }

    @Override
    public void setGiftNumber(int number) {
        giftNumber = number;
    }

    @Override
    public void setGroupNumber(int number) {
        groupNumber = number;
    }

    @Override
    public void setHoePageUrl(String url) {
        homePageUrl = url;
    }

    @Override
    public void setIntroduction(String introduce) {
        this.introduction = introduce;
    }

    @Override
    public void setMessageNumber(int number) {
        messageNumber = number;
    }

    @Override
    public void setPictureNumber(int number) {
        pictureNumber = number;
    }

    @Override
    public void setPlayNumber(int number) {
        playNumber = number;
    }

    @Override
    public void setSingleUgcNumber(int number) {
        singleUgcNumber = number;
    }

    @Override
    public void setSource(int src) {
        source = src;
    }

    @Override
    public void setToken(String tokenStr) {
        token = tokenStr;
    }

    /**
     * Stores the count with negatives clamped, so setUgcNumber(-5) leaves ugcNumber at 0 and
     * getUgcNumber returns 0.
     */
    @Override
    public void setUgcNumber(int number) {
        ugcNumber = number;
        if(ugcNumber < 0)
            ugcNumber = 0;
    }
}
