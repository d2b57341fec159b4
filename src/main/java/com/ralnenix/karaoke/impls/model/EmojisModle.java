package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IEmojisModle;

/**
 * An emoji pack on sale: name, cover, price, count and the pictures of its emojis, each as
 * selected (row 0) and normal (row 1).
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
        // row 0 the stickers' selected pictures, row 1 their normal ones, each by sticker
        IJson[] images = json.getJsonArray("imageList");
        imageList = new String[2][images.length];
        for (int i = 0; i < images.length; i++) {
            imageList[0][i] = images[i].getString("selected");
            imageList[1][i] = images[i].getString("normal");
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
