/*
 * A gift record that links an IGiftInfoListModel and an IUserInfoModel with a count, a date and a
 * coin value.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IGiftModel extends IModel {
	public int getId();

	public int getNum();

	public String getDate();

	public IGiftInfoListModel getGiftInfoListModel();

	public IUserInfoModel getUserInfoModel();

	public int getCoin();

}
