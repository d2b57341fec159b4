/*
 * Holds one owned emoji pack's five fields, filled by parseJson or the setters and written out by
 * toJson.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * An emoji pack the user has: id, name, number of emojis, download URL and price. toJson gives
 * the same keys parseJson reads, so a saved pack reads back unchanged.
 */
public class EmojiInfo extends BaseModel {
    private int id;
    private String name;
    private int num;
    private String url;
    private int price;

    @Override
    public void parseJson(IJson json) {
        // Null leaves the fields untouched; a missing key gives 0 or the empty string.
        if (json == null) {
            return;
        }
        id = json.getInt("id");
        name = json.getString("name");
        num = json.getInt("num");
        url = json.getString("url");
        price = json.getInt("price");
    }

    public IJson toJson() {
        // A new RequestParams is built on each call, so callers can change the result without
        // touching this pack.
        IJson json = new RequestParams();
        json.put("id", id);
        json.put("name", name);
        json.put("num", num);
        // A null name or url is stored as JSON null through put, so the key stays present and
        // reads back as the empty string, not null.
        json.put("url", url);
        json.put("price", price);
        return json;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
