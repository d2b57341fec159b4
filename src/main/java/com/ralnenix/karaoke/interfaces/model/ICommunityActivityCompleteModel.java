/*
 * Adds typed limits, scoring and upload rules to a community activity, and declares again several
 * of the parent's getters.
 */
package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from a CommunityActivityCompleteModel.
 */
public interface ICommunityActivityCompleteModel extends ICommunityActivityModel {

    enum ActivityLimitType {
        none, singer, songs
    }

    enum ActivityScoreType {
        contribution, flower, flowerTime, giftTime, play
    }

    enum ActivityUploadLimitType {
        camera, none
    }

    String getAnnoucement();

    String getEndTime();

    int getId();

    String getImage();

    ActivityLimitType getLimitType();

    String getName();

    ActivityPasswordType getPasswordType();

    /**
     * The parent also offers getActivityScoreType as an int, so an implementation serves both
     * forms.
     */
    ActivityScoreType getScoreType();

    String getShareUrl();

    String getStartTime();

    ActivityStatus getStatus();

    /**
     * ActivityUploadLimitType is a separate enum from ActivityLimitType, though both have a none
     * value.
     */
    ActivityUploadLimitType getUploadLimitType();

    ICommunityUserModel getUser();

    String getcontentUrl();

    boolean isOfficial();

    void setId(int id);

    void setName(String name);
}
