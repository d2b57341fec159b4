/*
 * A read-only, priced emoji item with a count and a two-dimensional image list indexed by state.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IEmojisModle extends IModel {
	public String getImage();
	public String getName();
	public String getGift();
	public int getPrice();
	public int getNum();
	public int getId();
	/***
	 * selected ->0,normal->1
	 * @return
	 */
	public String[][] getImageList();
}
