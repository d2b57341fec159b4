/*
 * Pairs a text description with an integer image id to describe one way of finding friends.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

public class FindFriendWayModel extends BaseModel {

	private String description;

	public FindFriendWayModel(String description, int imageId) {
		this.description = description;
		ImageId = imageId;
	}

	public String getDescription() {
		return description;
	}

	public int getImageId() {
		return ImageId;
	}

	private int ImageId;

	/**
	 * Leaves the object unchanged, so the description and image id come only from the constructor
	 * or the setters.
	 */
	@Override
	public void parseJson(IJson json) {

	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageId(int imageId) {
		ImageId = imageId;
	}
}
