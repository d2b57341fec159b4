/*
 * Reports support only when the reply's status equals 1; status stays 0, and so unsupported, when
 * the key is absent.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.login.IGioSupportChannel;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class GioSupportChannel extends BaseBusinessResult implements IGioSupportChannel {
	
	private int status;

	@Override
	public boolean isSupport() {
		return status == 1;
	}
	
	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		if (json.has("status")) {
			status = json.getInt("status");
		}
	}
}
