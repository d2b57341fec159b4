/*
 * Holds one room-list entry: parseJson copies six string keys straight into fields, and the
 * getters hand them back unchanged.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IYYRoomModel;

/**
 * A live room on the YY platform as the room list shows it.
 */
public class YYRoomModel extends BaseModel implements IYYRoomModel {
    /**
     * Each field is named after its JSON key, snake_case ones included, so a key renamed on the
     * server must also be renamed in the matching getString call below.
     */
    private String singer_nick;
    private String livingChid;
    private String livingSubChid;
    private String users;
    private String load_url;
    private String tag1;

    @Override
    public void parseJson(IJson json) {
        // A null entry leaves the fields as they were.
        if (json == null) {
            return;
        }
        singer_nick = json.getString("singer_nick");
        livingChid = json.getString("livingChid");
        livingSubChid = json.getString("livingSubChid");
        users = json.getString("users");
        load_url = json.getString("load_url");
        tag1 = json.getString("tag1");
    }

    @Override
    public String getSinger_nick() {
        return singer_nick;
    }

    @Override
    public String getLivingChid() {
        return livingChid;
    }

    @Override
    public String getLivingSubChid() {
        return livingSubChid;
    }

    @Override
    public String getUsers() {
        return users;
    }

    @Override
    public String getLoad_url() {
        return load_url;
    }

    public String getTag1() {
        return tag1;
    }
}
