package com.ralnenix.kalaoke.interfaces.model.yy;

import org.json.JSONObject;

/**
 * A YY room push telling that the user was kicked off; toString gives the text.
 */
public interface IYYKickoffModel {

    void parseJson(JSONObject json);
}
