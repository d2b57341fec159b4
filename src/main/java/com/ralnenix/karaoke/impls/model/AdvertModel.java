/*
 * Holds one advert parsed from a reply, keeping the nested user and the tap target as parsed
 * objects for screens that read them through IAdvertModel.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IAdvertModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

/**
 * An advert: its id, media URL, cover picture, the user it presents ("user") and where a tap
 * leads ("toview").
 */
public class AdvertModel extends BaseModel implements IAdvertModel {
    private int id;
    private String url;
    private String cover;
    /**
     * Created up front so getUserModel never returns null, even when a reply has no "user" key.
     */
    private ICommunityUserModel userModel = new CommunityUserModel();
    private IJson toViewJson;

    @Override
    public void parseJson(IJson json) {
        if (json == null) {
            return;
        }
        id = json.getInt("id");
        url = json.getString("url");
        cover = json.getString("cover");
        // Parsed into the existing model, so a later parse without "user" keeps the earlier user's
        // values.
        if (json.has("user")) {
            userModel.parseJson(json.getJson("user"));
        }
        // Null when "toview" is missing, or is neither an object nor text holding one.
        toViewJson = json.getJson("toview");
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }

    @Override
    public ICommunityUserModel getUserModel() {
        return userModel;
    }

    @Override
    public IJson getToViewJson() {
        return toViewJson;
    }
}
