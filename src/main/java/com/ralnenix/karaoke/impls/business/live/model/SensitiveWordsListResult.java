/*
 * Parses the sensitive word data: the "info" object becomes both its raw JSON text and a map
 * decoded by Gson, while msgInfo and version are read when present.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SensitiveWordsListResult extends BaseBusinessResult {

    Map<String, String> sensitiveWordsMap;
    private int version;
    private String infoString;
    private String msgInfo;

    public String getMsgInfo() {
        return msgInfo;
    }

    public Map<String, String> getSensitiveWordsMap() {
        return sensitiveWordsMap;
    }

    public String getSensitiveWordsString() {
        return infoString;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);

        // The info object's text is kept as infoString and also decoded, so
        // getSensitiveWordsString and getSensitiveWordsMap describe the same data. Both stay null
        // without an info key.
        if (json.has("info")) {
            IJson jsondata = json.getJson("info");
            infoString = jsondata.toString();

            sensitiveWordsMap = new HashMap<String, String>();
            Gson reader = new Gson();
            sensitiveWordsMap = reader.fromJson(jsondata.toString(), Map.class);
        }

        if (json.has("msgInfo")) {
            msgInfo = json.getString("msgInfo");
        }

        // version stays 0 when the key is missing.
        if (json.has("version")) {
            version = json.getInt("version");
        }
    }
}
