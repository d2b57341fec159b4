/*
 * Holds kickoff details parsed from JSON (the sids, uid, ban time, admin, reason and type), each
 * read only when its key is present. toString turns these details into a notice string.
 */
package com.ralnenix.kalaoke.impls.model.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYKickoffModel;

import org.json.JSONException;
import org.json.JSONObject;

public class YYKickoffModel extends YYBaseModel implements IYYKickoffModel {

    private String topSid;
    private String subSid;
    private String uid;
    private String banTime;
    private String admin;
    private String reason;
    private int kickoffType;

    @Override
    public void parseJson(JSONObject json) {
        try {
            if (json.has("top_sid")) {
                topSid = json.getString("top_sid");
            }

            if (json.has("sub_sid")) {
                subSid = json.getString("sub_sid");
            }

            if (json.has("uid")) {
                uid = json.getString("uid");
            }

            if (json.has("ban_time")) {
                banTime = json.getString("ban_time");
            }

            if (json.has("reason")) {
                reason = json.getString("reason");
            }

            if (json.has("kickoff_type")) {
                kickoffType = json.getInt("kickoff_type");
            }

            if (json.has("admin")) {
                admin = json.getString("admin");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public String toString() {

        String type = "";

        // Types 0 to 3 each pick a fixed label. Any other value leaves the label empty, so only
        // the reason follows.
        switch (kickoffType) {
            case 0:
                type = "被踢";
                break;
            case 1:
                type = "被封了UID";
                break;
            case 2:
                type = "被封了IP";
                break;
            case 3:
                type = "被封了MAC地址";
                break;
            default:
                break;
        }

        // Fields are joined as they are, so one whose key never arrived prints as "null". The
        // label and the reason run together with no separator.
        return "你被管理员" + admin + "踢出频道" + subSid + " " + topSid + "踢出时间为" + banTime + "被踢原因"+type +reason;
    }
}
