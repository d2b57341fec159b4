/*
 * Parses one friend-circle feed item. The whole item JSON fills a CommunityUgcModel, and the
 * "userList" array becomes a list of RelatedUserModel entries. Both live in fields created with
 * the object, so getUgc and getRelatedUsers never return null.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IFriendCircleUgcInfoModel;
import com.ralnenix.karaoke.interfaces.model.IRelatedUserModel;

import java.util.ArrayList;

public class FriendCicrcleUgcInfoModel extends BaseModel implements
		IFriendCircleUgcInfoModel {

	ICommunityUgcModel ugcModel=new CommunityUgcModel();
	private ArrayList<IRelatedUserModel> users=new  ArrayList<IRelatedUserModel>();
	public ArrayList<IRelatedUserModel> getRelatedUsers() {
		return users;
	}

	public ICommunityUgcModel getUgc() {
		return ugcModel;
	}

	@Override
	public void parseJson(IJson json) {
		// The whole JSON object is passed, not a nested key, so the ugc fields sit at the top
		// level of the item.
		ugcModel.parseJson(json);	
		IJson iJsons[]=json.getJsonArray("userList");
		// A missing "userList" gives a null array here, which leaves the user list empty.
		if(iJsons!=null){
			for (IJson iJson : iJsons) {
				RelatedUserModel relatedUserModel=new RelatedUserModel();
				relatedUserModel.parseJson(iJson);
				// Appends without clearing, so parsing twice into the same object adds the users a
				// second time.
				users.add(relatedUserModel);
			}
		}
	}
}
