/*
 * Holds an invitation's count, reason, status, inviting user and list of users, filled from JSON
 * by parseJson; absent keys leave fields as they were.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IDiscussInviteInfoModel;

import java.util.ArrayList;

public class DiscussInviteInfoMode extends BaseModel implements IDiscussInviteInfoModel{
	int count;
	@Override
	public int getCount() {
		return count;
	}
	String reason;
	@Override
	public String getReason() {
		return reason;
	}
	ICommunityUserModel inviteModel;
	@Override
	public ICommunityUserModel getInvite() {
		return inviteModel;
	}
	int status;
	@Override
	public int getStatus() {
		return status;
	}
	ArrayList<ICommunityUserModel>list;
	@Override
	public ArrayList<ICommunityUserModel> getList() {
		return list;
	}
	@Override
	public void parseJson(IJson data) {
		if(data.has("count")){
			count = data.getInt("count");
		}
		if(data.has("reason")){
			reason=data.getString("reason");
		}
		if(data.has("inviter")){
			IJson jsonInvite =data.getJson("inviter");
			// The inviter object is created once and then reused, so later parses write into the
			// same instance. It is created even when the inviter value turns out to be null.
			if(inviteModel==null){
				inviteModel = new CommunityUserModel();
			}
			if(jsonInvite!=null){
				inviteModel.parseJson(jsonInvite);
			}
		}
		if(data.has("status")){
			status = data.getInt("status");
		}
		if(data.has("list")){
			IJson[]listjson =data.getJsonArray("list");
			for (IJson json : listjson) {
				ICommunityUserModel model = new CommunityUserModel();
				model.parseJson(json);
				// The list is created lazily on the first element, so an absent or empty "list"
				// array leaves getList returning null. Repeated parses append to the existing list
				// instead of replacing it.
				if(list==null){
					list = new ArrayList<ICommunityUserModel>();
				}
				list.add(model);
			}
		} 
	}

}
