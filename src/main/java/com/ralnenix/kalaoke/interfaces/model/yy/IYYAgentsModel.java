package com.ralnenix.kalaoke.interfaces.model.yy;

import org.json.JSONObject;

/**
 * An agent of a guardian in a YY room.
 */
public interface IYYAgentsModel {

    void parseJson(JSONObject json);
}
