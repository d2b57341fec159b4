/*
 * Holds one ranking-home entry: its id, name, types, login value, image and nicknames. It also
 * holds a list of child entries, each reduced to an id and name map, and an optional UGC model and
 * user model parsed from nested objects. The flat keys and "child" are read without has() checks,
 * while "ugc" and "user" are parsed only when present.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IRankHomeModel;

import java.util.ArrayList;
import java.util.HashMap;

public class RankHomeModel extends BaseModel implements IRankHomeModel{

	int id;
	String name;
	int type;
	int login;
	ICommunityUserModel userModel;
	ICommunityUgcModel ugcModel;
	ArrayList<HashMap<String, String>> childList;
	String image;
	String nickName;
	String res_Nickname;
	int topType;
	
	@Override
	public ArrayList<HashMap<String, String>> getChildList() {
		return childList;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getImage() {
		return image;
	}

	public int getLogin() {
		return login;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRes_Nickname() {
		return res_Nickname;
	}

	public int getTopType() {
		return topType;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public ICommunityUgcModel getUgcModel() {
		return ugcModel;
	}

	@Override
	public ICommunityUserModel getUser() {
		return userModel;
	}

	@Override
	public void parseJson(IJson json) {

		id = json.getInt("id");
		name = json.getString("name");		
		type = json.getInt("type");
		topType = json.getInt("toptype");
		login = json.getInt("login");
		
		image = json.getString("image");

		nickName = json.getString("nickname");
		res_Nickname = json.getString("res_nickname");
		
		
		// Each parse builds a new childList, replacing the previous one instead of adding to it.
		IJson[] list = json.getJsonArray("child");
		childList = new ArrayList<HashMap<String,String>>();
		for (int i = 0; i < list.length; i++) {

			IJson model = list[i];	
			HashMap<String,String> tempMap =new HashMap<String, String>();
			// The integer id is turned into a string, so the child {"id":7,"name":"Pop"} becomes
			// the map {"id":"7","name":"Pop"}.
			tempMap.put("id",model.getInt("id")+"");
			tempMap.put("name",model.getString("name"));
			childList.add(tempMap);
		}

		// When "ugc" is absent, ugcModel keeps its earlier value, which is null on a new instance.
		if(json.has("ugc")){
			IJson tempJson = json.getJson("ugc");
			ugcModel = new CommunityUgcModel();
			ugcModel.parseJson(tempJson);
		}

		// The nested "user" object is parsed by CommunityUserModel; when it is absent, userModel
		// stays as it was.
		if(json.has("user")){
			IJson tempJson = json.getJson("user");
			userModel = new CommunityUserModel();
			userModel.parseJson(tempJson);
		}

	}

}
