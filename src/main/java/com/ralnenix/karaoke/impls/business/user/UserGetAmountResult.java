/*
 * Wraps an amount response in a UserAmountModel, parsed from the same top-level JSON as the base
 * fields.
 */
package com.ralnenix.karaoke.impls.business.user;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.UserAmountModel;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetAmountResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IUserAmountModel;

//获得用户某项数值
public class UserGetAmountResult extends BaseBusinessResult implements IUserGetAmountResult {

	/**
	 * Null until parseJson runs; each parse replaces it with a new model.
	 */
	private UserAmountModel	amountModel;
	
	public UserAmountModel getAmountModel() {
		return amountModel;
	}

	@Override
	public IUserAmountModel getAmount() {
		return getAmountModel();
	}

	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		
		amountModel = new UserAmountModel();
		amountModel.parseJson(json);
	}
	
}
