/*
 * Wraps a CommunityUgcModel parsed from the same JSON object and adds the user's introduction
 * text.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityChampionUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

public class CommunityChampionUgcModel extends BaseModel implements ICommunityChampionUgcModel {

    @Override
    public void parseJson(IJson json) {
        // The whole object is handed to the wrapped model, so this class only adds the
        // introduction. Each parse replaces the wrapped model with a new one.
        model = new CommunityUgcModel();
        model.parseJson(json);
        if (json.has("user")) {
            // When "user" is absent, introduction keeps its earlier value, which is null on a
            // fresh object.
            introduction = json.getJson("user").getString("introduction");
        }
    }

    String introduction;

    @Override
    public ICommunityUgcModel getICommunityUgcModel() {
        return model;
    }

    public String getIntrouduction() {
        return introduction;
    }

    ICommunityUgcModel model;
}
