/*
 * Keeps one shop list entry (id, image URL, name and price) as read by parseJson; null input
 * changes nothing.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IShopDeviceModel;

/**
 * A device in the shop list.
 */
public class ShopDeviceModel extends BaseModel implements IShopDeviceModel {
    private int id;
    private String imageUrl;
    private String name;
    /**
     * The price stays text, exactly as sent, unlike LiveRoomModel's int price.
     */
    private String price;

    @Override
    public void parseJson(IJson json) {
        if (json == null) {
            return;
        }
        id = json.getInt("id");
        imageUrl = json.getString("imageUrl");
        name = json.getString("name");
        price = json.getString("price");
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPrice() {
        return price;
    }
}
