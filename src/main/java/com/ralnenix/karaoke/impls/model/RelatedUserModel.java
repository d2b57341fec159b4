/*
 * Adds a title, a type, a text and a time to the community user model for one entry. parseJson
 * first lets the parent parse its user fields from the same JSON object, then reads these four
 * keys from that object without checking whether they are present.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IModel;
import com.ralnenix.karaoke.interfaces.model.IRelatedUserModel;

import java.util.ArrayList;

public class RelatedUserModel extends CommunityUserModel implements IRelatedUserModel {

    private ArrayList<IModel> list = new ArrayList<>();
    String title;
    int type;
    String text;
    String time;

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        title = json.getString("title");
        type = json.getInt("type");
        text = json.getString("text");
        time = json.getString("time");
    }
}
