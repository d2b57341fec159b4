/*
 * Keeps the "text" string from a JSON reply. getResult returns it, or null when parseJson has not
 * run or found no "text" key.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICheckCreateActivityModel;

public class CheckCreateActivityModel extends BaseModel implements ICheckCreateActivityModel {

    @Override
    public void parseJson(IJson json) {
        if (json.has("text")) {
            result = json.getString("text");
        }
    }

    public String getResult() {
        return result;
    }

    String result;
}
