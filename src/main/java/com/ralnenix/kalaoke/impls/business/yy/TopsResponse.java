/*
 * Reads a user-count message: an id, a total count, the current sid and its count, in addition to
 * what the base class parses.
 */
package com.ralnenix.kalaoke.impls.business.yy;

import com.ralnenix.kalaoke.interfaces.business.yy.IYYUserCountMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class TopsResponse extends YYMessageBase implements IYYUserCountMessage {
    public String topsId;
    public int totalCount;
    public String currentSid;
    public int currentCount;

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        try {
            if (!json.isNull("topsid"))
                this.topsId = json.getString("topsid");
            // Counts arrive as strings and are parsed. A parse failure jumps to the catch, so
            // every field after it, such as current_sid, stays unset.
            if (!json.isNull("total_count"))
                this.totalCount = Integer.parseInt(json.getString("total_count"));
            if (!json.isNull("current_sid"))
                this.currentSid = json.getString("current_sid");
            if (!json.isNull("current_count"))
                this.currentCount = Integer.parseInt(json.getString("current_count"));

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCurrentCount() {
        return currentCount;
    }

    @Override
    public String toString() {
        // Labels and values are joined with no separators, so topsId "7" and a total of 3 give
        // "topsId:7total_count3current_sid...".
        return "topsId:" + topsId + "total_count" + String.valueOf(totalCount) + "current_sid" + currentSid + "current_count" + String.valueOf(currentCount);
    }
}
