/*
 * Parses a store listing response into an integer result code and a list of StoreModle items, one
 * item for each element of the list array.
 */
package com.ralnenix.karaoke.impls.business.me;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.StoreModle;
import com.ralnenix.karaoke.interfaces.business.me.IStoreResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

import java.util.ArrayList;

public class StoreListResult extends BaseBusinessResult implements IStoreResult {
	int result;
	/**
	 * Stays null when the response has no list key; an empty array gives an empty list.
	 */
	ArrayList<StoreModle> list;

	@Override
	public ArrayList<StoreModle> getStoreList() {
		return list;
	}

	@Override
	public int getResult() {
		return result;
	}

	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		if (json.has("result")) {
			result = json.getInt("result");
		}
		if (json.has("list")) {
			// A new list is created on each parse, so parsing again replaces the earlier items
			// instead of adding to them.
			list = new ArrayList<StoreModle>();
			IJson[] arr = json.getJsonArray("list");
			for (IJson item : arr) {
				StoreModle modle = new StoreModle();
				modle.parseJson(item);
				list.add(modle);
			}
		}
	}

}
