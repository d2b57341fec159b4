/*
 * A read-only gift description holding only an image and a name.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IGiftInfoListModel  extends IModel{

	public String getImage() ;

	public String getName() ;
}
