package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IEmojisModle;

/**
 * An emoji pack on sale: name, cover, price, count and the pictures of its emojis, each as
 * {selected, normal}.
 */
public class EmojisModle extends BaseModel implements IEmojisModle {
    private int id;
    private String name;
    private String image;
    private String gift;
    private int price;
    private int num;
    private String[][] imageList = new String[0][];

    @Override
    public void parseJson(IJson json) {
        if (json == null) {
            return;
        }
        id = json.getInt("id");
        name = json.getString("name");
        image = json.getString("image");
        gift = json.getString("gift");
        price = json.getInt("price");
        num = json.getInt("num");
        IJson[] images = json.getJsonArray("imageList");
        imageList = new String[images.length][];
        for (int i = 0; i < images.length; i++) {
            imageList[i] = new String[]{images[i].getString("selected"), images[i].getString("normal")};
        }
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
    public String getGift() {
        return gift;
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public int getNum() {
        return num;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String[][] getImageList() {
        return imageList;
    }
}
