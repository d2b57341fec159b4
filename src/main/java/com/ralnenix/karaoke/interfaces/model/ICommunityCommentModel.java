/*
 * A comment on community content, read through the getters. Its type is read as an enum but set as
 * an int.
 */
package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from a CommunityCommentModel.
 */
public interface ICommunityCommentModel extends IModel {

    enum CommunityCommentType {
        emoji, image, none, text, voice
    }

    String getContent();

    CommunityCommentType getContentType();

    IEmojiModel getEmoji();

    int getId();

    int getReplyNumber();

    String getTime();

    ICommunityUserModel getUser();

    boolean isTop();

    void setContent(String content);

    /**
     * This takes an int, while getContentType returns CommunityCommentType, so the implementation
     * maps one to the other.
     */
    void setContentType(int type);

    void setUser(ICommunityUserModel user);
}
