package com.ralnenix.kalaoke.impls.business.yy;

import com.ralnenix.kalaoke.impls.model.yy.YYFlowersModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYFlowersModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowersResult extends YYMessageBase implements com.ralnenix.kalaoke.interfaces.business.yy.IFlowersResult {

    private List<IYYFlowersModel> flowers;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);

        flowers = new ArrayList<>();
        try {
            JSONArray jsonArray = null;
            if (!jsonObject.isNull("flowers")) {
                jsonArray = jsonObject.getJSONArray("flowers");
            }
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    YYFlowersModel flowersModel = new YYFlowersModel();
                    flowersModel.parseJson(item);
                    flowers.add(flowersModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public List<IYYFlowersModel> getFlowers() {
        return flowers;
    }
}
