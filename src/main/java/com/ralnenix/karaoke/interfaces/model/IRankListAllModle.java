/*
 * Pairs a community user with an int count for one rank list row.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IRankListAllModle extends IModel {
    public int getNum();

    public ICommunityUserModel getUser();
}
