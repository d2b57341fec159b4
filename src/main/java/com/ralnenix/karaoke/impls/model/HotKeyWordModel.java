/*
 * Holds a search keyword and its filter key read from JSON.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IHotKeyWordModel;

public class HotKeyWordModel extends BaseModel implements IHotKeyWordModel {

	public String getFilterKey() {
		return filterKey;
	}

	String keyword;
	String filterKey;
	public String getKeyword() {
		return keyword;
	}

	@Override
	public void parseJson(IJson json) {
		// Both keys are read without has() checks, unlike most sibling models.
		this.keyword = json.getString("keyword");
		this.filterKey = json.getString("filterKey");
	}

}
