/*
 * Parses a general ranking list: after the base fields, each "list" element becomes a community
 * rank model created through ModelFactory, in response order.
 */
package com.ralnenix.karaoke.impls.business.rank;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.rank.IRankGetRankListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityRankModel;

import java.util.ArrayList;

/**
 * 排行榜结果
 *
 */
public class RankListResult extends BaseBusinessResult implements
		IRankGetRankListResult {

	ArrayList<ICommunityRankModel> rankList;

	@Override
	public void parseJson(IJson data) {
		super.parseJson(data);

		// Recreated on each parse, so the list is empty rather than null when "list" is missing,
		// and a second parse replaces the earlier entries.
		rankList = new ArrayList<ICommunityRankModel>();

		IJson[] jsonObjects = data.getJsonArray("list");
		if (jsonObjects == null) {
			return;
		}

		for (IJson json : jsonObjects) {
			// The local variable shadows the field, which is why the add below goes through
			// this.rankList.
			ICommunityRankModel rankList = ModelFactory.getInstance().createCommunityRankModel();
			rankList.parseJson(json);
			this.rankList.add(rankList);
		}
	}
}
