package com.ralnenix.kalaoke.impls.business.yy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NobleIdsResult extends YYMessageBase implements com.ralnenix.kalaoke.interfaces.business.yy.INobleIdsResult {

    private List<Integer> nobleIds;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);

        nobleIds = new ArrayList<>();
        try {
            if (jsonObject.has("nobles")) {
                JSONArray nobles = jsonObject.getJSONArray("nobles");
                for (int i = 0; i < nobles.length(); i++) {
                    nobleIds.add(nobles.getInt(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Integer> getNobleIds() {
        return nobleIds;
    }
}
