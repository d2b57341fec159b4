/*
 * Keeps the "toview" sub-object of a scan-code response in two forms: as raw JSON, which getJson
 * returns, and parsed into a ToviewModel held in a field.
 */
package com.ralnenix.karaoke.impls.business.me;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.ToviewModel;
import com.ralnenix.karaoke.interfaces.business.me.IGetScanCodeResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IToviewModel;

public class ScanCodeResult extends BaseBusinessResult implements
		IGetScanCodeResult {

	IToviewModel toview;
	IJson toviewJson;

	@Override
	public IJson getJson() {
		return toviewJson;
	}

	@Override
	public void parseJson(IJson ijson) {
		super.parseJson(ijson);
		if (ijson.has("toview")) {
			toview = new ToviewModel();
			// The raw object is stored and then parsed, so getJson returns the exact object the
			// model was built from; without "toview", both fields stay null on a fresh instance.
			toviewJson = ijson.getJson("toview");
			toview.parseJson(toviewJson);
		}
	}



}
