/*
 * Pairs a message string with the ILiveUserModel it concerns.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IFreeGiftModel  extends IModel{
	public String getMessage();
	ILiveUserModel getUser();
}
