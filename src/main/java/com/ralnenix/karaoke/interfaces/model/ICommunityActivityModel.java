/*
 * A community activity as the lists show it: its times, images, links, owner and counts. Its
 * password rule and status are typed enums.
 */
package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from a CommunityActivityModel.
 */
public interface ICommunityActivityModel extends IModel {

    /**
     * ActivityPasswordType has three values, and one of them, none, means no password.
     */
    enum ActivityPasswordType {
        enter, none, upload
    }

    /**
     * Three states cover an activity's life, from before its start to after its end.
     */
    enum ActivityStatus {
        end, not_start, started
    }

    int getActivityScoreType();

    String getBannerImage();

    String getEndTime();

    int getId();

    String getImage();

    String getName();

    ActivityPasswordType getPasswordType();

    String getShareUrl();

    String getStartTime();

    ActivityStatus getStatus();

    int getUgcCount();

    ICommunityUserModel getUser();

    String getcontentUrl();

    boolean isOfficial();

    boolean isWebShow();

    void setId(int id);

    void setName(String name);
}
