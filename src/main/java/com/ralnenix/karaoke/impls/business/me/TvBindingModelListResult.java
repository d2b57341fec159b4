/*
 * Converts each "list" entry of a response into a TV binding model and appends it to a list
 * created with the instance. getTVBindingModelList returns that list, which stays empty when the
 * array is absent.
 */
package com.ralnenix.karaoke.impls.business.me;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.TVBingindModel;
import com.ralnenix.karaoke.interfaces.business.me.IGetTVBingindModelListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ITVBingindModel;

import java.util.ArrayList;

public class TvBindingModelListResult extends BaseBusinessResult implements IGetTVBingindModelListResult {
	ArrayList<ITVBingindModel> tvBindingModels=new ArrayList<ITVBingindModel>();
	
	@Override
	public ArrayList<ITVBingindModel> getTVBindingModelList() {
		return tvBindingModels;
	}

	@Override
	public void parseJson(IJson ijson) {
		super.parseJson(ijson);
			IJson[] items=ijson.getJsonArray("list");
			// The null check covers responses without "list"; the list then keeps whatever it
			// already held, and repeated parses keep adding entries to it.
			if(items!=null){
				for(IJson item:items){
					ITVBingindModel model=new TVBingindModel();
					model.parseJson(item);
					tvBindingModels.add(model);
				}
			}
	}
	
}
