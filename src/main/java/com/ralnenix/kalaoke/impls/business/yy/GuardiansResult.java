package com.ralnenix.kalaoke.impls.business.yy;

import com.ralnenix.kalaoke.impls.model.yy.YYGuardiansModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYGuardiansModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuardiansResult extends YYMessageBase implements com.ralnenix.kalaoke.interfaces.business.yy.IGuardiansResult {

    private List<IYYGuardiansModel> guardians;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        try {
            if (jsonObject.has("guardians") && !jsonObject.isNull("guardians")) {
                guardians = new ArrayList<>();
                JSONArray guardianArray = jsonObject.getJSONArray("guardians");
                for (int i = 0; i < guardianArray.length(); i++) {
                    IYYGuardiansModel guardian = new YYGuardiansModel();
                    JSONObject guardianJson = guardianArray.getJSONObject(i);
                    guardian.parseJson(guardianJson);
                    guardians.add(guardian);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<IYYGuardiansModel> getGuardians() {
        return guardians;
    }
}
