/*
 * Parses an earnings response and keeps the integer found under the data key.
 */
package com.ralnenix.karaoke.impls.business.me;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.me.IUserEarnedMoneyResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class UserEarnedMoneyResult extends BaseBusinessResult implements
		IUserEarnedMoneyResult {
	/**
	 * Stays 0 when the response has no data key.
	 */
	int data;

	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		if (json.has("data")) {
			data = json.getInt("data");
		}
	}

}
