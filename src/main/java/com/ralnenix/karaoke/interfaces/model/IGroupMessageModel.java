package com.ralnenix.karaoke.interfaces.model;

/**
 * Group summary that ILetterModel returns from getGroup.
 */
public interface IGroupMessageModel extends IModel{

	/**
	 * 总共聊天人数
	 * @return
	 */
	public int getMembernum();
	
	/**
	 * group id
	 * @return
	 */
	public int getId();
	
	/**
	 * 聊天组图片
	 * @return
	 */
	public String getImage();
	
	/**
	 *群组名称 
	 * @return
	 */
	public String getName();
}
