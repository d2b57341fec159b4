/*
 * Holds one supporter entry for a work: the user, contribution, flower and gift counts, a time
 * string and an optional gift. The fields are public, so callers can read or overwrite them
 * directly as well as through the getters and the two setters.
 */
package com.ralnenix.karaoke.impls.model;

import android.annotation.SuppressLint;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.IUgcVipModel;

/**
 * The lint suppression silences Android's check for a Parcelable CREATOR field; it has no effect
 * at run time.
 */
@SuppressLint("ParcelCreator") public class UgcVipModel extends BaseModel implements IUgcVipModel {

	public int contributionNum;

	public int flowerNum;

	@Override public int getFlowerNum() {
		return flowerNum;
	}

	public int giftNum;

	public int num;

	public ICommunityUserModel user;

	public String time;

	public ILiveGiftModel gift;

	@Override public ILiveGiftModel getGift() {
		return gift;
	}

	@Override public void setGift(ILiveGiftModel gift) {
		this.gift = gift;
	}

	@Override public int getContributionNum() {
		return contributionNum;
	}

	public int getGiftNum() {
		return giftNum;
	}

	@Override public int getNum() {
		return num;
	}

	public ICommunityUserModel getUser() {
		return user;
	}

	@Override public void setNum(int num) {
		this.num = num;
	}

	public String getTime() {
		return time;
	}

	@Override public void parseJson(IJson json) {
		// A null json leaves the object unchanged instead of throwing, and each key is optional,
		// so absent keys keep their previous values.
		if (json != null) {
			if (json.has("user")) {

				this.user = ModelFactory.getInstance().createCommunityUserModel();
				user.parseJson(json.getJson("user"));
			}
			if (json.has("contributionNum")) {
				this.contributionNum = json.getInt("contributionNum");
			}
			if (json.has("flowerNum")) {
				this.flowerNum = json.getInt("flowerNum");
			}
			if (json.has("giftNum")) {
				this.giftNum = json.getInt("giftNum");
			}
			if (json.has("num")) {
				this.num = json.getInt("num");
			}
			if (json.has("time")) {
				this.time = json.getString("time");
			}
			if (json.has("gift")) {
				// The gift is built as a concrete LiveGiftModel, while the user comes from
				// ModelFactory, so swapping the factory changes only the user's type.
				gift = new LiveGiftModel();
				gift.parseJson(json.getJson("gift"));
			}
		}
	}
}
