/*
 * A read-only family summary with an id, image, name, two counts and a user.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IFamilyModel extends IModel{
	public int getId();
	public String getImage();
	public String getName();
	public int getNum();
	public int getValue();
	public ICommunityUserModel getUser();

}
