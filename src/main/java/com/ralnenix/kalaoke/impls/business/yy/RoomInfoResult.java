package com.ralnenix.kalaoke.impls.business.yy;

import android.util.Log;

import com.ralnenix.kalaoke.impls.business.yy.base.JsonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfoResult extends JsonResult implements com.ralnenix.kalaoke.interfaces.business.yy.IRoomInfoResult {

    private String roomName;

    @Override
    public String getName() {
        return roomName;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        Log.e("YYRoomInfoResult", jsonObject.toString());
        try {
            roomName = jsonObject.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
