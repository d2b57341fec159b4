package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * The "data" object of a configuration reply, kept whole for the page that reads it.
 */
public class ModelData extends BaseModel {
    private IJson data;

    public void loadJson(IJson json) {
        data = json == null ? null : json.getJson("data");
    }

    public IJson getData() {
        return data;
    }
}
