/*
 * Pulls an optional integer "result" and an optional "url" string from the response after the base
 * fields. On a fresh instance, absent keys leave result at 0 and the URL null.
 */
package com.ralnenix.karaoke.impls.business.me;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.me.IEmojisUrlResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class EmojisUrlResult extends BaseBusinessResult implements
		IEmojisUrlResult {
	String url;
	int result;
	@Override
	public String getEmojisUrl() {
		return url;
	}
	@Override
	public int getResult() {
		return result;
	}

	@Override
	public void parseJson(IJson ijson) {
		super.parseJson(ijson);
		if (ijson.has("result")) {
			this.result = ijson.getInt("result");
		}
		if (ijson.has("url")) {
			this.url = ijson.getString("url");
			
		}
	}

}
