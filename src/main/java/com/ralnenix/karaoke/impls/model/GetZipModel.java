/*
 * Holds the download url and md5 checksum of a zip; each one is set only when its key is present
 * and stays null otherwise.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IGetZipModel;

public class GetZipModel extends BaseModel implements IGetZipModel {
    private String url;
    private String md5;

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public void parseJson(IJson data) {
        if (data.has("url")) {
            url = data.getString("url");
        }
        if (data.has("md5")) {
            md5 = data.getString("md5");
        }
    }
}
