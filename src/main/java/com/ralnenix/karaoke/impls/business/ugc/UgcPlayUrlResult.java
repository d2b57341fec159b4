/*
 * Holds the playable addresses for a recording, the share link and the preview image addresses
 * taken from a reply. A caller can also set the address list and an index directly. getPlayUrl
 * then picks one entry, falling back to the first.
 */
package com.ralnenix.karaoke.impls.business.ugc;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetPlayUrlResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class UgcPlayUrlResult extends BaseBusinessResult implements IUgcGetPlayUrlResult {
	String shareUrl;

	/**
	 * An index outside the list falls back to entry 0. For example, with two addresses and index
	 * 5, urls.get(0) is returned. A null or empty list gives "".
	 */
	@Override
	public String getPlayUrl() {
		if (urls==null||urls.isEmpty()){
			return "";
		}
		return urls.get(index>=0&&index<urls.size()?index:0);
	}

	@Override
	public void setPlayType(int i) {
		this.index=i;
	}

	@Override
	public void setPlayUrls(ArrayList<String> earstruphoneUrls) {
		this.urls=earstruphoneUrls;
	}

	ArrayList<String>urls;

	/**
	 * Returns picUrls, the "picurl" values from the mvpicurl array, not the play addresses in
	 * urls.
	 */
	@Override
	public ArrayList<String> getPlayUrls() {
		return picUrls;
	}

	@Override
	public void setPlayQuality(int i) {
		type=i;
	}

	/**
	 * Returns type, the same field that setPlayQuality writes and that parseJson fills from
	 * "type".
	 */
	@Override
	public int getPlayDuration() {
		return type;
	}

	ArrayList<String> picUrls;
	int index;
	int type;
	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);

		type=json.getInt("type");
		try {
			// "list" arrives as a string holding a JSON array and is parsed again with org.json.
			// If that parse throws, urls keeps whatever it held before, which is null on a fresh
			// object.
			JSONArray jsonArray=new JSONArray(json.getString("list"));
			urls=new ArrayList<>();
			for (int i=0;i<jsonArray.length();i++){
				urls.add(jsonArray.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		shareUrl=json.getString("shareurl");
		IJson []picJsonlist=json.getJsonArray("mvpicurl");
		// picUrls is reset before the null check, so after parsing it is an empty list, not null,
		// when mvpicurl is absent.
		picUrls=new ArrayList<String>();
		if (picJsonlist==null)return;
		for (int i=0;i<picJsonlist.length;i++){
			IJson temp=picJsonlist[i];
			picUrls.add(temp.getString("picurl"));
		}
	}
}
