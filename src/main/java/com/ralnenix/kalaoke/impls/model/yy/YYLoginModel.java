/*
 * Parses uid, cookie and seed from JSON, each only when its key is present, and exposes uid and
 * cookie through getters.
 */
package com.ralnenix.kalaoke.impls.model.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYLoginModel;

import org.json.JSONException;
import org.json.JSONObject;

public class YYLoginModel extends YYBaseModel implements IYYLoginModel {

    private String uid;
    private String cookie;
    private String seed;

    @Override
    public String getUid() {
        return uid;
    }

    /**
     * A JSONException on one key is caught, so the keys read after it keep their previous values.
     */
    @Override
    public void parseJson(JSONObject json) {
        try {
            if (json.has("uid")) {
                uid = json.getString("uid");
            }
            if (json.has("cookie")) {
                cookie = json.getString("cookie");
            }
            if (json.has("seed")) {
                seed = json.getString("seed");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getCookie() {
        return cookie;
    }

}
