/*
 * Reads a shop device's name, description and price, and flattens the "info" array into its lines
 * of text.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IShopDeviceDetailModel;

/**
 * One shop device's page: name, description, price and its lines of details ("info").
 */
public class ShopDeviceDetailModel extends BaseModel implements IShopDeviceDetailModel {
    private String name;
    private String content;
    private String price;
    /**
     * Starts as an empty array, so getInfo never gives null before parsing or after null input.
     */
    private String[] info = new String[0];

    @Override
    public void parseJson(IJson json) {
        if (json == null) {
            return;
        }
        name = json.getString("name");
        content = json.getString("content");
        price = json.getString("price");
        // Each element adds its "text" value at the same position; an array of three objects gives
        // three strings.
        IJson[] lines = json.getJsonArray("info");
        info = new String[lines.length];
        for (int i = 0; i < lines.length; i++) {
            info[i] = lines[i].getString("text");
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getPrice() {
        return price;
    }

    /**
     * Returns the model's own array, so writing to it changes the model.
     */
    @Override
    public String[] getInfo() {
        return info;
    }
}
