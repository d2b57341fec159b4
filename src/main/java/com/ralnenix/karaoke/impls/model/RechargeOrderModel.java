/*
 * Holds the outcome of a recharge order reply. The result code is always read, while coin, fee,
 * type and diamond are read only when the result is 1. Setters let callers fill or adjust the
 * amounts without a reply.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IRechargeOrderModel;

public class RechargeOrderModel extends BaseModel implements IRechargeOrderModel{
	/**
	 * Static, so one value is shared by every instance; nothing here reads or writes it.
	 */
	public static String ORDER_ID;
	
	private int result;
	private int coin;
	private String totalFee;
	private int diamond;
	private int type;
	
	public int getCoin() {
		return coin;
	}

	public int getDiamond() {
		return diamond;
	}

	public int getResult() {
		return result;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public int getType() {
		return type;
	}

	@Override
	public void parseJson(IJson json) {
		result = json.getInt("result");
		
		// Any result other than 1 skips the amount keys, so coin, totalFee, type and diamond keep
		// their defaults or earlier values.
		if(result ==1){
			if (json.has("coin")) {
				coin = json.getInt("coin");
			}

			if (json.has("total_fee")) {
				// The fee is kept as the string sent in "total_fee", with no number parsing.
				totalFee = json.getString("total_fee");
			}

			if (json.has("type")) {
				type= json.getInt("type");
			}

			if (json.has("diamond")) {
				diamond = json.getInt("diamond");
			}
		}
		
	}


	public void setCoin(int coin) {
		this.coin = coin;
	}

	public void setDiamond(int diamond) {
		this.diamond = diamond;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public void setType(int type) {
		this.type = type;
	}
	

}
