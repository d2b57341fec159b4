/*
 * Holds one voting activity: id, season, type, status, name, a participation flag, the vote type,
 * description text and a list of UGC entries, each parsed as a CommunityActivityUgcVoteModel.
 * parseJson fills it from JSON. The Parcelable support carries only the int fields and name, so
 * text and list are null on an instance rebuilt from a Parcel.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IModel;

import java.util.ArrayList;

public class VoteUgcMode extends BaseModel implements Parcelable{

	/**
	 * 活动编号
	 */
	private int id;

	/**
	 * 此活动的季节
	 */


	private int season;

	/**
	 * 投票类型 0， 投票总动员  1，排行榜活动
	 */
	private int type;

	/**
	 * 投票状态,0.即将开始  1，投票中 -1， 已结束
	 */
	private int status;

	/**
	 * 活动名称
	 */
	private String name;

	/**
	 * 是否参与判断   0：没有参与，1：参与
	 */
	private int isvotee= 0 ;

	/**
	 * 活动说明
	 */
	private String text;

    /**
     * 投票方式，1：每天1票，2：累计每天累计1票，3：累计100个社区活动次数累计1票
     */
	private int votetype;

	/**
	 * 所有的投票UGC 列表
	 */
	private ArrayList<IModel> list;


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSeason() {
		return season;
	}

	public void setSeason(int season) {
		this.season = season;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getVotetype() {
		return votetype;
	}

	public void setVotetype(int votetype) {
		this.votetype = votetype;
	}


	public int getIsvotee() {
		return isvotee;
	}

	public void setIsvotee(int isvotee) {
		this.isvotee = isvotee;
	}

	public ArrayList<IModel> getList() {
		return list;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}


	@Override
	public void parseJson(IJson json) {
		if (json.has("id"))
            id=json.getInt("id");
		if (json.has("season"))
            season=json.getInt("season");
		if (json.has("type"))
            type=json.getInt("type");
		if (json.has("status"))
            status=json.getInt("status");
		if (json.has("name"))
            name=json.getString("name");
		if (json.has("isvotee"))
            isvotee=json.getInt("isvotee");
		if (json.has("votetype"))
            votetype=json.getInt("votetype");

		// Entries are appended, and the list is created only when the first entry arrives, so it
		// stays null when the list key is absent or its array is empty. A second parseJson call
		// adds to the entries already held instead of replacing them.
		if (json.has("list")) {

			IJson[] ugcMode=json.getJsonArray("list");
			// A null array adds no entries, and "text" below is still read.
			if(ugcMode!=null)
			for (IJson jsonObject : ugcMode) {
				IModel mode = new CommunityActivityUgcVoteModel();
				mode.parseJson(jsonObject);
				if (list == null)
					list=new ArrayList<IModel>();
				list.add(mode);
			}
		}

		if (json.has("text"))
            text=json.getString("text");
	}




	/**
	 * Builds instances through readFromParcel, which must read the fields in exactly the order
	 * writeToParcel writes them.
	 */
	public static final Creator<VoteUgcMode> CREATOR = new Creator<VoteUgcMode>() {
		@Override
		public VoteUgcMode createFromParcel(Parcel parcel) {
			return readFromParcel(parcel);
		}

		@Override
		public VoteUgcMode[] newArray(int i) {
			return new VoteUgcMode[i];
		}
	};

	/**
	 * Reads id, season, type, status, name, isvotee and votetype in writeToParcel's order. A new
	 * field needs the same position on both sides, or every later value is read from the wrong
	 * slot.
	 */
	private static VoteUgcMode readFromParcel(Parcel parcel) {
		VoteUgcMode mode = new VoteUgcMode();
		mode.id = parcel.readInt();
		mode.season = parcel.readInt();
		mode.type = parcel.readInt();
		mode.status = parcel.readInt();
		mode.name = parcel.readString();
		mode.isvotee = parcel.readInt();
		mode.votetype = parcel.readInt();
		return mode;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * text and list are not written, so they do not survive a Parcel round trip.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeInt(season);
		parcel.writeInt(type);
		parcel.writeInt(status);
		parcel.writeString(name);
		parcel.writeInt(isvotee);
		parcel.writeInt(votetype);
	}
}
