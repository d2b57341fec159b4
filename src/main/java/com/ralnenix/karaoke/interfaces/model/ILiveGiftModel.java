/*
 * Describes a gift that can be sent in a live room: price, name, image, animation data, pay and
 * play types, limits, box, status and discount values. The nested IFlashModel holds the animation
 * positions, size and timings, parses itself from IJson just as the outer model does, and is
 * returned by getFlashModel. The selection flag and several setters let callers change the id,
 * count, price and display fields.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

public interface ILiveGiftModel extends IModel{
	public interface IFlashModel extends IModel {
		float getBeginX();

		float getBeginY();

		float getFinishX();

		float getFinishY();

		int getHeight();

		int getWidth();

		String getBigImage();

		int getMovingTime();

		int getShowTime();

		int getSingleTime();

		int getFlyTime();

		void parseJson(IJson json);
	}

	int getPrice();

	String getName();

	String getImage();

	String getZipPath();

	IFlashModel getFlashModel();

	void parseJson(IJson json);

	int getId();

	int getNum();

	boolean getIsSelected();

	void setIsSelected(boolean isSelected);

	int getPayType();

	void setPayType(int payType);

	int getPlayType();

	int getSubPlayType();

	
	void setGiftBoxNum(int giftBoxNum);
	
	int getSendLimitType();
	
	String getGiftLable();
	
	void setId(int id);
	
	void setNum(int num);
	
	void setPrice(int price);

	int getContinuity();
	
	void setName(String name);
	
	void setImage(String image);
	
	void setSubPlayType(int subPlayType);
	
	String getEndTime();
	
	void setLimitTime(int limitTime);
	
	int getLimitTime();
	
	int getLimitType();
	/**该限制类型的个数**/
	int getLimitNum();
	
	String getGiftPacksTitle();

	int getBoxId();
	
	int getStauts();
	
	String getDiscountPrice();
	
	
}
