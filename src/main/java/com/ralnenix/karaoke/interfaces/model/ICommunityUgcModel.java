/*
 * A community work (UGC) as the lists and players read it: counts, media and share links, dates,
 * privacy and the user who made it. The type is one of the CommunityUgcType values, and a few
 * setters let a screen fill in an entry itself.
 */
package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from a CommunityUgcModel.
 */
public interface ICommunityUgcModel extends IModel {

    /**
     * setType takes one of these six values as well.
     */
    enum CommunityUgcType {
        adVideo, audio, camera, customAudio, customVideo, video
    }

    int getActivitytips();

    int getChorusAccompanyId();

    String getClientDate();

    int getCommentNumber();

    String getContent();

    int getContribution();

    int getDownNum();

    int getDuration();

    String getEditImage();

    int getEditTips();

    String getFilterString();

    int getFlowerNumber();

    int getForwardNumber();

    int getId();

    String getImage();

    int getMvLibSongId();

    String getName();

    int getPlayNumber();

    String getPlayUrl();

    int getPrivacyType();

    String getResolving();

    int getScore();

    String getShareUrl();

    int getStartRecord();

    CommunityUgcType getType();

    String getUploadDate();

    int getUploadType();

    ICommunityUserModel getUser();

    /**
     * Two flags cover the top mark, a boolean here and an int from isTop. An implementation
     * supplies both.
     */
    boolean getWorkIsTop();

    /**
     * Despite the is prefix, this returns an int, not a boolean.
     */
    int isTop();

    void setContent(String content);

    void setId(int id);

    void setImage(String image);

    void setName(String name);

    void setType(CommunityUgcType communityUgcType);

    void setUrl(String url);

    void setUserModel(ICommunityUserModel userModel);
}
