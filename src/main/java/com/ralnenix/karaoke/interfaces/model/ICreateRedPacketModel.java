/*
 * Carries the inputs for creating a red packet as setter and getter pairs: sender, room, total
 * amount, number of shares and a message. Unlike most models here, it does not extend IModel.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface ICreateRedPacketModel {
	/**发起红包用户id*/
	public void setUserId(int userId);
	public  int getUserId();
	/***发起红包用户状态**/
	public void setHbSource(int hbSource);
	public int getHbSource();
	/**房间id*/
	public void setSourceId(int sourceId);
	public int getSourceId();
	
	/**发起用户余额**/
	public  void setUserStatus(int userStatus);
	public int getUserStatus();
	/**总金额*/
	public  void setPrice(int price);
	public  int getPrice();
	
	
	/**个数*/

	public void setNumber(int number);
	public int getNumber();
	
	/**留言*/

	public void setMessage(String message);
	public String getMessage();
}
