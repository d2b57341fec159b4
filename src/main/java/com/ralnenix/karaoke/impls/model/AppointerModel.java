/*
 * Holds a mentioned user's id and display name, read from the keys appointerId and appointerName.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * A user named with "@" in a chat message: the id and the name shown.
 */
public class AppointerModel extends BaseModel {
    private int id;
    private String name;

    @Override
    public void parseJson(IJson json) {
        if (json == null) {
            return;
        }
        id = json.getInt("appointerId");
        name = json.getString("appointerName");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Writes the same id field as setId.
     */
    public void setAppointerId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes the same name field as setName.
     */
    public void setNickname(String name) {
        this.name = name;
    }
}
