/*
 * Reads an agent's nick and uid from the agent_nick and agent_uid keys of a JSON object. A field
 * keeps its previous value when its key is absent.
 */
package com.ralnenix.kalaoke.impls.model.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYAgentsModel;

import org.json.JSONException;
import org.json.JSONObject;

public class YYAgentsModel extends YYBaseModel implements IYYAgentsModel {

    private String uid;
    private String nick;

    @Override
    public void parseJson(JSONObject json) {
        try {
            if (json.has("agent_nick")) {
                nick = json.getString("agent_nick");
            }
            if (json.has("agent_uid")) {
                uid = json.getString("agent_uid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
