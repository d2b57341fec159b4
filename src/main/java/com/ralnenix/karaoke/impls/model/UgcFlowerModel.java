/*
 * Holds one flower-giving record parsed from JSON: who sent it, how many, an accompanying text and
 * message, a public flag and a time string.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IUgcFlowerModel;

public class UgcFlowerModel extends BaseModel implements IUgcFlowerModel {

	int id;
	int userId;
	ICommunityUserModel user;
	String content;
	int number;
	String text;
	int isPublic;
	String time;

	public int getId() {
		return id;
	}

	public int userId() {
		return userId;
	}

	public ICommunityUserModel getUser() {
		return user;
	}

	public String getContent() {
		return content;
	}

	public int getNumber() {
		return number;
	}

	public String getText() {
		return text;
	}

	/**
	 * Only a stored value of exactly 1 counts as public; 0, 2 or -1 all give false.
	 */
	public boolean isPublic() {
		return isPublic == 1;
	}

	public String getTime() {
		return time;
	}

	/**
	 * Reads every key without a has() check and maps JSON names onto differently named fields:
	 * "userid" to userId, "num" to number, "numtxt" to text and "date" to time; the user is a
	 * fresh factory-made model on each parse.
	 */
	@Override public void parseJson(IJson json) {
		this.id = json.getInt("id");
		this.userId = json.getInt("userid");
		user = ModelFactory.getInstance().createCommunityUserModel();
		user.parseJson(json.getJson("user"));
		this.number = json.getInt("num");
		this.text = json.getString("numtxt");
		this.content = json.getString("content");
		this.isPublic = json.getInt("isPublic");
		this.time = json.getString("date");
	}
}
