/*
 * Holds one photo album entry with an id, caption text, image and small-image addresses, a size
 * and a time. The class exposes getters but no setters, so its values come only from parseJson.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IUserPhotoModel;

/**
 * 用户相册model
 */
public class UserPhotoModel extends BaseModel implements IUserPhotoModel {
    int id;
    String content;
    String image;
    String smallImage;
    int size;
    String time;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public int getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    /**
     * Each key is read only when present, so a missing key leaves its field at the earlier value
     * or the Java default of 0 or null; no value is validated or converted.
     */
    public void parseJson(IJson json) {
        if (json.has("id")) {
            id = json.getInt("id");
        }
        if (json.has("content")) {
            content = json.getString("content");
        }
        if (json.has("image")) {
            image = json.getString("image");
        }
        if (json.has("smallImage")) {
            smallImage = json.getString("smallImage");
        }
        if (json.has("size")) {
            size = json.getInt("size");
        }
        if (json.has("time")) {
            time = json.getString("time");
        }
    }
}
