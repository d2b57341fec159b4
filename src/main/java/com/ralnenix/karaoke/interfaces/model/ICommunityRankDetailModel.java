package com.ralnenix.karaoke.interfaces.model;

import java.util.ArrayList;

/**
 * What the screens and businesses read from a CommunityRankDetailModel.
 */
public interface ICommunityRankDetailModel extends ICommunityRankModel {

    ArrayList<ICommunityActivityModel> getActivityList();

    ArrayList<ICommunityUgcModel> getUgcList();

    ArrayList<ICommunityUserModel> getUserList();
}
