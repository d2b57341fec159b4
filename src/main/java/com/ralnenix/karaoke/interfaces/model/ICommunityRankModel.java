package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from a CommunityRankModel.
 */
public interface ICommunityRankModel extends IModel {

    enum CommunityRankType {
        activity, ugc, user
    }

    int getId();

    String getImage();

    int getLoadMoreType();

    String getName();

    ICommunityUgcModel getTopUgc();

    ICommunityUserModel getTopUser();

    CommunityRankType getType();

    boolean needLogin();
}
