/*
 * Fills the about page's contact labels and values from a reply, reading each field from the key
 * of the same name.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * The contact lines of the about page, each a label and its value.
 */
public class AboutUsInfo extends BaseModel {
    public String hotlineLabel;
    public String hotlineNumber;
    public String serviceEmailLabel;
    public String serviceEmail;
    public String activityEmailLabel;
    public String activityEmail;
    public String weiboLabel;
    public String weiboAddress;
    public String qqLabel;
    public String qqAddress;

    @Override
    public void parseJson(IJson json) {
        // A null reply leaves every field as it was, which is null on a fresh object.
        if (json == null) {
            return;
        }
        // getString gives the empty string for a missing or null key, so no field is null after a
        // parse.
        hotlineLabel = json.getString("hotlineLabel");
        hotlineNumber = json.getString("hotlineNumber");
        serviceEmailLabel = json.getString("serviceEmailLabel");
        serviceEmail = json.getString("serviceEmail");
        activityEmailLabel = json.getString("activityEmailLabel");
        activityEmail = json.getString("activityEmail");
        weiboLabel = json.getString("weiboLabel");
        weiboAddress = json.getString("weiboAddress");
        qqLabel = json.getString("qqLabel");
        qqAddress = json.getString("qqAddress");
    }
}
