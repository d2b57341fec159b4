/*
 * Parses a red packet info response by passing the nested data object to a RedPacketInfoModel that
 * is created with the result, so getInfoModel never returns null.
 */
package com.ralnenix.karaoke.impls.business.redpackets;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.RedPacketInfoModel;
import com.ralnenix.karaoke.interfaces.business.redpackets.IRedPacketInfoResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IRedPacketInfoModel;

public class RedPacketInfoResult extends BaseBusinessResult implements IRedPacketInfoResult {
	
	IRedPacketInfoModel infoModel=new RedPacketInfoModel();

	@Override
	public IRedPacketInfoModel getInfoModel() {
		
		return infoModel;
	}

	@Override
	public void parseJson(IJson json) {

		super.parseJson(json);
		
		// When data is absent, the model stays in its freshly constructed state.
		if(json.has("data")){
			IJson iJson=json.getJson("data");
			infoModel.parseJson(iJson);
		}
	}

}
