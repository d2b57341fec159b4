/*
 * Reads a user profile response. The whole object is parsed into a UserInfoModel and "homeUrl" is
 * read directly. An optional "verify" object supplies the email and phone verification flags, the
 * phone status string, and the email address or phone number, each copied only when its flag
 * equals 1.
 */
package com.ralnenix.karaoke.impls.business.me;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.UserInfoModel;
import com.ralnenix.karaoke.interfaces.business.me.IGetUserInfoModelResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;
import com.ralnenix.log.Logger;

public class UserInfoResult extends BaseBusinessResult implements
		IGetUserInfoModelResult {
	IUserInfoModel userInfo;
	String homeUrl;
	String email;
	String phoneNum;
	int verifyEmail;
	int verifyPhone;
	String verifyPhoneStatus;

	@Override
	public IUserInfoModel getUserInfoModel() {
		return userInfo;
	}

	@Override
	public int getGender() {
		return verifyEmail;

	}

	@Override
	public int getLevel() {
		return verifyPhone;
	}


	@Override
	public String getNickname() {
		return phoneNum;
	}


	@Override
	public String getAvatarUrl() {
		return email;
	}

	@Override
	public String getSignature() {
		return verifyPhoneStatus;
	}

	@Override
	public void parseJson(IJson ijson) {
		super.parseJson(ijson);
        // The whole raw response is passed to the logger before any field is read.
        Logger.i("GetUserInfoModelResult","iJson="+ijson.toString());
		userInfo = new UserInfoModel();
		userInfo.parseJson(ijson);
		// Read without a has check, unlike "verify" just below.
		homeUrl = ijson.getString("homeUrl");
		if (ijson.has("verify")) {
			IJson verifyJson = ijson.getJson("verify");
			verifyEmail = verifyJson.getInt("verifyEmail");
			verifyPhoneStatus =verifyJson.getString("verifyPhone_status");
			// Example: verifyEmail 1 copies "email"; 0 or any other value stores the flag but
			// leaves email null on a fresh instance.
			if (verifyEmail == 1) {
				email = verifyJson.getString("email");
			}
			verifyPhone = verifyJson.getInt("verifyPhone");
			// The phone follows the same rule: only verifyPhone equal to 1 reads "phoneNum", while
			// the status string is read whatever the flag.
			if (verifyPhone == 1) {
				phoneNum = verifyJson.getString("phoneNum");
			}
		}
	}

}
