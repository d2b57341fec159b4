package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * An advert in a banner or feed: its id, media URL, the user it presents and where a tap leads.
 */
public interface IAdvertModel extends IModel {

    int getId();

    String getUrl();

    ICommunityUserModel getUserModel();

    IJson getToViewJson();
}
