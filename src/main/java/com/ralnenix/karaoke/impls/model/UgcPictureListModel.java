/*
 * Holds one picture entry, an id and an image string, read straight from the "id" and "image" keys
 * with no presence checks.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IUgcPictureListModel;

public class UgcPictureListModel extends BaseModel implements IUgcPictureListModel {

	int id;
	String image;

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	@Override public void parseJson(IJson json) {
		id = json.getInt("id");
		image = json.getString("image");
	}
}
