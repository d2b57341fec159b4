/*
 * A community user in a live room, adding a LiveUserType role and an online flag.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface ILiveUserModel extends ICommunityUserModel {

	public static enum LiveUserType {
		normal, creator, manager, superManager, tourist;
	}
	 
	
	LiveUserType getUserType();
	
	
	boolean isOnline();

}
