/*
 * Parses a user ranking: after the base fields, each "list" element becomes a community user model
 * created through ModelFactory, in response order.
 */
package com.ralnenix.karaoke.impls.business.rank;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.rank.IRankGetUserListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

/**
 * 用户排行榜结果
 *
 */
public class UserListResult extends BaseBusinessResult implements
		IRankGetUserListResult {

	/**
	 * Null until parseJson runs, and replaced on each parse.
	 */
	ArrayList<ICommunityUserModel> userList;

	@Override
	public void parseJson(IJson data) {
		super.parseJson(data);

		IJson[] jsonObjects = data.getJsonArray("list");

		userList = new ArrayList<ICommunityUserModel>();

		for (IJson json : jsonObjects) {
			// The factory chooses the concrete model class, and each model reads its own fields
			// from its array element.
			ICommunityUserModel user = ModelFactory.getInstance().createCommunityUserModel();
			user.parseJson(json);
			userList.add(user);
		}
	}
}
