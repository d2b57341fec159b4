/*
 * Parses the optional "list" array of a reply into contribution models and returns them through
 * getContributions.
 */
package com.ralnenix.karaoke.impls.business.ugc;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.UgcContriButionModel;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetVipListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IUgcContriButionModel;

import java.util.ArrayList;

public class UgcVipListResult extends BaseBusinessResult implements IUgcGetVipListResult {
	ArrayList<IUgcContriButionModel> contributions = new ArrayList<>();

	@Override
	public ArrayList<IUgcContriButionModel> getContributions() {
		return contributions;
	}

	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		// Both a missing key and a null array leave contributions empty; repeated parses append.
		if (json.has("list")) {
			IJson[] temps = json.getJsonArray("list");
			if (temps != null) {
				for (IJson tempJson : temps) {
					IUgcContriButionModel contriButionModel = new UgcContriButionModel();
					contriButionModel.parseJson(tempJson);
					contributions.add(contriButionModel);
				}
			}
		}
	}
}
