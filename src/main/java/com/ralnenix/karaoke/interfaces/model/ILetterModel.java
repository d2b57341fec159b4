/*
 * Describes one row of the recent conversations list. A row holds the chat partner or group with
 * its name and avatar, the latest content and time, unread, group and disturb status, the last
 * sender and badge data, and checked, family and edit flags. getGroup returns the
 * IGroupMessageModel, and most other fields come as setter and getter pairs.
 */
package com.ralnenix.karaoke.interfaces.model;

/**
 * 
 * 最近联系人，最近会话model
 * 
 *
 */
public interface ILetterModel extends IModel{

	/**用户id*/
	public void setChatId(int id);
	public int getChatId();
	
	public void setChatType(int chatType);
	public int getChatType();
	
	/** 0代表社群用户和群助手，1代表讨论组*/
	public int getRawType();
	public void setRawType(int rawType);

	/** 会话名称：如果rawType是1 则是讨论组名字如果是0则是用户名字 */
	public void setName(String name);
	public String getName();

	/**
	 * 会话头像
	 */
	public void setImg(String img);
	public String getImg();

	public void setContent(String content);
	/**
	 * 聊天模型的具体内容
	 * @return
	 */
	public String getContent();
 

	/**
	 * 时间
	 * @param time
	 */
	public void setTime(String time);
	public String getTime();

	/**
	 * 是否未读
	 * 
	 * @param unread
	 */
	public void setUnread(int unread);
	public int getUnread();
	
	public int getGroupStatus();
	
	public void setGroupStatus(int groupStatus);
	
	public int getDisturbStatus();
	
	public void setDisturbStatus(int disturbStatus);
	
	public ICommunityUserModel getSenduser();

	public void setSenduser(ICommunityUserModel senduser);

	public IGroupMessageModel getGroup();

	public String getBadgeUrl();
	
	public void setBadgeUrl(String url);
	
	public String getNickNameColor();

	public void setHeadPendantUrl(String url);

	public boolean isChecked();

	public void setIsChecked(boolean isChecked);


	public boolean isFamily() ;

	public void setIsFamily(boolean isFamily);

	public boolean isEdit() ;

	public void setIsEdit(boolean isEdit) ;
	
	public String getSendStr();
	
	public void setSendStr(String sendStr);
	
	/**
	 * A long kept separate from the String returned by getTime; each has its own setter, so both
	 * must be set to keep them in step.
	 */
	public long getUpdateTime();
	
	public void setUpdateTime(long updateTime);
	
	public String getSpecified_users();
	
	public void setSpecified_users(String specified_users);
	
	public String getToview();
	
	/**
	 * The setter is named setToView while its getter is getToview, and each spelling must be used
	 * as declared.
	 */
	public void setToView(String toview);
	
	public String getGroupMember();
	
	public void setGroupMember(String groupMember);
}
