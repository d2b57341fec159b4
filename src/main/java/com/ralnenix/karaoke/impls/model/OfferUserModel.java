/*
 * Holds one user profile parsed from a JSON reply, where most profile fields sit in a nested
 * "user" object and a few counters sit beside it at the top level. parseJson fills the fields
 * declared here, and the setters let callers overwrite them afterwards. Sex is stored as an
 * integer code and turned into a CommunityUserSex value by intToSex and sexToInt. The getters for
 * attestUrl, homeUrl, introduction, res_homeUrl and username return fields inherited from
 * CommunityUserModel, which this parseJson never assigns.
 */
package com.ralnenix.karaoke.impls.model;

import android.text.TextUtils;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IOfferUserModel;

public class OfferUserModel extends CommunityUserModel implements IOfferUserModel {
    int id;
    String name;
    String image;
    String birthday;
    int attest;
    /**
     * Integer sex code: 0 means unknown and 1 means man; intToSex turns every other value into
     * woman.
     */
    int sex;
    int constellation;
    int level;
    private int authorityid;

    private int num;//在线人数

    @Override
    public int getAttest() {
        return attest;
    }

    @Override
    public String getAttestUrl() {
        return attestUrl;
    }

    @Override
    public int getAuthorityid() {
        return authorityid;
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
    public String getHomeUrl() {
        return homeUrl;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getImage() {
        return image;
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
    public int getNum() {
        return num;
    }

    @Override
    public String getRes_homeUrl() {
        return res_homeUrl;
    }

    @Override
    public CommunityUserSex getSex() {
        return intToSex(sex);
    }

    /**
     * Always returns null, whatever has been parsed.
     */
    public LiveUserType getUserType() {

        return null;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public void parseJson(IJson json) {
        // Every field except num is read only when the nested "user" object is present; otherwise
        // the earlier values stay.
        if (json.has("user")) {
            IJson tempJson = json.getJson("user");
            // Both "id" and "ID" are accepted. When both keys are present, "ID" is read second and
            // wins.
            if(tempJson.has("id")){
                this.id = tempJson.getInt("id");
            }
            if(tempJson.has("ID")){
                this.id = tempJson.getInt("ID");
            }
            // The nickname is read without a has() check. CR and LF characters are then stripped,
            // so "Ann\r\nLee" becomes "AnnLee". The isEmpty guard skips the replace calls when the
            // name is null or empty.
            this.name = tempJson.getString("nickname");
            if (!TextUtils.isEmpty(name)) {
                name = name.replace("\n", "").replace("\r", "");
            }
            if(tempJson.has("headImage")){
                this.image = tempJson.getString("headImage");
            }
            if(tempJson.has("sex")){
                this.sex = tempJson.getInt("sex");
            }
            if(tempJson.has("level")){
                this.level = tempJson.getInt("level");
            }
            if(tempJson.has("constellations")){
                this.constellation = tempJson.getInt("constellations");
            }
            if(tempJson.has("birthday")){
                this.birthday = tempJson.getString("birthday");
            }

            // attest and authorityid are read from the outer json, not from tempJson, but only
            // inside the "user" branch.
            if(json.has("attest")){
                this.attest = json.getInt("attest");
            }

            if(json.has("authorityid")){
                this.authorityid = json.getInt("authorityid");
            }

        }


        /** 在线人数 */
        if(json.has("num")){
            // num is read whether or not "user" is present.
            this.num = json.getInt("num");
        }
    }


    /**
     * Maps 0 to unkown, 1 to man, and any other value to woman, so 2, -1 and 7 all give woman.
     */
    private CommunityUserSex intToSex(int s) {
        if (s == 0) {
            return CommunityUserSex.unkown;
        }
        if (s == 1) {
            return CommunityUserSex.man;
        }
        return CommunityUserSex.woman;
    }

    /**
     * Inverse of intToSex: unkown gives 0, man gives 1, and anything else, null included, gives 2.
     * Round trip: setSex(man) stores 1, and getSex() then returns man.
     */
    private int sexToInt(CommunityUserSex s) {
        if (s == CommunityUserSex.unkown) {
            return 0;
        }
        if (s == CommunityUserSex.man) {
            return 1;
        }
        return 2;
    }

    @Override
    public void setAttest(int value) {
        this.attest = value;
    }

    @Override
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public void setConstellation(int constellation) {
        this.constellation = constellation;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    //在线人数
    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public void setSex(CommunityUserSex sex) {
        // Stored as the integer code, so getSex() rebuilds the enum through intToSex.
        this.sex = sexToInt(sex);
    }
}
