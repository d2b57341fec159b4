package com.ralnenix.kalaoke.impls.business.yy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongListResult extends YYMessageBase implements com.ralnenix.kalaoke.interfaces.business.yy.ISongListResult {

    private List<String> micList;
    private List<String> chorusList;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        try {
            if (jsonObject.has("mplist") && !jsonObject.isNull("mplist")) {
                JSONArray mpList = jsonObject.getJSONArray("mplist");
                micList = new ArrayList<>();
                if (mpList != null && mpList.length() > 0) {
                    for (int i = 0; i < mpList.length(); i++) {
                        micList.add(mpList.getString(i));
                    }
                }
            }
            if (jsonObject.has("chrous") && !jsonObject.isNull("chrous")) {
                JSONArray chrous = jsonObject.getJSONArray("chrous");
                chorusList = new ArrayList<>();
                if (chrous != null && chrous.length() > 0) {
                    for (int i = 0; i < chrous.length(); i++) {
                        chorusList.add(chrous.getString(i));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<String> getMicList() {
        return micList;
    }

    @Override
    public List<String> getChorusList() {
        return chorusList;
    }

    /**
     * True when someone is on the mic list or the chorus list.
     */
    @Override
    public boolean hasMicUser() {
        return (micList != null && !micList.isEmpty()) || (chorusList != null && !chorusList.isEmpty());
    }
}
