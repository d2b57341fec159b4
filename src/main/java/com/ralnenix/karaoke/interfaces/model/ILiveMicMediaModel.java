package com.ralnenix.karaoke.interfaces.model;

/**
 * 媒体上麦
 * 
 */
public interface ILiveMicMediaModel extends ILiveMicModel {
	/**
	 * Adds only a media URL to ILiveMicModel.
	 */
	public void setMediaUrl(String mediaUrl);

	public String getMediaUrl();
}
