/*
 * Reads three optional counts from a contribution response and exposes them through the getters; a
 * missing key leaves its count at 0.
 */
package com.ralnenix.karaoke.impls.business.gift;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.gift.IMyContriButionResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class MyContributionResult extends BaseBusinessResult implements IMyContriButionResult{

	/**
	 * Public, so callers can read or set the counts directly as well as through the getters.
	 */
	public int 		contributionNum;
	public int 		flowerNum;
	public int 		giftNum;
	
	@Override
	public int getContribution() {
		return contributionNum;
	}

	@Override
	public int getRank() {
		return flowerNum;
	}

	@Override
	public int getTotalGifts() {
		return giftNum;
	}
	
	@Override
	public void parseJson(IJson json){
		super.parseJson(json);
		if(json.has("contributionNum")){
			contributionNum = json.getInt("contributionNum");
		}
		if(json.has("flowerNum")){
			flowerNum = json.getInt("flowerNum");
		}
		if(json.has("giftNum")){
			giftNum = json.getInt("giftNum");
		}
	}
	
}
