/*
 * Pairs an emoji string with an image string, both read-only.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IEmojiModel extends IModel{
	
	public String getEmoji();

	public String getImage();


}
