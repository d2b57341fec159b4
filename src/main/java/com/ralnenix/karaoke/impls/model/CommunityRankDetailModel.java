/*
 * Extends a community ranking header with the ranked entries themselves. parseJson first lets
 * CommunityRankModel read the header. The header's type then decides which of three lists receives
 * the parsed elements of the list array, and the other two lists stay empty.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityRankDetailModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityRankModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

public class CommunityRankDetailModel extends CommunityRankModel implements ICommunityRankDetailModel{

	/**
	 * The getters return these live lists, and a repeated parse appends to them rather than
	 * replacing them.
	 */
	private ArrayList<ICommunityActivityModel> activityModels = new ArrayList<ICommunityActivityModel>();
	private ArrayList<ICommunityUserModel> userModels = new ArrayList<ICommunityUserModel>();
	private ArrayList<ICommunityUgcModel> ugcModels = new ArrayList<ICommunityUgcModel>();
	
	@Override
	public ArrayList<ICommunityActivityModel> getActivityList() {
		return activityModels;
	}

	@Override
	public ArrayList<ICommunityUgcModel> getUgcList() {
		return ugcModels;
	}

	@Override
	public ArrayList<ICommunityUserModel> getUserList() {
		return userModels;
	}
	
	@Override
	public void parseJson(IJson json) {
		// Must run before the type checks below, because getType maps the type field that this
		// call sets.
		super.parseJson(json);
		
		IJson[] listJson=json.getJsonArray("list");
		// A missing list leaves all three lists as they were, while the header fields are still
		// set.
		if(listJson==null){
			return;
		}
		
		// getType yields only ugc, user or activity, so exactly one branch runs; for example, a
		// header type of 1 sends every element into userModels as a CommunityUserModel.
		if(getType()==ICommunityRankModel.CommunityRankType.activity){
			for(IJson js:listJson){
				ICommunityActivityModel model=new CommunityActivityModel();
				model.parseJson(js);
				activityModels.add(model);
			}
		}else if(getType()==ICommunityRankModel.CommunityRankType.user){
			for(IJson js:listJson){
				ICommunityUserModel model=new CommunityUserModel();
				model.parseJson(js);
				userModels.add(model);
			}
		}else if(getType()==ICommunityRankModel.CommunityRankType.ugc){
			for(IJson js:listJson){
				ICommunityUgcModel model=new CommunityUgcModel();
				model.parseJson(js);
				ugcModels.add(model);
			}
		}
	}
}
