package com.ralnenix.kalaoke.interfaces.model.yy;

import org.json.JSONObject;

/**
 * The sids a YY join reply names.
 */
public interface IYYJoinModel {

    void parseJson(JSONObject json);
}
