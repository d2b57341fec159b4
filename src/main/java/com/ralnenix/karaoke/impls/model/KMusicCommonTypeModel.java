package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IKMusicCommonTypeModel;

/**
 * An entry of a block on the song-choosing page: its id and name, and the entry as the server sent
 * it, for the screens that act on its other fields.
 */
public class KMusicCommonTypeModel extends BaseModel implements IKMusicCommonTypeModel {
    private int id;
    private String name = "";
    private IJson json;

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public IJson getJson() {
        return json;
    }

    @Override
    public void parseJson(IJson json) {
        this.json = json;
        id = json.getInt("id");
        name = json.getString("name");
    }
}
