package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from a CommunityNearbyModel.
 */
public interface ICommunityNearbyModel extends IModel {

    String getDate();

    String getText();

    IUserInfoModel getUser();
}
