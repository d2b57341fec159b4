/*
 * Keeps the "text" string from a JSON reply. getText returns it, or null if parseJson found no
 * "text" key or has not run.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICollectActivityModel;

public class CollectActivityModel extends BaseModel implements ICollectActivityModel {

    @Override
    public void parseJson(IJson json) {
        if (json.has("text")) {
            text = json.getString("text");
        }
    }

    public String getText() {
        return text;
    }

    String text;
}
