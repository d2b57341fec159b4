/*
 * Collects the participant users of an item. parseJson runs the base result parsing, then turns
 * each element of the "list" array into a RelatedUserModel and appends it to the list that
 * getParticipants returns.
 */
package com.ralnenix.karaoke.impls.business.ugc;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.RelatedUserModel;
import com.ralnenix.karaoke.interfaces.business.ugc.IParticipantsUserResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IRelatedUserModel;

import java.util.ArrayList;

public class MvUserList extends BaseBusinessResult implements IParticipantsUserResult {
	/**
	 * Never reset: a second parseJson appends to the entries already here, and callers receive
	 * this same list rather than a copy.
	 */
	ArrayList<IRelatedUserModel> users=new ArrayList<IRelatedUserModel>();
	
	@Override
	public ArrayList<IRelatedUserModel> getParticipants() {
		return users;
	}
	
	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		IJson[] jsons=json.getJsonArray("list");
		if (jsons==null) {
			return;
		}
		for (IJson json2 : jsons) {
			IRelatedUserModel user=new RelatedUserModel();
			user.parseJson(json2);
			users.add(user);
		}
		
	}

}
