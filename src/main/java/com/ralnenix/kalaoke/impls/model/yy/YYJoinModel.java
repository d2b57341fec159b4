/*
 * Reads top_sid and sub_sid from JSON into private fields, keeping a field's previous value when
 * its key is absent.
 */
package com.ralnenix.kalaoke.impls.model.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYJoinModel;

import org.json.JSONException;
import org.json.JSONObject;

public class YYJoinModel extends YYBaseModel implements IYYJoinModel {

    private String topSid;
    private String subSid;


    @Override
    public void parseJson(JSONObject json) {
        try {
            if (json.has("top_sid")) {
                topSid = json.getString("top_sid");
            }

            if (json.has("sub_sid")) {
                subSid = json.getString("sub_sid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
