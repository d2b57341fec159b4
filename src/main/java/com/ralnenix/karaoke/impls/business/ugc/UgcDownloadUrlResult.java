/*
 * Extracts a shareable download URL from the reply's "list" array.
 */
package com.ralnenix.karaoke.impls.business.ugc;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcDownloadUrlResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class UgcDownloadUrlResult extends BaseBusinessResult implements IUgcDownloadUrlResult {
    private String url;

    @Override
    public String getDownloadUrl() {
        return url;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        // The URL is read only when the base result is 1. For any other result, url stays null.
        if (getResult() == 1) {
            IJson[] listJson = json.getJsonArray("list");
            // Each pass overwrites url, so the last entry wins. For example, with two entries, the
            // second entry's "url" is kept.
            for (int i = 0, length = listJson.length; i < length; i++) {
                url = listJson[i].getString("url");
            }
        }
    }
}
