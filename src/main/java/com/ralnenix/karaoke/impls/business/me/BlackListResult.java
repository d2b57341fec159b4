/*
 * Reads a blacklist response. The base class takes the shared fields, then the "result" code is
 * stored and each "list" entry becomes a community user model in a list created with the instance.
 */
package com.ralnenix.karaoke.impls.business.me;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.interfaces.business.me.IGetBlackResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

public class BlackListResult extends BaseBusinessResult implements
		IGetBlackResult {
	private int result;
	/**
	 * Built up front, so getBlackList never returns null; a response without "list" leaves it
	 * empty.
	 */
	private ArrayList<ICommunityUserModel> blackList = new ArrayList<ICommunityUserModel>();


	@Override
	public ArrayList<ICommunityUserModel> getBlackList() {
		return blackList;
	}


	@Override
	public int getResult() {
		return this.result;
	}

	@Override
	public void parseJson(IJson ijson) {

		super.parseJson(ijson);
		this.result = ijson.getInt("result");
		IJson[] datas = ijson.getJsonArray("list");

		if (datas != null) {

			// Entries are appended in array order, so parsing twice on one instance keeps the
			// first batch and adds the second after it.
			for (IJson json : datas) {
				CommunityUserModel item = new CommunityUserModel();
				item.parseJson(json);
				this.blackList.add(item);
			}
		}

	}
}
