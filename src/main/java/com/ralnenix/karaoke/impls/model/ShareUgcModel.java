/*
 * Holds an id and a share URL, both kept as strings and read from JSON without presence checks.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IShareUgcModel;

public class ShareUgcModel extends BaseModel implements IShareUgcModel {
    private String id;
    private String shareurl;

    public String getId() {
        return id;
    }

    public String getShareurl() {
        return shareurl;
    }

    @Override
    public void parseJson(IJson json) {
        id = json.getString("id");
        shareurl = json.getString("shareurl");
    }

}
