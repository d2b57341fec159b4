package com.ralnenix.kalaoke.impls.business.yy;

import com.ralnenix.kalaoke.impls.model.yy.YYNoblesModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYNoblesModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoblesResult extends YYMessageBase implements com.ralnenix.kalaoke.interfaces.business.yy.INoblesResult {

    List<IYYNoblesModel> nobles;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        nobles = new ArrayList<>();
        try {
            if (jsonObject.has("nobles") && !jsonObject.isNull("nobles")) {
                JSONArray nobleArray = jsonObject.getJSONArray("nobles");
                for (int i = 0; i < nobleArray.length(); i++) {
                    IYYNoblesModel noble = new YYNoblesModel();
                    JSONObject nobleJson = nobleArray.getJSONObject(i);
                    noble.parseJson(nobleJson);
                    nobles.add(noble);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<IYYNoblesModel> getNobles() {
        return nobles;
    }
}
