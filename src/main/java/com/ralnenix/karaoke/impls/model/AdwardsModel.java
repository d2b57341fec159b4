/*
 * Satisfies the model contract but reads nothing: parseJson ignores its input and keeps no state.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IAdwardsModel;

public class AdwardsModel extends BaseModel implements IAdwardsModel {

	@Override
	public void parseJson(IJson src) {
		
	}
}
