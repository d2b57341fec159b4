package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from a CommunityDmModel.
 */
public interface ICommunityDmModel extends IModel {

    String getContent();

    ILiveGiftModel getGift();

    int getNum();

    int getType();

    ICommunityUserModel getUser();
}
