/*
 * Parses a guardian's nick, grade and uid from JSON. Its agents array becomes a list of agent
 * models, each filled by its own parseJson.
 */
package com.ralnenix.kalaoke.impls.model.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYAgentsModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYGuardiansModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYGuardiansModel extends YYBaseModel implements IYYGuardiansModel {

    private String nick;
    private String uid;
    private List<IYYAgentsModel> agents;
    private int grade;


    @Override
    public void parseJson(JSONObject json) {
        try {
            if (json.has("nick")) {
                nick = json.getString("nick");
            }

            // grade arrives as a string and is parsed, so a non-numeric value is caught and uid
            // and agents are never read.
            if (json.has("grade")) {
                grade = Integer.parseInt(json.getString("grade"));
            }

            if (json.has("uid")) {
                uid = json.getString("uid");
            }

            // A new list replaces agents only when the key holds a non-null array; otherwise the
            // previous list, or null, stays. The list is assigned before the loop, so an element
            // that throws leaves the items parsed so far in it.
            if (json.has("agents") && !json.isNull("agents")) {
                JSONArray array = json.getJSONArray("agents");
                agents = new ArrayList<IYYAgentsModel>();
                for (int i = 0; i < array.length(); i++) {
                    IYYAgentsModel item = new YYAgentsModel();
                    item.parseJson(array.getJSONObject(i));
                    agents.add(item);
                }
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getNick() {
        return nick;
    }

    @Override
    public int getGrade() {
        return grade;
    }

    @Override
    public String getUid() {
        return uid;
    }

}
