/*
 * Pairs a gift number with a tip text, and both can be written.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IGiftNumTipsModel extends IModel{
	
	public int getNum() ;

	public void setNum(int num) ;

	public String getTips() ;

	public void setTips(String tips);
}
