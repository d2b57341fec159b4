/*
 * Holds the profile shown on a user's home page: identity, avatar and nickname, counts of follows,
 * fans, gifts, pictures and MVs, the cover, decoration URLs and several status ints. There are no
 * setters, and within this class only parseJson assigns the fields, so the values stay as parsed
 * until the next parse.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IUserHomePageModel;

public class UserHomePageModel extends BaseModel implements IUserHomePageModel {

	int id;
	int tlId;
	int level;
	String headImage;
	String nickname;
	int sex;
	String introduction;//签名
	int attentionNum;//关注
	int giftNum;
	int fansNum;//粉丝数
	int mvNum;
	int chorusmvNum;//合唱MV
	int singlemvNum;//单人MV
	int chorusresNum;//合唱作品
	int picNum;
	int forwardNum;
	String cover;
	String constellations;
	String badgeUrl;//勋章地址
	String headPendantUrl;//头像挂件
	String nickNameColor;//昵称颜色
	/**
	 * status, attest and signInNum are stored as raw ints, with no meaning assigned here.
	 */
	int status;
	int attest;
	int signInNum;
	/**
	 * Read from inside the "decorate" object, not from the top level, so it stays 0 when
	 * "decorate" is absent.
	 */
	int haveMessageBoard;

	public int getStatus() {
		return status;
	}

	public int getAttest() {
		return attest;
	}

	public int getId() {
		return id;
	}

	@Override public int getTlId() {
		return tlId;
	}

	@Override public int getLevel() {
		return level;
	}

	@Override public String getHeadImage() {
		return headImage;
	}

	@Override public String getNickName() {
		return nickname;
	}

	@Override public int getSex() {
		return sex;
	}

	@Override public String getIntroduction() {
		return introduction;
	}

	@Override public int getAttentionNum() {
		return attentionNum;
	}

	@Override public int getFansNum() {
		return fansNum;
	}

	@Override public int getGiftNum() {
		return giftNum;
	}

	@Override public int getPicNum() {
		return picNum;
	}

	public int getMvNum() {
		return mvNum;
	}

	@Override public String getCover() {
		return cover;
	}

	@Override public int getChorusmvNum() {
		return chorusmvNum;
	}

	@Override
	public int getForwardNum() {
		return forwardNum;
	}

	@Override public String getConstellations() {
		return constellations;
	}

	@Override public int getSinglemvNum() {
		return singlemvNum;
	}

	@Override public int getChorusresNum() {
		return chorusresNum;
	}

	public String getBadgeUrl() {
		return badgeUrl;
	}

	@Override public String getHeadPendantUrl() {
		return headPendantUrl;
	}

	@Override public String getNickNameColor() {
		return nickNameColor;
	}

	@Override public int getHaveMessageBoard() {
		return haveMessageBoard;
	}

	/**
	 * Returns the value parsed from the "signInNum" key.
	 */
	@Override
	public int getSignNum() {
		return signInNum;
	}

	@Override public void parseJson(IJson json) {
		// Most keys are read without has() checks; only "tlId" and the "decorate" block are
		// optional, so those fields keep their defaults when the server omits them.
		id = json.getInt("id");
		if (json.has("tlId")) {
			tlId = json.getInt("tlId");
		}
		// The JSON key is the lower-case "nickname"; getNickName returns it.
		nickname = json.getString("nickname");
		headImage = json.getString("headImage");
		sex = json.getInt("sex");
		// The decoration block is a nested object whose four keys are checked one by one, so
		// {"decorate":{"badgeUrl":"b"}} sets badgeUrl and leaves headPendantUrl, nickNameColor and
		// haveMessageBoard at their previous values.
		if(json.has("decorate")) {
			IJson decorate = json.getJson("decorate");
			if (decorate.has("badgeUrl")) {
				badgeUrl = decorate.getString("badgeUrl");
			}
			if (decorate.has("headPendantUrl")) {
				headPendantUrl = decorate.getString("headPendantUrl");
			}
			if (decorate.has("nickNameColor")) {
				nickNameColor = decorate.getString("nickNameColor");
			}
			if (decorate.has("haveMessageBoard")) {
				haveMessageBoard = decorate.getInt("haveMessageBoard");
			}
		}
		level = json.getInt("level");
		introduction = json.getString("introduction");
		attentionNum = json.getInt("attentionNum");
		fansNum = json.getInt("fansNum");
		giftNum = json.getInt("giftNum");
		picNum = json.getInt("picNum");
		mvNum = json.getInt("mvNum");
		cover = json.getString("cover");
		// The MV counts are separate keys: chorusmvNum, singlemvNum and chorusresNum are read one
		// by one, and mvNum is its own key rather than being computed from them.
		chorusmvNum = json.getInt("chorusmvNum");
		forwardNum = json.getInt("forwardNum");
		constellations = json.getString("constellations");
		singlemvNum = json.getInt("singlemvNum");
		chorusresNum = json.getInt("chorusresNum");
		this.status = json.getInt("status");
		this.attest = json.getInt("attest");
		this.signInNum = json.getInt("signInNum");
	}
}
