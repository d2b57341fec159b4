/*
 * Turns the "uinfos" array of a response into user-info models, after the base class parses the
 * shared fields, and hands the list out through getUserInfos.
 */
package com.ralnenix.kalaoke.impls.business.yy;

import com.ralnenix.kalaoke.impls.model.yy.YYUserInfoModel;
import com.ralnenix.kalaoke.interfaces.business.yy.IYYUserInfoMessage;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYUserInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfosResponse extends YYMessageBase implements IYYUserInfoMessage {

    private List<IYYUserInfoModel> userInfos;

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        try {
            // Without the key, the list stays null. A value that is not an array makes
            // getJSONArray throw; the catch swallows the exception, which also leaves the list
            // null.
            if (json.has("uinfos")) {
                JSONArray jArray = json.getJSONArray("uinfos");
                if (null != jArray) {
                    userInfos = new ArrayList<IYYUserInfoModel>();

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jobj = jArray.getJSONObject(i);
                        IYYUserInfoModel iyyuserInfoModel = new YYUserInfoModel();
                        // Each entry parses itself. A non-object entry stops the loop, and the
                        // items before it are kept.
                        iyyuserInfoModel.parseJson(jobj);
                        userInfos.add(iyyuserInfoModel);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public List<IYYUserInfoModel> getUserInfos() {
        return userInfos;
    }
}
