/*
 * Builds the activity ranking list from a response's "list" array after the base class has parsed
 * the shared fields, creating each entry through ModelFactory.
 */
package com.ralnenix.karaoke.impls.business.rank;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.rank.IRankGetActivityListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IRankActivityModel;

import java.util.ArrayList;

/**
 * 活动排行榜结果
 *
 */
public class ActivityRankResult extends BaseBusinessResult implements IRankGetActivityListResult {

	/**
	 * Initialised at declaration, so a second parseJson on the same instance appends to the
	 * earlier entries.
	 */
	ArrayList<IRankActivityModel> activityList = new ArrayList<IRankActivityModel>();

	@Override
	public void parseJson(IJson data) {
		super.parseJson(data);

		IJson[] jsonObjects = data.getJsonArray("list");
		// A missing array leaves the list empty rather than null.
		if (jsonObjects == null) {
			return;
		}

		for (IJson json : jsonObjects) {
			IRankActivityModel rankList = ModelFactory.getInstance().createRankActivityModel();
			rankList.parseJson(json);
			activityList.add(rankList);
		}
	}

}
