/*
 * Wraps a song's shelf state. parseJson runs the base parsing, then hands the whole response
 * object, not a nested key, to a fresh SongShelfStateModel that getShelfState returns.
 */
package com.ralnenix.karaoke.impls.business.ugc;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.SongShelfStateModel;
import com.ralnenix.karaoke.interfaces.business.ugc.ISongShelfStateResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ISongShelfStateModel;

public class SongShelfState extends BaseBusinessResult implements ISongShelfStateResult{
	ISongShelfStateModel songShelfState;
	
	@Override
	public ISongShelfStateModel getShelfState() {
		// Null until parseJson has run.
		return songShelfState;
	}
	
	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		songShelfState=new SongShelfStateModel();
		songShelfState.parseJson(json);
	}
}
