/*
 * Holds a user's privacy settings as integer range values. They are read, after the base fields,
 * from top-level keys named like the fields. The setters change only this local copy; nothing here
 * sends the values anywhere.
 */
package com.ralnenix.karaoke.impls.business.user;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.user.IPrivacyResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class UserPrivacyResult extends BaseBusinessResult implements IPrivacyResult {

	int letterRange;
	int commentRange;
	int downRange;
	int activityInviteRange;
	int roomRange;
	int showGiftRange;
	/**
	 * Parsed, but this class gives it no accessor.
	 */
	int pushRange;
	
	/**
	 * Filled from "showPointRange"; its setter overrides an interface method, while its getter is
	 * not marked as an override.
	 */
	int showPointRange;
	
	@Override
	public int getLetterRange() {
		return letterRange;
	}

	@Override
	public void setLetterRange(int letterRange) {
		this.letterRange = letterRange;
	}
	
	@Override
	public int getActivityInviteRange() {
		return activityInviteRange;
	}

	@Override
	public void setActivityInviteRange(int activityInviteRange) {
		this.activityInviteRange = activityInviteRange;
	}

	@Override
	public int getCommentRange() {
		return commentRange;
	}

	@Override
	public void setCommentRange(int commentRange) {
		this.commentRange = commentRange;
	}

	public int getDownRange() {
		return downRange;
	}

	@Override
	public void setShowPointRange(int showPointRange) {
		this.showPointRange = showPointRange;
	}

	public int getShowPointRange() {
		return showPointRange;
	}

	@Override
	public void setRoomRange(int roomRange) {
		this.roomRange = roomRange;
	}

	@Override
	public int getRoomRange() {
		return roomRange;
	}

	public int getShowGiftRange() {
		return showGiftRange;
	}

	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		// Each of the eight keys is read with getInt without first checking has(), so the response
		// is expected to carry all of them.
		this.letterRange = json.getInt("letterRange");
		this.commentRange = json.getInt("commentRange");
		this.downRange = json.getInt("downRange");
		this.activityInviteRange = json.getInt("activityInviteRange");
		this.roomRange = json.getInt("roomRange");
		this.showGiftRange = json.getInt("showGiftRange");
		this.pushRange = json.getInt("pushRange");
		this.showPointRange=json.getInt("showPointRange");
	}
}
