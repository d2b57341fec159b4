/*
 * A friend-circle entry that holds an untyped IModel payload from getInfo, along with int type and
 * show-type codes.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IFriendsCircleModel extends IModel{
	public int getShowType();
	
	public int getId() ;

	
	public String getCover();

	public void setCover(String cover);

	public IModel getInfo() ;

	public int getType() ;

}
