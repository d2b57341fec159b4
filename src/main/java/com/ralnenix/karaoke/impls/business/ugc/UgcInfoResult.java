/*
 * Parses the reply for one user-made recording into a single result object: the recording itself,
 * an optional sound model, the related users, the flowers sent and the contribution data.
 * parseJson is the only writer. It fills the ugc and sound models through ModelFactory and builds
 * the list entries directly from their model classes. The getters then hand back the fields as
 * they are.
 */
package com.ralnenix.karaoke.impls.business.ugc;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.RelatedUserModel;
import com.ralnenix.karaoke.impls.model.UgcFlowerModel;
import com.ralnenix.karaoke.impls.model.UgcVipModel;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetInfoResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IRelatedUserModel;
import com.ralnenix.karaoke.interfaces.model.ISoundModel;
import com.ralnenix.karaoke.interfaces.model.IUgcFlowerModel;
import com.ralnenix.karaoke.interfaces.model.IUgcVipModel;

import java.util.ArrayList;

public class UgcInfoResult extends BaseBusinessResult implements IUgcGetInfoResult {
	/**
	 * The three lists are created empty and are only ever appended to, so a reply without the
	 * matching array leaves them empty rather than null.
	 */
	private ArrayList<IRelatedUserModel> relatedUsers = new ArrayList<>();
	private ArrayList<IUgcFlowerModel> flowers = new ArrayList<>();
	private ArrayList<IUgcVipModel> vips = new ArrayList<>();
	private ICommunityUgcModel ugc;
	private ISoundModel sound;
	/**
	 * flowerNum, giftNum and contribution stay 0 unless contributionInfo carries the matching key.
	 */
	private int flowerNum;
	private int giftNum;
	private int contribution;

	@Override
	public ICommunityUgcModel getUgc() {
		return ugc;
	}

	@Override
	public ISoundModel getSound() {
		return sound;
	}

	@Override
	public ArrayList<IRelatedUserModel> getRelatedUsers() {
		return relatedUsers;
	}

	@Override
	public ArrayList<IUgcVipModel> getVips() {
		return vips;
	}

	/**
	 * Returns flowerNum, the count read from contributionInfo, not a separate status field.
	 */
	@Override
	public int getUgcStatus(){
		return flowerNum;
	}
	/**
	 * Returns the contribution value read from contributionInfo.
	 */
	@Override
	public int getUgcCount(){
		return contribution;
	}
	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		// ugc is always created and parsed, even when the reply has no "ugc" object, so getUgc
		// never returns null after parsing.
		ugc = ModelFactory.getInstance().createCommunityUgcModel();
		IJson ugcJson=json.getJson("ugc");
		ugc.parseJson(ugcJson);
		// sound is created only when the reply has a top-level "sound" object; otherwise it stays
		// null unless the soundTips step below needs it.
		if (json.has("sound")) {
			sound = ModelFactory.getInstance().createSoundModel();
			sound.parseJson(json.getJson("sound"));
		}
		// soundTips sits inside the ugc object, not at the top level. If no "sound" object was
		// present, an empty sound model is created first so the tips have somewhere to go.
		if (ugcJson!=null&&ugcJson.has("soundTips")) {
			if (sound==null)sound= ModelFactory.getInstance().createSoundModel();
			sound.parsSoundTipsJson(ugcJson.getJson("soundTips"));
		}
		// Entries are appended, not replaced, so calling parseJson twice on the same object
		// doubles the lists.
		IJson[] userList = json.getJsonArray("userList");
		if (userList != null) {
			for (IJson userJson : userList) {
				IRelatedUserModel relatedUser = new RelatedUserModel();
				relatedUser.parseJson(userJson);
				relatedUsers.add(relatedUser);
			}
		}
		IJson[] flowerList = json.getJsonArray("flowerList");
		if (flowerList != null) {
			for (IJson flowerJson : flowerList) {
				IUgcFlowerModel flower = new UgcFlowerModel();
				flower.parseJson(flowerJson);
				flowers.add(flower);
			}
		}
		// Everything in contributionInfo is optional. Each key is checked before it is read, and a
		// missing vipList or a null array leaves vips empty.
		if (json.has("contributionInfo")) {
			IJson contribution = json.getJson("contributionInfo");
			if (contribution.has("vipList")) {
				IJson[] vipList = contribution.getJsonArray("vipList");
				if (vipList != null) {
					for (IJson vipJson : vipList) {
						IUgcVipModel vip = new UgcVipModel();
						vip.parseJson(vipJson);
						vips.add(vip);
					}
				}
			}
			if (contribution.has("flowerNum")){
				flowerNum = contribution.getInt("flowerNum");
			}
			if (contribution.has("giftNum")){
				giftNum = contribution.getInt("giftNum");
			}
			// The local variable named contribution hides the int field of the same name, so the
			// field has to be written through this.
			if (contribution.has("contribution")){
				this.contribution = contribution.getInt("contribution");
			}

		}
	}

}
