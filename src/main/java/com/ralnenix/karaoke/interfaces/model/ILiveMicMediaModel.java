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

	/** The server's id of this mic turn. */
	public int getMicId();

	/** Whether the turn streams video as well as sound. */
	public boolean isVideo();

	/** The id of the turn's stream on the streaming service. */
	public String getStreamId();

	public String getStreamTitle();

	/** Where the singer pushes the stream to, and where listeners pull it from. */
	public String getPushUrl();

	public String getPlayUrl();

	/** The server's note to confirm before taking the mic, "" when none. */
	public String getPrompt();
}
