/*
 * Parses an account response: the base result fields are filled first, then a new InfoDetail is
 * built from the same JSON object.
 */
package com.ralnenix.karaoke.impls.business.me;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.InfoDetail;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class AccountResult extends BaseBusinessResult {

	public InfoDetail model;

	@Override
	public void parseJson(IJson json) {
		// A null response leaves model null, so callers must check it.
		if (json == null) {
			return;
		}
		super.parseJson(json);
		model = new InfoDetail();
		model.parseJson(json);
	}

}
