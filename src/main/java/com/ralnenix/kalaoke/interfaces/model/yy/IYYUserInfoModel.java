package com.ralnenix.kalaoke.interfaces.model.yy;

import org.json.JSONObject;

/**
 * Uid and nick of a YY user.
 */
public interface IYYUserInfoModel {

    String getUid();

    void parseJson(JSONObject json);

    String getNick();
}
