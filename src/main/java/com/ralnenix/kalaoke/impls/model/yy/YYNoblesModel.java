/*
 * Holds nick, uid, create_time and grade parsed from JSON, plus a rank that only setRank assigns.
 * Equality and the hash code depend on nick alone, so hash sets and maps treat two entries with
 * the same nick as one.
 */
package com.ralnenix.kalaoke.impls.model.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYNoblesModel;

import org.json.JSONException;
import org.json.JSONObject;

public class YYNoblesModel extends YYBaseModel implements IYYNoblesModel {

    private String nick;
    private String uid;
    private String createTime;
    private int grade;
    private int rank;

    @Override
    public String getNick() {
        return nick;
    }

    @Override
    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public void setNick(String nick) {
        this.nick = nick;
    }

    @Override
    public void parseJson(JSONObject json) {
        try {
            if (json.has("create_time")) {
                this.createTime = json.getString("create_time");
            }

            if (json.has("grade")) {
                grade = json.getInt("grade");
            }

            if (json.has("nick")) {
                nick = json.getString("nick");
            }

            if (json.has("uid")) {
                uid = json.getString("uid");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setGrade(int grade) {
        this.grade = grade;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int getGrade() {
        return grade;
    }

    @Override
    public int getRank() {
        return rank;
    }

    /**
     * Only nick is compared. Two models with the same nick but a different uid, grade or rank are
     * equal, and two with null nicks are equal too. Instances of any subclass pass the instanceof
     * check.
     */
    @Override
    public boolean equals(Object object) {

        if (this == object) {
            return true;
        }

        if (!(object instanceof YYNoblesModel)) {
            return false;
        }

        YYNoblesModel model = (YYNoblesModel) object;

        if (nick != null ? !nick.equals(model.nick) : model.nick != null) {
            return false;
        }

        return true;
    }

    /**
     * Hashes nick alone, with 0 for a null nick, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        int result = (nick != null ? nick.hashCode() : 0);
        return result;
    }
}
