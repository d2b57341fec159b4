/*
 * Turns the "list" array of a reply into community ugc models. Each model is created through
 * ModelFactory and appended in reply order to a list that the single getter returns.
 */
package com.ralnenix.karaoke.impls.business.ugc;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetMvListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

import java.util.ArrayList;

public class UgcMvListResult extends BaseBusinessResult implements IUgcGetMvListResult{
	private ArrayList<ICommunityUgcModel>ugcList=new ArrayList<>();


	
	@Override
	public ArrayList<ICommunityUgcModel> getMvUgcs() {
		return ugcList;
	}
	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		IJson [] tempArray=json.getJsonArray("list");
		// The reply is expected to carry a "list" array; each element becomes one model, and
		// repeated parses append to the same list.
		for(IJson tempJson : tempArray){
			ICommunityUgcModel ugc = ModelFactory.getInstance().createCommunityUgcModel();
			ugc.parseJson(tempJson);
			ugcList.add(ugc);
		}
	}
}
