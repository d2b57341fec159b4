/*
 * Holds one live room read from a JSON object: id, cover image, name, room number, price, the
 * select-song and upload-limit values, and the owner as a CommunityUserModel. parseJson fills
 * every field in one pass, and the getters return what it stored.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomModel;

/**
 * A live room as the lists show it; its owner comes under "user".
 */
public class LiveRoomModel extends BaseModel implements ILiveRoomModel {
    private int id;
    private String image;
    private String name;
    private int number;
    private int price;
    private int selectSong;
    private int uploadLimit;
    /**
     * Null until parseJson runs on a non-null object; from then on it holds a user model.
     */
    private ICommunityUserModel user;

    @Override
    public void parseJson(IJson json) {
        // Null input keeps every field as it was.
        if (json == null) {
            return;
        }
        id = json.getInt("id");
        image = json.getString("image");
        name = json.getString("name");
        number = json.getInt("number");
        price = json.getInt("price");
        selectSong = json.getInt("selectSong");
        uploadLimit = json.getInt("uploadLimit");
        // A fresh user is made even without a "user" key, so an earlier owner is dropped and
        // getUser returns an empty model rather than null.
        user = new CommunityUserModel();
        if (json.has("user")) {
            user.parseJson(json.getJson("user"));
        }
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getNumber() {
        return number;
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public int getSelectSong() {
        return selectSong;
    }

    @Override
    public int getUploadLimit() {
        return uploadLimit;
    }

    @Override
    public ICommunityUserModel getUser() {
        return user;
    }
}

