/*
 * A minimal read-only room reference holding only an id and a name.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IFamilyRoomModel extends IModel{

	public int getId();
	
	public String getName();
}
