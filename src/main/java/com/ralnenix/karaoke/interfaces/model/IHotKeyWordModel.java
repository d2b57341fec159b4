/*
 * A single hot keyword, exposed as a read-only string.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IHotKeyWordModel extends IModel {
	
	public String getKeyword();

}
