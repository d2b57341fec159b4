/*
 * Loads, edits and saves the user's profile for an info screen, and talks to that screen through
 * the listener set with setInfoListener. init calls loadInfo, which takes the page switcher from
 * the listener and starts two asynchronous requests. The first fetches the TV binding list and
 * reports it as 1 or 0; the second fetches the user info, shows it and copies it into the userInfo
 * map. Edits go through buildInfoParams, which updates the map and copies it into the logged-in
 * user model. updateAvatar then sends a single key to the server. A new head image is uploaded
 * first, and its returned URL follows the same path.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.business.upimage.UpImageResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.IGetTVBingindModelListResult;
import com.ralnenix.karaoke.interfaces.business.me.IGetUserInfoModelResult;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadFileResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserModifyInfoResult;
import com.ralnenix.karaoke.interfaces.controller.IMyInfoController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.log.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public class MyInfoController implements IMyInfoController {

	IPageSwitcher pageSwitcher;

	IMyInfoControlListener listener;

	@Override
	public void init() {

		loadInfo();
	}

	@Override
	public void loadInfo() {
		// The switcher comes from the listener, so setInfoListener must be called before init;
		// refreshInfo, setAge, showDatePicker, clearInfo and setUserField all depend on this
		// field.
		pageSwitcher = listener.getPageSwitcher();

		loadTvBindingStatus();
		loadUserInfo();
	}

	@Override
	public void release() {

	}

	@Override
	public void refreshInfo() {
		pageSwitcher.showProfilePage();

	}

	@Override
	public void setGender(int sex) {
		notifyBindingStatus(sex);

	}

	public void notifyBindingStatus(int sex) {
		listener.onGenderSet(sex);
	}

	@Override
	public void setAge(int userId) {

		pageSwitcher.showPageAt(userId);

	}

	@Override
	public void setBirthday2(int year, int month) {
		listener.onDateSet(year, month);

	}

	@Override
	public void setPhone(String phoneUrl) {

		listener.setAvatarUrl(phoneUrl);

	}

	@Override
	public void setEmail(String email) {
		listener.onInfoError(email);
	}

	@Override
	public void showDatePicker() {
		pageSwitcher.showAboutPage();
	}

	@Override
	public void clearInfo() {
		pageSwitcher.startLoading();

	}

	@Override
	public void submitInfo() {
		listener.onInfoLoaded();
	}

	/**
	 * Stays null until a user-info load succeeds; fillUserInfo replaces it with a fresh map on
	 * every successful load, which discards any edits made earlier.
	 */
	HashMap<String, String> userInfo = null;

	@Override
	public void setInfoListener(IMyInfoControlListener listener) {
		this.listener = listener;
	}

	@Override
	public HashMap<String, String> buildInfoParams(String key, String info) {

		// Throws NullPointerException if called before loadUserInfo has completed, because only
		// fillUserInfo creates the map. Each call rewrites the whole login user model, not only
		// the changed key.
		userInfo.put(key, info);
		updateUserModel();
		return userInfo;

	}

	private void fillUserInfo(IUserInfoModel um, String phone, String email) {
		userInfo = new HashMap<String, String>();
		userInfo.put("introduction", um.getIntroduction());
		userInfo.put("constellations", um.getConstellations());
		userInfo.put("sex", String.valueOf(um.getSex()));
		userInfo.put("headImage", um.getHeadImage());
		// Starts as 0 and becomes 1 only after a head image is set, either through setSignature or
		// from the upload result.
		userInfo.put("isHead", "0");
		userInfo.put("password", um.getPassword());
		userInfo.put("nickname", um.getNickname());
		userInfo.put("birthday", um.getBirthday());
		userInfo.put("email", email);
		userInfo.put("phone", phone);

	}

	public void loadUserInfo() {
		BusinessProvider.getMeBusiness().getUserInfo(new IBusinessListener() {

			@Override
			public void onLoadComplete(Object source, Object pdate) {
				handleResult((IGetUserInfoModelResult) source, pdate);
			}

			public void handleResult(IGetUserInfoModelResult result, Object pdate) {

				listener.showUserInfo(result.getUserInfoModel());
				listener.onInfoSaved(result.getGender(), result.getLevel(), result.getNickname(),
						result.getAvatarUrl(), result.getSignature());

				fillUserInfo(result.getUserInfoModel(), result.getNickname(),
						result.getAvatarUrl());

			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object tag) {
				listener.showError(error.getErrorMessage());

			}

			@Override
			public void onLoading(Object tag) {

			}
		}, "");
	}

	public void loadTvBindingStatus() {

		BusinessProvider.getMeBusiness().getTVBindingModelList(new IBusinessListener() {

			@Override
			public void onLoadComplete(Object source, Object pdate) {
				handleResult((IGetTVBingindModelListResult) source, pdate);

			}

			public void handleResult(IGetTVBingindModelListResult result, Object pdate) {
				// bound when at least one TV is in the list
				boolean bingdingStatus = false;
				if (result.getTVBindingModelList() != null && result.getTVBindingModelList().size() > 0) {
					bingdingStatus = true;
				}

				// The binding state reaches the listener as an int through onFieldError: 1 when
				// bound, 0 otherwise. A failed request calls nothing.
				listener.onFieldError(bingdingStatus == true ? 1 : 0);
			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object tag) {

			}

			@Override
			public void onLoading(Object tag) {

			}
		}, "");

	}

	private void updateUserModel() {
		KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().setName(userInfo.get("nickname"));

		// The map stores sex as text: "0" maps to unkown, "1" to man and "2" to woman, and any
		// other value keeps the unkown default. A missing sex key throws NullPointerException at
		// equals.
		ICommunityUserModel.CommunityUserSex sex = ICommunityUserModel.CommunityUserSex.unkown;
		if (userInfo.get("sex").equals("0")) {
			sex = ICommunityUserModel.CommunityUserSex.unkown;
		} else if (userInfo.get("sex").equals("1")) {
			sex = ICommunityUserModel.CommunityUserSex.man;
		} else if (userInfo.get("sex").equals("2")) {
			sex = ICommunityUserModel.CommunityUserSex.woman;
		}
		KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().setSex(sex);
		KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().setBirthday(userInfo.get("birthday"));
		// Integer.valueOf throws NumberFormatException when constellations is not a decimal
		// integer, including null. The model is then left partly updated, because name, sex and
		// birthday are already set.
		KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel()
				.setConstellation(Integer.valueOf(userInfo.get("constellations")));
		KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().setImage(userInfo.get("headImage"));
		KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel()
				.setIntroduction(userInfo.get("introduction"));

	}

	@Override
	public void updateAvatar(String key, String info) {

		// The listener receives the whole local map before the server replies, so the screen shows
		// the edit even if modifyInfo later fails.
		listener.showInfoMap(userInfo);

		KaraokeFactory.getInstance().getBusinessFactory().getUserBusiness().modifyInfo(key, info, new IBusinessListener() {
			public void handleResult(IUserModifyInfoResult result, Object pdate) {
				listener.showMessage(result.getText());

			}

			@Override
			public void onLoadComplete(Object source, Object pdate) {
				handleResult((IUserModifyInfoResult) source, pdate);
			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object tag) {
				listener.showError(error.getErrorMessage());

			}

			@Override
			public void onLoading(Object tag) {

			}
		}, "");

	}

	private void uploadHeadImage(String headImgUrl) {

		File file = new File(headImgUrl);

		HashMap<String, String> values = new HashMap<String, String>();

		// The random UUID prefix keeps uploaded file names distinct. For a file named a.jpg, the
		// uploaded name is the 36-character UUID text followed directly by a.jpg.
		UUID uuid = UUID.fromString(String.valueOf(UUID.randomUUID()));
		String newImgName = uuid.toString() + file.getName();
		values.put("m_fileName", newImgName);
		values.put("uType", "image");
		values.put("imagetype", "activity_img");

		KaraokeFactory.getInstance().getBusinessFactory().getUploadBusiness().upload(values, file, new IBusinessListener() {
			public void handleResult(IUploadFileResult result, Object pdate) {
				listener.showMessage(result.getText());

				UpImageResult upImageResult = new UpImageResult();

				// The image URL is read from the upload's JSON, stored as headImage with isHead
				// set to 1, and then sent with updateAvatar. This is the same chain setSignature
				// runs for a URL that is already known.
				upImageResult.parseJson(result.getJson());

				String imgUrl = upImageResult.getImgUrl();
				Logger.i("imgUrl", "imgUrl=" + imgUrl);

				buildInfoParams("headImage", imgUrl);
				buildInfoParams("isHead", "1");
				updateAvatar("headImage", imgUrl);

			}

			@Override
			public void onLoadComplete(Object source, Object pdate) {
				handleResult((IUploadFileResult) source, pdate);
			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object tag) {
				listener.showError("" + error.getErrorMessage());

			}

			@Override
			public void onLoading(Object tag) {

			}
		}, null);
	}

	@Override
	public void setSignature(String info) {
		buildInfoParams("headImage", info);
		buildInfoParams("isHead", "1");
		updateAvatar("headImage", info);

	}

	@Override
	public void setNickName(String headImgUrl) {
		// The argument is a local file path; the file is uploaded before any profile change is
		// sent.
		uploadHeadImage(headImgUrl);
	}

	@Override
	public void setLocation(String key, String info) {
		listener.showFieldValue(key, info);
	}

	@Override
	public void setUserField(int userId, String TargetPageUrl) {
		pageSwitcher.suspendPageUrl(TargetPageUrl);
	}

}
