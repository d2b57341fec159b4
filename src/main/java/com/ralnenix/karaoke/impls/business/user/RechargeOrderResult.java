/*
 * Result type that UserBusiness uses for both payment-status check request types.
 */
package com.ralnenix.karaoke.impls.business.user;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.RechargeOrderModel;
import com.ralnenix.karaoke.interfaces.business.user.IRechargeOrderResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IRechargeOrderModel;

public class RechargeOrderResult extends BaseBusinessResult implements IRechargeOrderResult {
	
	IRechargeOrderModel rechargeOrderModel=new RechargeOrderModel();
	
	/**
	 * Only the inherited base fields are read from the response here.
	 */
	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
	}
	
}
