package com.ralnenix.kalaoke.impls.business.yy;

import com.ralnenix.kalaoke.impls.model.yy.YYGiftModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYGiftModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftsResult extends YYMessageBase implements com.ralnenix.kalaoke.interfaces.business.yy.IGiftsResult {

    private List<IYYGiftModel> gifts = new ArrayList<IYYGiftModel>();


    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);

        try {
            JSONArray jsonArray = null;
            if (!jsonObject.isNull("gifts")) {
                jsonArray = jsonObject.getJSONArray("gifts");
            }
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    IYYGiftModel giftsModel = new YYGiftModel();
                    giftsModel.parseJson(item);
                    gifts.add(giftsModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public List<IYYGiftModel> getGifts() {
        return gifts;
    }
}
