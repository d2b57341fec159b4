/*
 * Holds one participant entry. The same JSON object feeds both a CommunityUserModel and this
 * entry's title, type, text and time. The parsed user is also appended to a list of IModel that
 * callers read through getList.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IModel;
import com.ralnenix.karaoke.interfaces.model.IParticipantsUserModel;

import java.util.ArrayList;

public class ParticipantsUserModel extends BaseModel implements IParticipantsUserModel{
	
	String title;
	int type;
	String time;
	String text;
	ICommunityUserModel userModel;
	/**
	 * Created with the object, so getList never returns null, even before parseJson runs.
	 */
	private ArrayList<IModel> list = new ArrayList<IModel>();
	
	
	/**
	 * @return the list
	 */
	public ArrayList<IModel> getList() {
		return list;
	}

	public String getText() {
		return text;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public ICommunityUserModel getUser() {
		return userModel;
	}

	@Override
	public void parseJson(IJson json) {
		// The whole json is handed to the user model, not a nested object, so the user fields must
		// sit at the same level as title and type.
		userModel = new CommunityUserModel();
		userModel.parseJson(json);
		
		this.title = json.getString("title");
		this.type = json.getInt("type");
		this.text = json.getString("text");
		this.time = json.getString("time");
		// Each parseJson call appends one more user, so calling it twice leaves two entries in the
		// list.
		this.list.add(userModel);
		
	}

}
