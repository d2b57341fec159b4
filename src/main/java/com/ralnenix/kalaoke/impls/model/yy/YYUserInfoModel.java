/*
 * Parses a user's uid, nick, sign, gender and yyid from JSON into public fields, each only when
 * its key is present. uid and nick are exposed through getters.
 */
package com.ralnenix.kalaoke.impls.model.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYUserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class YYUserInfoModel extends YYBaseModel implements IYYUserInfoModel {

    public String uid;
    public String nick;
    public String sign;
    public String gender;
    public String yyId;

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void parseJson(JSONObject json) {
        try {
            if (json.has("uid")) {
                uid = json.getString("uid");
            }
            if (json.has("nick")) {
                nick = json.getString("nick");
            }
            if (json.has("sign")) {
                sign = json.getString("sign");
            }

            if (json.has("gender")) {
                gender = json.getString("gender");
            }

            if (json.has("yyid")) {
                yyId = json.getString("yyid");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getNick() {
        return nick;
    }

    /**
     * Labels and values run together with no separators. A model with only uid "1" and nick "A"
     * gives "uid:1nick:Asign:nullgender:nullyyid:null".
     */
    @Override
    public String toString() {
        return "uid:" + uid + "nick:" + nick + "sign:" + sign + "gender:" + gender + "yyid:" + yyId;
    }

}
