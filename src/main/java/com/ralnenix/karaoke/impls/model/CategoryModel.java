/*
 * Parses a category record from JSON. id, name, image and filterKey are read unconditionally. The
 * traditional-name variants, picture URLs and child info are copied only when their keys exist, so
 * those fields stay null or 0 otherwise.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICategoryModel;

public class CategoryModel extends BaseModel implements ICategoryModel{
	int id;
	String name;
	String nameTraditional;
	String image;
	String filterKey;
	String pictureUrl;
	String phonePictureUrl;
	public int getId() {
		return id;
	}


	public String getName() {
		return name;
	}


	public String getNameTraditional() {
		return nameTraditional;
	}


	public String getImage() {
		return image;
	}


	public String getFilterKey() {
		return filterKey;
	}


	public String getFilterKeyTraditional() {
		return filterKeyTraditional;
	}


	/**
	 * Declared after the getters but set in parseJson like the rest; null when
	 * "filterKeyTraditional" is absent.
	 */
	String filterKeyTraditional;
	/**
	 * childCount and childType default to 0 when the JSON omits them, which the getters cannot
	 * tell apart from an explicit 0.
	 */
	int childCount;
	int childType;
	@Override
	public void parseJson(IJson src) {
		id = src.getInt("id");
		name = src.getString("name");
		if (src.has("nameTraditional")){
			nameTraditional = src.getString("nameTraditional");
		}
		image = src.getString("image");
		filterKey = src.getString("filterKey");
		if (src.has("filterKeyTraditional")){
			filterKeyTraditional = src.getString("filterKeyTraditional");
		}
		if (src.has("pictureUrl")){
			pictureUrl = src.getString("pictureUrl");
		}
		if (src.has("phonePictureUrl")){
			phonePictureUrl = src.getString("phonePictureUrl");
		}
		if (src.has("childType")) {
			childType = src.getInt("childType");
		}
		if (src.has("childCount")) {
			childCount = src.getInt("childCount");
		}

	}

	@Override
	public int getChildCount() {
		return childCount;
	}

	@Override
	public String getPhonePictureUrl() {
		return phonePictureUrl;
	}

	public int getChildType() {
		return childType;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}
}
