/*
 * Parses a fan list response. After the base fields are read, each element of the "list" array
 * becomes a community user model built by ModelFactory, kept in array order.
 */
package com.ralnenix.karaoke.impls.business.user;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetFansResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

public class FansResult extends BaseBusinessResult implements IUserGetFansResult {

	/**
	 * Null until parseJson runs, then replaced by a fresh list on every parse.
	 */
	ArrayList<ICommunityUserModel> fans;
	public FansResult(){
	}
	@Override
	public ArrayList<ICommunityUserModel> getFans() {
		return fans;
	}
	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		// A new list per call, so parsing twice does not accumulate entries.
		fans = new ArrayList<ICommunityUserModel>();
		for (IJson fansJson : json.getJsonArray("list")) {
			ICommunityUserModel fansModel = ModelFactory.getInstance().createCommunityUserModel();
			fansModel.parseJson(fansJson);
			fans.add(fansModel);
		}
	}

}
