/*
 * Group home page data: a group count, manager and shield flags, a name and a remark name, and the
 * member list as IDiscussMemberModel entries.
 */
package com.ralnenix.karaoke.interfaces.model;

import java.util.ArrayList;

/**
 * 群组主页model
 * 
 *
 */
public interface IGroupHomePageModel extends IModel {
	
	public abstract int    getDisGroupNum();
	
	public abstract int    getIsManager();
	
	public abstract ArrayList<IDiscussMemberModel> getMembLists();
	
	public abstract String getName();
	
	public abstract int    getIsShield();

	public abstract String getRemarkname();

}
