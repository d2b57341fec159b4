/*
 * Holds a gift-purchase response: the base result fields plus an optional count num and a string
 * text, which getOrderId returns.
 */
package com.ralnenix.karaoke.impls.business.gift;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.gift.IBuyGiftResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class BuyGiftResult extends BaseBusinessResult implements IBuyGiftResult{
	int num;
	String text;
	@Override
	public String getOrderId() {
		return text;
	}
	@Override
	public void parseJson(IJson json){
		super.parseJson(json);
		// Absent keys keep their defaults, so num stays 0 and text stays null.
		if(json.has("num")){
			num = json.getInt("num");
		}
		if(json.has("text")){
			text = json.getString("text");
		}
	}
}
