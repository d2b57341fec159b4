/*
 * Parses a grab response by passing the nested data object to a RedPacketGrabModel that is created
 * with the result, so getGrabModel never returns null.
 */
package com.ralnenix.karaoke.impls.business.redpackets;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.RedPacketGrabModel;
import com.ralnenix.karaoke.interfaces.business.redpackets.IRedPacketGrabResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IRedPacketGrabModel;

public class RedPacketGrabResult extends BaseBusinessResult implements IRedPacketGrabResult {
	
	IRedPacketGrabModel grabModel=new RedPacketGrabModel();

	@Override
	public IRedPacketGrabModel getGrabModel() {
		
		return grabModel;
	}

	@Override
	public void parseJson(IJson json) {

		super.parseJson(json);
		
		// When data is absent, the model stays in its freshly constructed state.
		if(json.has("data")){
			IJson iJson=json.getJson("data");
			grabModel.parseJson(iJson);
		}
		
	}

}
