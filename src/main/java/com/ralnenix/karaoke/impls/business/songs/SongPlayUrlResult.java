/*
 * Reads a play-URL response. After the base parsing, every field comes from the online object,
 * whose url field holds a JSON array as text. A one-element array fills url, which getPlayUrl
 * returns. Any other length fills urls instead and leaves url null. size, shareurl and the
 * advertUrl array are copied when present.
 */
package com.ralnenix.karaoke.impls.business.songs;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.ISongGetPlayUrlResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SongPlayUrlResult extends BaseBusinessResult implements ISongGetPlayUrlResult {
    @Override
    public String getPlayUrl() {
        return url;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        if (json.has("online")) {
            IJson onlineJson = json.getJson("online");
            if (onlineJson.has("url")) {
                try {
                    JSONArray jsonArray = new JSONArray(onlineJson.getString("url"));
                    // For ["a"], url is "a". For ["a","b"], urls holds both and getPlayUrl returns
                    // null. An empty array gives an empty urls list.
                    if (jsonArray.length() == 1) {
                        url = jsonArray.getString(0);
                    } else {
                        urls = new ArrayList<String>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            urls.add(jsonArray.getString(i));
                        }
                    }
                } catch (JSONException e) {
                    // Text that is not a JSON array leaves url and urls unset, and parsing goes on
                    // with size and the other fields.
                    e.printStackTrace();
                }
            }
            if (onlineJson.has("size")) {
                size = onlineJson.getInt("size");
            }
            if (onlineJson.has("shareurl")) {
                shareUrl = onlineJson.getString("shareurl");
            }

            if (onlineJson.has("advertUrl")) {
                try {
                    JSONArray jsonArray = new JSONArray(onlineJson.getString("advertUrl"));
                    advertUrls = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        advertUrls.add(jsonArray.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    ArrayList<String> advertUrls;
    String url;
    String shareUrl;
    ArrayList<String> urls;
    int size;
}
