/*
 * Holds what one message-list entry shows: title, icon (URL or integer id), last message, last
 * time, type, unread count, group state and a list of URLs. parseJson reads nothing, so every
 * value is set through the setters. chooseStatus is extra state, separate from the message data.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

import java.util.ArrayList;

public class FirstMessageModel extends BaseModel {

	private String title;

	private String iconUrl;

	private int iconId;

	private String lastMsg;

	private String lastTime;

	private int type;

	private int unReadSize;

	/**
	 * Starts unselected, so a new entry is never shown as chosen until setChooseStatus(true) is
	 * called.
	 */
	private boolean chooseStatus = false;

	private int groupState;

	/**
	 * Stays null until setUrls is called, so callers of getUrls must handle null.
	 */
	private ArrayList<String> urls;

	public int getGroupState() {
		return groupState;
	}

	public int getIconId() {
		return iconId;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getLastMsg() {
		return lastMsg;
	}

	public String getLastTime() {
		return lastTime;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public int getUnReadSize() {
		return unReadSize;
	}

	public ArrayList<String> getUrls() {
		return urls;
	}

	public boolean isChooseStatus() {
		return chooseStatus;
	}

	/**
	 * Leaves every field unchanged; callers fill the model through the setters.
	 */
	@Override
	public void parseJson(IJson json) {

	}

	public void setChooseStatus(boolean chooseStatus) {
		this.chooseStatus = chooseStatus;
	}

	public void setGroupState(int groupState) {
		this.groupState = groupState;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setLastMsg(String lastMsg) {
		this.lastMsg = lastMsg;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUnReadSize(int unReadSize) {
		this.unReadSize = unReadSize;
	}

	/**
	 * Stores the caller's list reference, so later changes the caller makes to that list are seen
	 * through getUrls.
	 */
	public void setUrls(ArrayList<String> urls) {
		this.urls = urls;
	}
}
