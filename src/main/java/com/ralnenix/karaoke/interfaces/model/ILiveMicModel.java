/*
 * Describes one turn on a live-room mic: the user, the song with its singer and cover, and the
 * duration, mute, index, volume and A/B status, all filled from IJson by parseJson. getSongType
 * returns an int rather than a MicSongType, and the mapping between them is not fixed here.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

public interface ILiveMicModel {
	/**
	 * 上麦类型，mv库
	 */
	public static enum MicSongType {
		/**
		 * mv库，单人
		 */
		mvlib,
		/**
		 * 合唱
		 */
		chorus,
		/**
		 * 手机媒体
		 */
		phone,
		/**
		 * 多人合唱
		 */
		 multiChorus;
	}

	/**
	 * UserMode
	 */

	public ICommunityUserModel getUser();

	/**
	 * 上麦歌曲类型
	 * 
	 * @return
	 */
	public int getSongType();

	public String getSongName();

	public String getSingerName();

	public String getCoverImage();

	public void parseJson(IJson json);

	public int getMicDuration();

	public int getSongId();

	public String getMicUserName();

	public boolean isMuted();
	
	/**
	 * A、B麦状态
	 * @return
	 */
	public int getMicStatus();
	
	public int getMicIndex();
	
	public int getVolume();
}
