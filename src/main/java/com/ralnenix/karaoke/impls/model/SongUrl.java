/*
 * Holds a song's URL strings and a size parsed from JSON, plus an item type that callers set
 * through setKey and read back through getItemType.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ISongUrl;

import java.util.ArrayList;

public class SongUrl extends BaseModel implements ISongUrl {

	int size;
	String[] urls;
	IJson url0;
	ArrayList<IJson> urlList;
	ArrayList<String> list = new ArrayList<String>();

	SongUrlItemType type;

	@Override
	public SongUrlItemType getItemType() {
		return type;
	}

	@Override
	public ArrayList<String> getList() {

		return list;
	}

	public int getSize() {
		return this.size;
	}

	public IJson getUrl0() {
		return this.url0;
	}

	public ArrayList<IJson> getUrlArray() {
		return this.urlList;
	}

	public String[] getUrls() {
		return this.urls;
	}

	public void parseJson(IJson json) {
		// size is read without a has check, unlike the url key.
		size = json.getInt("size");
		if (json.has("url")) {
			String[] urlss = json.getArray("url");
			for (int i = 0; i < urlss.length; i++) {
				// list is created once per object and never cleared, so add(i, ...) inserts at the
				// front: parsing ["a","b"] after an earlier ["c"] yields [a, b, c].
				list.add(i, urlss[i]);
			}
		}
	}

	@Override
	public void setKey(SongUrlItemType key) {
		this.type = key;

	}

}
