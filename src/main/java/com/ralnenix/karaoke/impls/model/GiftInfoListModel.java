/*
 * Describes one gift: id, name, price, image and play type, all read by parseJson without a
 * presence check. The constructor creates an empty UserInfoModel, so getUserInfo returns an object
 * even though parseJson does not fill it. Nothing shown assigns date, so it stays null.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IGiftInfoListModel;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;

public class GiftInfoListModel extends BaseModel implements IGiftInfoListModel {
    int id;
    String name;
    int price;
    String image;
    int playType;
    IUserInfoModel infoModel;
    String date;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public int getPlayType() {
        return playType;
    }

    public IUserInfoModel getUserInfo() {
        return infoModel;
    }

    public String getDate() {
        return date;
    }

    /**
     * Creating the user info up front keeps it non-null for callers from the moment the object is
     * built.
     */
    public GiftInfoListModel() {
        infoModel = new UserInfoModel();
    }

    @Override
    public void parseJson(IJson data) {
        id = data.getInt("id");
        name = data.getString("name");
        price = data.getInt("price");
        image = data.getString("image");
        playType = data.getInt("playType");
    }
}
