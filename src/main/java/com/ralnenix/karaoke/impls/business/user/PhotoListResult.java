/*
 * Turns a photo list response into user photo models, one per element of the "list" array, kept in
 * array order.
 */
package com.ralnenix.karaoke.impls.business.user;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetPhotoListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IUserPhotoModel;

import java.util.ArrayList;

public class PhotoListResult extends BaseBusinessResult implements IUserGetPhotoListResult {

	ArrayList<IUserPhotoModel> photos;
	/**
	 * The list exists from construction, so getPhotos returns an empty list, not null, before
	 * parsing.
	 */
	public PhotoListResult(){
		photos = new ArrayList<IUserPhotoModel>();
		
	}
	@Override
	public ArrayList<IUserPhotoModel> getPhotos() {
		return photos;
	}
	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		// Appends without clearing, so entries from repeated parses pile up in one list.
		for(IJson photoJson : json.getJsonArray("list")){
			IUserPhotoModel photoModel = ModelFactory.getInstance().createUserPhotoModel();
			photoModel.parseJson(photoJson);
			photos.add(photoModel);
		}
	}

}
