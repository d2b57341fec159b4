package com.ralnenix.kalaoke.impls.business.yy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuardianIdsResult extends YYMessageBase implements com.ralnenix.kalaoke.interfaces.business.yy.IGuardianIdsResult {

    private List<Integer> guardianIds;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);

        guardianIds = new ArrayList<>();
        try {
            if (jsonObject.has("guardians")) {
                JSONArray guardians = jsonObject.getJSONArray("guardians");
                for (int i = 0; i < guardians.length(); i++) {
                    guardianIds.add(guardians.getInt(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Integer> getGuardianIds() {
        return guardianIds;
    }
}
