/*
 * Reads a relation response: the base fields plus an optional integer status.
 */
package com.ralnenix.karaoke.impls.business.user;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class RelationResult extends BaseBusinessResult {
	int	status;

	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);

		// Without a "status" key the field keeps its default of 0.
		if (json.has("status")) {
			status = json.getInt("status");
		}
	}

}
