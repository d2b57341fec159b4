/*
 * Holds a family room's id and name, read from a reply's "id" and "name" keys.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IFamilyRoomModel;

/**
 * A family's live room: its id and name.
 */
public class FamilyRoomModel extends BaseModel implements IFamilyRoomModel {
    private int id;
    private String name;

    @Override
    public void parseJson(IJson json) {
        // Null input keeps the previous values; a missing key gives 0 or the empty string.
        if (json == null) {
            return;
        }
        id = json.getInt("id");
        name = json.getString("name");
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }
}
