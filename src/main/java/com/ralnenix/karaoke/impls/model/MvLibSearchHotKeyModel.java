/*
 * Holds one search hot-key entry read from JSON: a display name and its filter key.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IMvLibSearchHotKeyModel;

public class MvLibSearchHotKeyModel extends BaseModel implements IMvLibSearchHotKeyModel {
    String name, filterKey;

    @Override
    public void parseJson(IJson json) {
        // The name is taken from the "keyword" key, not from "name".
        this.name = json.getString("keyword");
        this.filterKey = json.getString("filterKey");
    }

    public String getName() {
        return name;
    }

    public String getFilterKey() {
        return filterKey;
    }
}
