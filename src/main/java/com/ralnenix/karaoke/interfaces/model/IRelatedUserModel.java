/*
 * Extends the community user with a text, a time string and an int type.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IRelatedUserModel extends ICommunityUserModel {

    public String getText();

    public String getTime();

    public int getType();
}
