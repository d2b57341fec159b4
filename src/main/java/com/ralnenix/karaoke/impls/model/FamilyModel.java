/*
 * Holds one family or group record: numeric and text fields, a group link and an embedded
 * community user. The fields are filled either from JSON through parseJson or from an Android
 * Parcel through CREATOR. writeToParcel and the Parcel constructor handle the same fields in the
 * same order, and that shared order is what lets a FamilyModel pass between Android components.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IFamilyModel;

public class FamilyModel extends BaseModel implements IFamilyModel {
	private int id;
	private String name;
	private int num;
	private String image;
	private String location;
	private int isManager;
	private String bulletin;
	private int addLimit;
	private int value;

	public int getAddLimit() {
		return addLimit;
	}

	public String getBulletin() {
		return bulletin;
	}

	public String getGroupUrl() {
		return groupUrl;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getImage() {
		return image;
	}

	public int getIsManager() {
		return isManager;
	}

	public String getLocation() {
		return location;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getNum() {
		return num;
	}

	@Override
	public ICommunityUserModel getUser() {
		return user;
	}

	@Override
	public int getValue() {
		return value;
	}

	@Override
	public void parseJson(IJson json) {
		id = json.getInt("id");
		num = json.getInt("num");
		name = json.getString("name");
		image = json.getString("image");
		location = json.getString("location");
		isManager = json.getInt("isManager");
		bulletin = json.getString("bulletin");
		addLimit = json.getInt("addLimit");
		value = json.getInt("value");
		// The JSON key here is "group_url" with an underscore, unlike the camelCase keys above, so
		// the server's spelling must be kept exactly.
		groupUrl = json.getString("group_url");
		// The user is parsed only when the key exists; otherwise the default CommunityUserModel
		// made at construction stays in place, so getUser does not return null after a JSON parse.
		if (json.has("user")) {
			// The nested user object is parsed into the existing user instance rather than into a
			// new one.
			user.parseJson(json.getJson("user"));
		}
	}

	public void setAddLimit(int addLimit) {
		this.addLimit = addLimit;
	}

	public void setBulletin(String bulletin) {
		this.bulletin = bulletin;
	}

	public void setGroupUrl(String groupUrl) {
		this.groupUrl = groupUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setIsManager(int isManager) {
		this.isManager = isManager;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * Starts as an empty CommunityUserModel so parseJson has an instance to fill; the Parcel
	 * constructor replaces it with whatever readParcelable returns.
	 */
	private ICommunityUserModel user = new CommunityUserModel();

	private String groupUrl;

	public FamilyModel() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them (id, name, num, image, location,
	 * isManager, bulletin, addLimit, value, groupUrl, user). Adding or reordering a field on one
	 * side without the other shifts every later read.
	 */
	protected FamilyModel(Parcel in) {
		id = in.readInt();
		name = in.readString();
		num = in.readInt();
		image = in.readString();
		location = in.readString();
		isManager = in.readInt();
		bulletin = in.readString();
		addLimit = in.readInt();
		value = in.readInt();
		groupUrl = in.readString();
		// The user is read last because writeToParcel writes it last.
		user = in.readParcelable(ICommunityUserModel.class.getClassLoader());
	}

	public static final Parcelable.Creator<FamilyModel> CREATOR = new Parcelable.Creator<FamilyModel>() {
		@Override
		public FamilyModel createFromParcel(Parcel in) {
			return new FamilyModel(in);
		}

		@Override
		public FamilyModel[] newArray(int size) {
			return new FamilyModel[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must stay in step with the Parcel constructor above.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeInt(num);
		dest.writeString(image);
		dest.writeString(location);
		dest.writeInt(isManager);
		dest.writeString(bulletin);
		dest.writeInt(addLimit);
		dest.writeInt(value);
		dest.writeString(groupUrl);
		dest.writeParcelable(user, flags);
	}
}
