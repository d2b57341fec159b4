/*
 * Reads a flower total and a user id from a response message, on top of the fields the base class
 * parses.
 */
package com.ralnenix.kalaoke.impls.business.yy;

import com.ralnenix.kalaoke.interfaces.business.yy.IYYTotalFlowersMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowersResponse extends YYMessageBase implements IYYTotalFlowersMessage {
    private String uid;
    private int flowers;

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        try {
            if (!json.isNull("uid"))
                uid = json.getString("uid");

            // The count arrives as a string, so "12" becomes 12. A missing, null or non-numeric
            // value leaves flowers unchanged, which is 0 on a fresh object.
            if (!json.isNull("flowers"))
                flowers = Integer.parseInt(json.getString("flowers"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getFlowers() {
        return flowers;
    }
}
