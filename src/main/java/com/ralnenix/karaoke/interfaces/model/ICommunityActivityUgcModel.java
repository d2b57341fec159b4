package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from a CommunityActivityUgcModel.
 */
public interface ICommunityActivityUgcModel extends ICommunityUgcModel {

    int getId();

    String getName();

    int getScore();

    CommunityUgcType getType();

    int getUploadType();

    ICommunityUserModel getUser();
}
