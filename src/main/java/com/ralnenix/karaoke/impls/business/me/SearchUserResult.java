/*
 * Reads a user search response. After the base fields, it stores the "result" code and turns each
 * "list" entry into a community user model in a list created with the instance.
 */
package com.ralnenix.karaoke.impls.business.me;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.interfaces.business.me.IGetSearchUserResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

public class SearchUserResult extends BaseBusinessResult implements
		IGetSearchUserResult {
	private int result;
	private ArrayList<ICommunityUserModel> searchUsers = new ArrayList<ICommunityUserModel>();


	@Override
	public ArrayList<ICommunityUserModel> getUserList() {
		return searchUsers;
	}


	@Override
	public int getResult() {
		return this.result;
	}

	@Override
	public void parseJson(IJson ijson) {

		super.parseJson(ijson);
		// Read with no has check, unlike the optional keys handled in this package's other
		// results.
		this.result = ijson.getInt("result");
		IJson[] datas = ijson.getJsonArray("list");

		// A missing "list" leaves searchUsers empty, so getUserList never returns null.
		if (datas != null) {

			// Results are appended in array order, so parsing again on the same instance adds to
			// the earlier matches.
			for (IJson json : datas) {
				CommunityUserModel item = new CommunityUserModel();
				item.parseJson(json);
				this.searchUsers.add(item);
			}
		}

	}
}
