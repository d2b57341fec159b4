/*
 * Reads six integer counts from a send-flower reply into fields, without checking whether each key
 * is present.
 */
package com.ralnenix.karaoke.impls.business.ugc;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcSendFlowerResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class UgcSendFlowerResult extends BaseBusinessResult implements IUgcSendFlowerResult {
	int freeFlowerCount;
	int flower;
	int coin;
	int freeFlower;
	int notFreeFlower;
	int kCoin;

	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		// "freeflower" and "free_flower" are two distinct keys and fill two separate fields,
		// freeFlowerCount and freeFlower.
		freeFlowerCount = json.getInt("freeflower");
		flower = json.getInt("flower");
		coin = json.getInt("coin");
		freeFlower = json.getInt("free_flower");
		notFreeFlower = json.getInt("not_free_flower");
		kCoin = json.getInt("k_coin");
	}
}
