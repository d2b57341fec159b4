package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from a CommunityRankingModel.
 */
public interface ICommunityRankingModel extends IModel {

    IUserInfoModel getUserInfo();

    int getValue();
}
