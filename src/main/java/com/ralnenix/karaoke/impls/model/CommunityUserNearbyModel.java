/*
 * Nearby-user entry: the user fields come from the nested "user" object through the parent parser,
 * and "text" and "date" come from the outer object. A null JSON argument returns at once and
 * leaves all fields unchanged.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserNearbyModel;

public class CommunityUserNearbyModel extends CommunityUserModel implements ICommunityUserNearbyModel {

    private String date;
    private String text;

    public String getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    @Override
    public void parseJson(IJson json) {
        if (json == null) {
            return;
        }
        super.parseJson(json.getJson("user"));
        text = json.getString("text");
        date = json.getString("date");
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setText(String text) {
        this.text = text;
    }
}
