/*
 * A common type entry that exposes only an int id.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IKMusicCommonTypeModel extends IModel {
	public int getId();

}
