/*
 * Records one action as a time string plus integer type, index and id, and toString renders all
 * four as a JSON string through RequestParams used as the IJson writer.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class ActionRecord {
	private String time;
	private int type;
	private int index;
	private int id;

	public ActionRecord() {
		// The time is fixed when the object is built; no setter changes it afterwards.
		String dateStr = UtilsFactory.getInstance().getDateUtils() //
				.formatDate("yyyy-MM-dd HH:mm:ss");
		time = dateStr;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		IJson json = new RequestParams();
		json.put("time", time);
		json.put("type", type);
		json.put("index", index);
		json.put("id", id);
		return json.toString();
	}

}
