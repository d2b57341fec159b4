/*
 * Extends the live room model with limits, a room type, content text and share links.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface ILiveRoomInfoModel extends ILiveRoomModel {

	public int uploadLimit();

	public int entryLimit();
	
	
	public int getRoomType();
	
	String getContent();
	
	String getWeiXinUrl();
	
	String getShareUrl();
};
