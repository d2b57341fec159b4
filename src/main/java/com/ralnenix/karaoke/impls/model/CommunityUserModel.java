/*
 * Base community user record that can be filled from a JSON object, copied from another user
 * model, and flattened to and from an Android Parcel. parseJson reads each key only when it is
 * present, so missing keys keep their current values. Relation and sex are stored as ints and
 * converted to enums only in their getters and setters. writeToParcel and the CREATOR's
 * readFromParcel must list the same fields in the same order and with the same types. nickname,
 * decorate and ticket are not part of the parcel.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

public class CommunityUserModel extends BaseModel implements Parcelable,ICommunityUserModel{
    int tlId;
    int id;
    public String name;
    public String nickname;
    /**
     * Backing field for getImage and setImage; the separate image field holds only the "image" key
     * and travels in the parcel.
     */
    String headImage;
    String image;
    /**
     * Code 0 means unknown, 1 means man, and every other value reads back as woman through getSex.
     */
    public int sex;
    String birthday;
    int constellation;
    int signNum;
    int attest;
    String attestUrl;
    String introduction;
    int level;
    String username;
    /**
     * Holds the codes 0 none, 1 self, 2 follow, 4 fans, 6 followFans and 8 black. Code 6 is 2 + 4,
     * which is what setFollowed's add and subtract of 2 depend on.
     */
    private int relation;//CommunityUserRelation,关注关系
    int identity=0;//身份枚举
    int online;
    private int value;
    /**
     * Replaced with a new empty DecorateInfo on every parseJson; the decoration values themselves
     * are kept in the flat fields below.
     */
    public DecorateInfo decorate;

    String badgeUrl;//动态徽章图片
    String headPendantUrl;//动态头像挂件
    String nickNameColor;//动态昵称颜色
    int haveMessageBoard;//是否有留言板定动态图片

    String homeUrl;//个人主页
    String ticket;
    String res_homeUrl;//作品首页

    /**
     * Maps the stored int to the enum. Any code other than 0 or 1, for example 5, becomes woman,
     * so setSex(getSex()) would turn 5 into 2.
     */
    private ICommunityUserModel.CommunityUserSex  UserSexIntToType(int sex){
        if(sex == 0)
            return ICommunityUserModel.CommunityUserSex.unkown;
        else if(sex == 1)
            return ICommunityUserModel.CommunityUserSex.man ;
        else
            return ICommunityUserModel.CommunityUserSex.woman;
    }

    /**
     * Inverse of UserSexIntToType; woman, and also null since it matches neither check, both give
     * 2.
     */
    private  int  UserSexTypeToInt(ICommunityUserModel.CommunityUserSex sex){
        if(sex == ICommunityUserModel.CommunityUserSex.unkown)
            return 0;
        if(sex == ICommunityUserModel.CommunityUserSex.man)
            return 1;
        else
            return 2;
    }


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Copies only birthday, constellation, id, tlId, head image, level, name, relation and sex.
     * Relation goes through the enum, so an unmapped code such as 3 arrives as none, which is 0.
     */
    public void duplicate(ICommunityUserModel other){
        setBirthday(other.getBirthday());
        setConstellation(other.getConstellation());
        setId(other.getId());
        setTlId(other.getTlId());
        setImage(other.getImage());
        setLevel(other.getLevel());
        setName(other.getName());
        setRelation(other.getRelation());
        setSex(other.getSex());
    }

    @Override
    public int getAttest() {
        return attest;
    }

    @Override
    public String getAttestUrl() {
        return attestUrl;
    }

    @Override
    public String getBadgeUrl() {
        return badgeUrl;
    }

    @Override
    public String getBirthday() {
        return birthday;
    }

    @Override
    public int getConstellation() {
        return constellation;
    }

    @Override
    public int getHaveMessageBoard() {
        return haveMessageBoard;
    }

    @Override
    public String getHeadPendantUrl() {
        return headPendantUrl;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getIdentity() {
        return identity;
    }

    /**
     * Returns headImage, not the image field.
     */
    @Override
    public String getImage() {
        return headImage;
    }

    @Override
    public String getIntroduction() {
        return introduction;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public String getName() {
       return name;
    }


    @Override
    public String getNickNameColor() {
        return nickNameColor;
    }

    public int getOnline() {
        return online;
    }

    /**
     * Maps the stored code to an enum; any code not listed, such as 3, reads as none.
     */
    @Override
    public ICommunityUserModel.UserRelation getRelation() {
        if(relation == 0)
            return ICommunityUserModel.UserRelation.none;
        if(relation == 1)
            return ICommunityUserModel.UserRelation.self;
        if(relation == 2)
            return ICommunityUserModel.UserRelation.follow;
        if(relation == 4)
            return ICommunityUserModel.UserRelation.fans;
        if(relation == 6)
            return ICommunityUserModel.UserRelation.followFans;
        if(relation == 8)
            return ICommunityUserModel.UserRelation.black;
        return ICommunityUserModel.UserRelation.none;
    }

    public String getRes_homeUrl() {
        return res_homeUrl;
    }

    @Override
    public ICommunityUserModel.CommunityUserSex getSex() {
        return UserSexIntToType(sex);
    }

    @Override
    public int getSexInt() {
        return sex;
    }

    @Override
    public int getSignNum() {
        return signNum;
    }

    @Override
    public int getTlId() {
        return tlId;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Reads every known key that is present, all inside one try block. An exception stops the
     * remaining keys, but the fields already assigned keep their new values.
     */
    @Override
    public void parseJson(IJson json) {
        try {
            if(json.has("id"))
                id = json.getInt("id");
            if(json.has("tlId"))
                tlId = json.getInt("tlId");
            // "nickname" fills both name and nickname; a later "name" key then replaces name
            // alone.
            if(json.has("nickname"))
                 name =  json.getString("nickname");
            if(json.has("nickname"))
                nickname = json.getString("nickname");
            if(json.has("name"))
                name = json.getString("name");
            // Strips line breaks from the display name, so "Ann\r\nLee" becomes "AnnLee"; a null
            // or empty name is left as is.
            if(!TextUtils.isEmpty(name)){
                name = name.replace("\n","");
                name = name.replace("\r","");
            }

            if(json.has("headImage"))
                headImage = json.getString("headImage");
            if(json.has("image"))
                image = json.getString("image");
            if(json.has("sex"))
                sex = json.getInt("sex");


            decorate = new DecorateInfo();
            // A nested "decorate" object takes priority. Only when that key is absent are the same
            // four keys read from the root object.
            if (json.has("decorate")) {
                // The inner try means a malformed decorate value skips only the decorations, and
                // parsing continues with "level".
                try {
                    IJson jsonDecorate = json.getJson("decorate");
                    if (jsonDecorate != null) {
                        if (jsonDecorate.has("badgeUrl"))
                            badgeUrl = jsonDecorate.getString("badgeUrl");
                        if (jsonDecorate.has("headPendantUrl"))
                            headPendantUrl = jsonDecorate.getString("headPendantUrl");
                        if (jsonDecorate.has("nickNameColor"))
                            nickNameColor = jsonDecorate.getString("nickNameColor");
                        if (jsonDecorate.has("haveMessageBoard"))
                            haveMessageBoard = jsonDecorate.getInt("haveMessageBoard");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                if (json.has("badgeUrl"))
                    badgeUrl = json.getString("badgeUrl");
                if (json.has("headPendantUrl"))
                    headPendantUrl = json.getString("headPendantUrl");
                if (json.has("nickNameColor"))
                    nickNameColor = json.getString("nickNameColor");
                if (json.has("haveMessageBoard"))
                    haveMessageBoard = json.getInt("haveMessageBoard");
            }


            if(json.has("level"))
                level = json.getInt("level");
            if(json.has("constellations"))
                constellation = json.getInt("constellations");
            if(json.has("birthday"))
                birthday = json.getString("birthday");
			if(json.has("signInNum"))
                signNum = json.getInt("signInNum");
            if(json.has("identity"))
                identity = json.getInt("identity");
            if(json.has("online"))
                online = json.getInt("online");
			if(json.has("attest"))
                attest = json.getInt("attest");
            if(json.has("attestUrl"))
                attestUrl = json.getString("attestUrl");
			if(json.has("introduction"))
                introduction = json.getString("introduction");
            if(json.has("username"))
                username = json.getString("username");
            if(json.has("homeUrl"))
                homeUrl = json.getString("homeUrl");
            if(json.has("res_homeUrl"))
                res_homeUrl = json.getString("res_homeUrl");

            // The server's "status" key supplies the relation code that getRelation decodes.
            if(json.has("status"))
                relation = json.getInt("status");
            if(json.has("value"))
                value = json.getInt("value");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAttest(int attest_) {
        attest = attest_;
    }

    @Override
    public void setAttestUrl(String url) {
        this.attestUrl = url;
    }

    @Override
    public void setBadgeUrl(String url) {
        this.badgeUrl = url;
    }

    @Override
    public void setBirthday(String birthday_) {
        birthday = birthday_;
    }

    @Override
    public void setConstellation(int constellation_) {
        constellation = constellation_;
    }

    /**
     * Adds or removes the follow part of the relation code. true turns 0 into 2 and 4 into 6;
     * false turns 2 into 0 and 6 into 4. Self (1), black (8) and any code already in the target
     * state stay unchanged, so repeated calls have no further effect.
     */
    @Override
    public void setFollowed(boolean flag) {
        if(flag){
            if(relation == 0 || relation == 4)
                relation = relation + 2;
        }else {
            if(relation == 6 || relation == 2)
                relation = relation - 2;
        }
    }

    @Override
    public void setHaveMessageBoard(int haveMessageBoard) {
        this.haveMessageBoard = haveMessageBoard;
    }

    @Override
    public void setHeadPendantUrl(String url) {
        this.headPendantUrl = url;
    }

    @Override
    public void setId(int id_) {
        id = id_;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    @Override
    public void setImage(String image_) {
        headImage = image_;
    }

    @Override
    public void setIntroduction(String introduce) {
        this.introduction = introduce;
    }

    @Override
    public void setLevel(int level_) {
        level = level_;
    }

    @Override
    public void setName(String name_) {
       this.name = name_;
    }

    @Override
    public void setNickNameColor(String color) {
        this.nickNameColor = color;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    /**
     * Encodes the enum into the stored code; a null argument matches no branch and leaves relation
     * unchanged.
     */
    @Override
    public void setRelation(ICommunityUserModel.UserRelation relation_) {
        if(relation_ == ICommunityUserModel.UserRelation.none)
            relation = 0 ;
        else if(relation_ == ICommunityUserModel.UserRelation.self)
            relation = 1;
        else if(relation_ == ICommunityUserModel.UserRelation.follow)
            relation = 2;
        else if(relation_ == ICommunityUserModel.UserRelation.fans)
            relation = 4;
        else if(relation_ == ICommunityUserModel.UserRelation.followFans)
            relation = 6;
        else if(relation_ == ICommunityUserModel.UserRelation.black)
            relation = 8;
    }

    @Override
    public void setSex(ICommunityUserModel.CommunityUserSex  sex_) {
        sex = UserSexTypeToInt(sex_);
    }

    @Override
    public void setSexInt(int sex_) {
        sex = sex_;
    }

    @Override
    public void setSignNum(int number) {
       signNum = number;
    }

    @Override
    public void setTlId(int id_) {
        tlId = id_;
    }

    @Override
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Rebuilds models from parcels written by writeToParcel.
     */
    public static final Creator<CommunityUserModel> CREATOR = new Creator<CommunityUserModel>(){
        @Override
        public CommunityUserModel[] newArray(int size) {
            return createArray(size);
        }

        @Override
        public CommunityUserModel createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        // Reads fields in exactly the order writeToParcel wrote them. nickname and ticket stay
        // null and decorate is null here, because the parcel does not carry them.
        private CommunityUserModel readFromParcel(Parcel source){

            CommunityUserModel model = new CommunityUserModel();
            model.id = source.readInt();
            model.tlId = source.readInt();
            model.name = source.readString();
            model.headImage = source.readString();
            model.image = source.readString();
            model.sex = source.readInt();
            model.level = source.readInt();
            model.constellation = source.readInt();
            model.birthday = source.readString();
            model.signNum = source.readInt();
            model.attest = source.readInt();
            model.identity = source.readInt();
            model.online = source.readInt();
            model.attestUrl = source.readString();
            model.introduction = source.readString();
            model.username = source.readString();
            model.homeUrl = source.readString();
            model.res_homeUrl = source.readString();

            model.relation = source.readInt();
            model.value = source.readInt();

            model.haveMessageBoard = source.readInt();
            model.badgeUrl = source.readString();
            model.headPendantUrl = source.readString();
            model.nickNameColor = source.readString();

            return model;
        }

        public CommunityUserModel[] createArray(int size){
            return new CommunityUserModel[size];
        }
    };


    /**
     * Each read in readFromParcel must match these writes in position and type. A field added or
     * moved here without the same change there would shift every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(tlId);
        dest.writeString(name);
        dest.writeString(headImage);
        dest.writeString(image);
        dest.writeInt(sex);
        dest.writeInt(level);
        dest.writeInt(constellation);
        dest.writeString(birthday);
        dest.writeInt(signNum);
        dest.writeInt(attest);
        dest.writeInt(identity);
        dest.writeInt(online);
        dest.writeString(attestUrl);
        dest.writeString(introduction);
        dest.writeString(username);
        dest.writeString(homeUrl);
        dest.writeString(res_homeUrl);

        dest.writeInt(relation);
        dest.writeInt(value);

        dest.writeInt(haveMessageBoard);
        dest.writeString(badgeUrl);
        dest.writeString(headPendantUrl);
        dest.writeString(nickNameColor);
    }

    public static Parcelable.Creator<CommunityUserModel> getCreator(){
        return CREATOR;
    }

    /**
     * Empty marker type; decoration values live in badgeUrl, headPendantUrl, nickNameColor and
     * haveMessageBoard.
     */
    public static class DecorateInfo {
    }
}
