/*
 * Parses a share response. The same JSON is read four ways: by the inherited base parsing, again
 * into a separate BaseBusinessResult, into a ShareUgcModel, and for its "shareurl" string. Each is
 * kept in a private field.
 */
package com.ralnenix.karaoke.impls.business.ugc;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.ShareUgcModel;
import com.ralnenix.karaoke.interfaces.business.ugc.IShareUgcResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class ShareUgc extends BaseBusinessResult implements IShareUgcResult {
	private BaseBusinessResult baseResult;
	private ShareUgcModel shareModel;
	private String shareUrl;

	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		baseResult = new BaseBusinessResult();
		baseResult.parseJson(json);
		shareModel = new ShareUgcModel();
		shareModel.parseJson(json);
		shareUrl = json.getString("shareurl");
	}
}
