/*
 * Parses a user home page response into two parts. A complete user model is read from the
 * top-level JSON, and community UGC models are read from the "list" array.
 */
package com.ralnenix.karaoke.impls.business.user;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetHomePageResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;

import java.util.ArrayList;

public class HomePageResult extends BaseBusinessResult implements IUserGetHomePageResult {

	ICommunityUserCompleteModel userInfo;

	ArrayList<ICommunityUgcModel> ugcList;

	/**
	 * Both members are created here, so getUserInfo never returns null, even before parsing.
	 */
	public HomePageResult() {
		userInfo = ModelFactory.getInstance().createCommunityUserCompleteModel();
		ugcList = new ArrayList<ICommunityUgcModel>();
	}

	@Override
	public ICommunityUserCompleteModel getUserInfo() {
		return userInfo;
	}

	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		// The user model reads the same top-level object as the base result, not a nested one.
		userInfo.parseJson(json);
        // Appends to the list made in the constructor, so a second parse adds its entries after
        // the first set.
        for (IJson ugcJson : json.getJsonArray("list")) {
        	ICommunityUgcModel ugcModel = ModelFactory.getInstance().createCommunityUgcModel();
        	ugcModel.parseJson(ugcJson);
        	ugcList.add(ugcModel);
		}

	}

}
