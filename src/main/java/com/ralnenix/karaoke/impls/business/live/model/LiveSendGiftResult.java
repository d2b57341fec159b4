/*
 * Reads the result of sending a gift. Beyond the base fields it keeps only data.priceDisparity as
 * a string, which stays null when the response, data or that key is absent.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class LiveSendGiftResult  extends BaseBusinessResult {
	
	public String priceDisparity;

	@Override
	public void parseJson(IJson json) {
		if (json == null) {
			return;
		}
		super.parseJson(json);

		if (json.has("data")) {
			IJson jsondata = json.getJson("data");
			if (jsondata != null) {
				if (jsondata.has("priceDisparity")) {
					priceDisparity = jsondata.getString("priceDisparity");
				}
			}
		}
	}

}
