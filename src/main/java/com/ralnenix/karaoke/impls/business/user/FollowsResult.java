/*
 * Parses a follow list response. The base fields are read first, then each element of the "list"
 * array becomes a community user model from ModelFactory, in array order.
 */
package com.ralnenix.karaoke.impls.business.user;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetFollowsResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

public class FollowsResult extends BaseBusinessResult implements IUserGetFollowsResult {

	/**
	 * Stays null until parseJson runs; each parse swaps in a new list rather than adding to the
	 * old one.
	 */
	ArrayList<ICommunityUserModel> follows;
	public FollowsResult(){
	}
	@Override
	public ArrayList<ICommunityUserModel> getFollows() {
		return follows;
	}
	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		follows = new ArrayList<ICommunityUserModel>();
		for (IJson followJson : json.getJsonArray("list")) {
			ICommunityUserModel followModel = ModelFactory.getInstance().createCommunityUserModel();
			followModel.parseJson(followJson);
			follows.add(followModel);
		}
	}

}
