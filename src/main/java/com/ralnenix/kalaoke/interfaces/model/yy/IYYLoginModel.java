package com.ralnenix.kalaoke.interfaces.model.yy;

import org.json.JSONObject;

/**
 * The uid and cookie a YY login reply hands out; every later request sends them.
 */
public interface IYYLoginModel {

    String getUid();

    void parseJson(JSONObject json);

    String getCookie();
}
