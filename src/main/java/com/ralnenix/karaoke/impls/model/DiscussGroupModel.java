/*
 * Holds one discussion group's fields and fills them from a JSON object through parseJson, with
 * setters for code that builds or edits a group directly. parseJson overwrites a field only when
 * its key is present, so a second call merges into the existing values instead of resetting them.
 * The group image text is kept both raw in img and split into the groupImg list.
 */
package com.ralnenix.karaoke.impls.model;

import android.annotation.SuppressLint;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IDiscussGroupModel;

import java.util.ArrayList;

@SuppressLint("ParcelCreator")
public class DiscussGroupModel extends BaseModel implements IDiscussGroupModel{
	
	
	private String img;
	/**
	 * 群头像
	 */
	@Override
	public String getImg() {
		return img;
	}
	/**
	 * 群头像
	 */
	public void setImg(String img) {
		this.img=img;
	}
	
	/**
	 * Starts as an empty list, so getGroupImg is non-null before any parse or setter call.
	 * parseJson swaps in a new list instead of clearing this one, so a list fetched earlier keeps
	 * its old entries.
	 */
	ArrayList<String>groupImg=new ArrayList<String>();
	@Override
	public ArrayList<String> getGroupImg() {
		return groupImg;
	}
	/**
	 * 群头像列表
	 */
	public void setGroupImg(ArrayList<String> member) {
		this.groupImg = member;
	}

	int id;
	/**
	 * 群id
	 */
	@Override
	public int getId() {
		return id;
	}
	/**
	 * 群id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Set only by parseJson from the "reqId" key; there is no setter.
	 */
	int reqId;
	
	@Override
	public int getReqId() {
		return reqId;
	}

	/**
	 * parseJson never reads this field; only setDataType changes it.
	 */
	int dataType;
	
	public int getDataType() {
		return dataType;
	}
	
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	String name;
	
	/**
	 * 群名称
	 */
	@Override
	public String getName() {
		return name;
	}
	/**
	 * 群名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	int creator;
	/**
	 * 创建者
	 */
	public int getCreator() {
		return creator;
	}
	/**
	 * 创建者
	 */
	public void setCreator(int creator) {
		this.creator = creator;
	}

	int memberNum;
	
	/**
	 * 现有成员数量
	 */
	@Override
	public int getMemberNum() {
		return memberNum;
	}
	/**
	 * 现有成员数量
	 */
	public void setMemberNum(int memberNum) {
		this.memberNum = memberNum;
	}

	int opinionator;
	/**
	 * 意见修改
	 */
	@Override
	public int getOpinionator() {
		return opinionator;
	}
	/**
	 * 意见修改
	 */
	public void setOpinionator(int opinionator) {
		this.opinionator = opinionator;
	}
	
	int isAudit;
	@Override
	public int getIsAudit() {
		return isAudit;
	}
	public void setIsAudit(int isAudit) {
		this.isAudit = isAudit;
	}
	
	/**
	 * Defaults to 500 and keeps that value unless the JSON carries "limitPerson" or setLimitPerson
	 * is called.
	 */
	int limitPerson=500;
	/**
	 * 限制成员
	 */
	public int getLimitPerson() {
		return limitPerson;
	}
	/**
	 * 限制成员
	 */
	public void setLimitPerson(int limitPerson) {
		this.limitPerson = limitPerson;
	}
	
	String createDate;
	/**
	 * 创建时间
	 */
	public String getCreateDate() {
		return createDate;
	}
	/**
	 * 创建时间
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	
	
	@Override
	public void parseJson(IJson data) {
		if(data.has("groupImg")){
			img=data.getString("groupImg");
			// The raw value is split on commas: "a.jpg,b.jpg" gives groupImg two items, "a.jpg"
			// and "b.jpg", while img keeps the full joined string.
			String[] news= img.split(",");
			groupImg=new ArrayList<String>();
			for(int i=0;i<news.length;i++){
				groupImg.add(news[i]);
			}
		}
		if(data.has("id")){
			id=data.getInt("id");
		}
		if(data.has("reqId")){
			reqId=data.getInt("reqId");
		}
		if(data.has("name")){
			name=data.getString("name");
		}
		if(data.has("creator")){
			creator=data.getInt("creator");
		}
		if(data.has("memberNum")){
			memberNum=data.getInt("memberNum");
		}
		if(data.has("opinionator")){
			opinionator=data.getInt("opinionator");
		}
		if(data.has("isAudit")){
			isAudit=data.getInt("isAudit");
		}
		if(data.has("limitPerson")){
			limitPerson=data.getInt("limitPerson");
		}
		if(data.has("createDate")){
			createDate=data.getString("createDate");
		}
	}
}
