/*
 * Holds the full details of a family: counts, texts, links, the owning user, its live room and its
 * labels. It is filled from a JSON object and carried between Android components as a Parcelable.
 * parseJson copies each present key into its field, leaves absent ones untouched, and builds fresh
 * user, room and label objects whenever those keys appear. writeToParcel and the CREATOR must
 * handle the 21 fields in exactly the same order, with matching int, string, value and list calls,
 * because a Parcel stores no field names.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;
import com.ralnenix.karaoke.interfaces.model.IFamilyLabelModel;
import com.ralnenix.karaoke.interfaces.model.IFamilyRoomModel;

import java.util.ArrayList;

public class FamilyAllInfoModel extends BaseModel implements Parcelable, IFamilyAllInfoModel {

	int result;
	int type;
	int id;
	String name;
	int num;
	String location;
	String image;
	int isManager;
	String bulletin;
	int addLimit;
	int value;
	int maxMember;
	String shareUrl;
	String tips;
	int showTips;
	String weiXinUrl;
	/**
	 * Filled from the JSON key "group_url", the only snake_case key this class reads.
	 */
	String groupUrl;
	ICommunityUserModel userModel;
	IFamilyRoomModel roomModel;
	/**
	 * Stays null until parseJson sees "labels" or setLabels is called, so callers of getLabels
	 * must handle null.
	 */
	ArrayList<IFamilyLabelModel> labels;
	int isShield;

	@Override
	public int getAddLimit() {
		return addLimit;
	}

	@Override
	public String getBulletin() {
		return bulletin;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getImage() {
		return image;
	}

	@Override
	public int getIsManager() {
		return isManager;
	}

	@Override
	public ArrayList<IFamilyLabelModel> getLabels() {
		return labels;
	}

	@Override
	public IFamilyRoomModel getLiveRoomModel() {
		return roomModel;
	}

	@Override
	public String getLocation() {
		return location;
	}

	public int getMaxMember() {
		return maxMember;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getNum() {
		return num;
	}

	public int getResult() {
		return result;
	}

	@Override
	public String getShareUrl() {
		return shareUrl;
	}

	@Override
	public int getShowTips() {
		return showTips;
	}

	@Override
	public String getTips() {
		return tips;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public ICommunityUserModel getUser() {
		return userModel;
	}

	@Override
	public int getValue() {
		return value;
	}

	public String getWeiXinUrl() {
		return weiXinUrl;
	}

	/**
	 * A key missing from json leaves its field at the previous value, which on a fresh object is 0
	 * or null.
	 */
	@Override
	public void parseJson(IJson json) {
		if (json.has("result")) {
			result = json.getInt("result");
		}
		if (json.has("type")) {
			type = json.getInt("type");
		}
		if (json.has("id")) {
			id = json.getInt("id");
		}
		if (json.has("name")) {
			name = json.getString("name");
		}
		if (json.has("num")) {
			num = json.getInt("num");
		}
		if (json.has("location")) {
			location = json.getString("location");
		}
		if (json.has("image")) {
			image = json.getString("image");
		}
		if (json.has("isManager")) {
			isManager = json.getInt("isManager");
		}
		if (json.has("bulletin")) {
			bulletin = json.getString("bulletin");
		}
		if (json.has("addLimit")) {
			addLimit = json.getInt("addLimit");
		}
		if (json.has("value")) {
			value = json.getInt("value");
		}
		if (json.has("maxMember")) {
			maxMember = json.getInt("maxMember");
		}
		if (json.has("shareUrl")) {
			shareUrl = json.getString("shareUrl");
		}
		if (json.has("tips")) {
			tips = json.getString("tips");
		}
		if (json.has("showTips")) {
			showTips = json.getInt("showTips");
		}
		if (json.has("isShield")) {
			isShield = json.getInt("isShield");
		}
		if (json.has("weiXinUrl")) {
			weiXinUrl = json.getString("weiXinUrl");
		}
		if (json.has("group_url")) {
			groupUrl = json.getString("group_url");
		}
		// Each parse that finds "user" replaces the user with a new CommunityUserModel, so a
		// reference taken from getUser before the call keeps the old data. The log line fetches
		// and serializes the same JSON a second time just for output.
		if (json.has("user")) {
			Log.i("parseJson", "user=" + json.getJson("user").toString());
			userModel = new CommunityUserModel();
			userModel.parseJson(json.getJson("user"));
		}
		// Follows the same replace-on-parse rule as user; the log reads the name back from the
		// freshly parsed room.
		if (json.has("room")) {
			roomModel = new FamilyRoomModel();
			roomModel.parseJson(json.getJson("room"));
			Log.i("ILiveRoomModel", "name=" + roomModel.getName());
		}

		// The list is rebuilt from scratch on each parse, so labels never pile up across calls. An
		// array of three objects yields three FamilyLabelModel entries in array order.
		if (json.has("labels")) {
			labels = new ArrayList<IFamilyLabelModel>();
			IJson[] arr = json.getJsonArray("labels");
			Log.i("labels", "arr=" + arr.length);
			for (int i = 0; i < arr.length; i++) {
				IJson labelJson = arr[i];
				IFamilyLabelModel labelModel = new FamilyLabelModel();
				labelModel.parseJson(labelJson);
				Log.i("labels", "labelModel=" + labelModel.getName());
				labels.add(labelModel);
			}
		}
	}

	public void setAddLimit(int addLimit) {
		this.addLimit = addLimit;
	}

	public void setBulletin(String bulletin) {
		this.bulletin = bulletin;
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

	public void setLabels(ArrayList<IFamilyLabelModel> labels) {
		this.labels = labels;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setMaxMember(int maxMember) {
		this.maxMember = maxMember;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setRoomModel(IFamilyRoomModel roomModel) {
		this.roomModel = roomModel;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setShowTips(int showTips) {
		this.showTips = showTips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserModel(ICommunityUserModel userModel) {
		this.userModel = userModel;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setWeiXinUrl(String weiXinUrl) {
		this.weiXinUrl = weiXinUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the int and string fields first, then user and room via writeValue, then
		// the label list via writeList, and isShield last. createFromParcel must read them back in
		// this exact sequence.
		dest.writeInt(result);
		dest.writeInt(type);
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeInt(num);
		dest.writeString(location);
		dest.writeString(image);
		dest.writeInt(isManager);
		dest.writeString(bulletin);
		dest.writeInt(addLimit);
		dest.writeInt(value);
		dest.writeInt(maxMember);
		dest.writeString(shareUrl);
		dest.writeString(tips);
		dest.writeInt(showTips);
		dest.writeString(weiXinUrl);
		dest.writeString(groupUrl);
		// writeValue records the object's type along with its data so readValue can rebuild it. It
		// needs the object to be of a type Parcel supports, such as a Parcelable.
		dest.writeValue(userModel);
		dest.writeValue(roomModel);
		// writeList stores each label together with its type; a null list is written as a marker
		// that readArrayList turns back into null.
		dest.writeList(labels);
		dest.writeInt(isShield);
	}

	public static final Parcelable.Creator<FamilyAllInfoModel> CREATOR = new Creator<FamilyAllInfoModel>() {
		@Override
		public FamilyAllInfoModel createFromParcel(Parcel source) {
			// Rebuilds the object through the no-argument constructor and the setters, mirroring
			// writeToParcel field by field.
			FamilyAllInfoModel model = new FamilyAllInfoModel();
			model.setResult(source.readInt());
			model.setType(source.readInt());
			model.setId(source.readInt());
			model.setName(source.readString());
			model.setNum(source.readInt());
			model.setLocation(source.readString());
			model.setImage(source.readString());
			model.setIsManager(source.readInt());
			model.setBulletin(source.readString());
			model.setAddLimit(source.readInt());
			model.setValue(source.readInt());
			model.setMaxMember(source.readInt());
			model.setShareUrl(source.readString());
			model.setTips(source.readString());
			model.setShowTips(source.readInt());
			model.setWeiXinUrl(source.readString());
			model.setGroupUrl(source.readString());
			// The class loaders come from the interface types, and readValue and readArrayList use
			// them to find the concrete classes. The casts are unchecked and assume the writer
			// stored matching types.
			model.setUserModel((ICommunityUserModel) source.readValue(ICommunityUserModel.class.getClassLoader()));
			model.setRoomModel((IFamilyRoomModel) source.readValue(IFamilyRoomModel.class.getClassLoader()));
			model.setLabels((ArrayList<IFamilyLabelModel>) source.readArrayList(IFamilyLabelModel.class.getClassLoader()));
			// Read last because writeToParcel writes isShield last, after the list.
			model.setIsShield(source.readInt());
			return model;
		}

		@Override
		public FamilyAllInfoModel[] newArray(int size) {
			return new FamilyAllInfoModel[size];
		}
	};

	@Override
	public void setIsShield(int isShield) {
		this.isShield = isShield;
	}

	@Override
	public int getIsShield() {

		return isShield;
	}

	@Override
	public String getGroupUrl() {
		return groupUrl;
	}

	public void setGroupUrl(String groupUrl) {
		this.groupUrl = groupUrl;
	}
}
