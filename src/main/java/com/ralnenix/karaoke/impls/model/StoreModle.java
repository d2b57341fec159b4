package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IStoreModle;

/**
 * An emoji pack of the shop's list: id, name, cover image, price in coins, and num (1 when the
 * user owns it).
 */
public class StoreModle extends BaseModel implements IStoreModle {
    private int id;
    private String name;
    private String image;
    private int price;
    private int num;

    @Override
    public void parseJson(IJson json) {
        id = json.getInt("id");
        name = json.getString("name");
        image = json.getString("image");
        price = json.getInt("price");
        num = json.getInt("num");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }
}
