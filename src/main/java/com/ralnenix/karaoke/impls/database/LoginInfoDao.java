/*
 * Keeps a single login snapshot in the loginInfo table, using the database handle inherited from
 * DbManager. saveLoginInfo is the write path. It reads the current row with queryLoginInfo,
 * deletes rows whose id matches the stored user's id, then inserts the new model. queryLoginInfo
 * rebuilds a LoginResultModel with its TV, update, switch and community-user sub-models from a
 * row, and insertLoginInfo flattens the same four sub-models back into one row. The select list,
 * the insert column list and the bound value array must stay in step, because reads go by column
 * name and writes bind by position.
 */
package com.ralnenix.karaoke.impls.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnenix.karaoke.impls.db.DbManager;
import com.ralnenix.karaoke.impls.model.CommunityUserCompleteModel;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.model.LoginResultModel;
import com.ralnenix.karaoke.impls.model.LoginSwitchModel;
import com.ralnenix.karaoke.impls.model.LoginTvModel;
import com.ralnenix.karaoke.impls.model.LoginUpdateModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;
import com.ralnenix.karaoke.interfaces.model.ILoginSwitchModel;
import com.ralnenix.karaoke.interfaces.model.ILoginTvModel;
import com.ralnenix.karaoke.interfaces.model.ILoginUpdateModel;

/**
 * All members are static and work on the inherited database field. The protected constructor means
 * only subclasses and same-package code can create an instance.
 */
public class LoginInfoDao extends DbManager {

	/**
	 * 查询登录信息
	 */
	public static LoginModel queryLoginInfo() {
		// When no database is open there is nothing to read, so callers get null, the same result
		// as an empty table.
		SQLiteDatabase db = database;
		if (db == null)
			return null;
		// Stays null unless the cursor yields at least one row, so a null return also means the
		// loginInfo table is empty.
		LoginModel loginModel = null;
		ILoginTvModel tvModel;
		ILoginSwitchModel switchModel;
		ICommunityUserCompleteModel userModel;
		ILoginUpdateModel updateModel;
		// Every name later passed to getColumnIndex must appear in this select list. A missing
		// name makes getColumnIndex return -1, which is not a valid column for the cursor getters.
		String sql = "select isFirst, uuid, bindingState, downurl, host, token, loginModelText, awardnum, userSignUrl, result, getmsgTime, login_url, binding_url, home_url, kefu_ewm, down_ewm, poster, openToken, openid, "
				+ "flag, updateModelText, url, "
				+ "chinaunicom_ring, advertsWall_limei, adverts_youmeng, yyroom_off, mall_off, bigEvent_off, kgestore_off, using_vip, off, realNameAuthenticationOff, hardwareSaleIncomeOff, makeMoneyOff, "
				+ "withdrawalsOff, room_live_gift_off, appStoreScoreOff, uploadAppUsingLogOff, mall_url, h5ActivityOff, shareSMSOff, userSignOff, "
				+ "cover, userToken, email, source, playNumber, followNumber, fansNumber, messageNumber, giftNumber, flowerNumber, commentNumber, pictureNumber, blackNumber, activityNumber, "
				+ "groupNumber, ugcNumber, chorusUgcNumber, chorusResNumber, singleUgcNumber, forwardUgcNumber, accountName, homePageUrl, id, tlId, name, image, sex, badgeUrl, headPendantUrl, "
				+ "nickNameColor, haveMessageBoard, level, constellation, birthday, signNum, attest, attestUrl, introduction from loginInfo";
		// There are no placeholders in the query, so the selection arguments are null.
		Cursor cursor = database.rawQuery(sql, null);
		if (null != cursor
				&&cursor.getCount() >= 1) {
			// Each row builds a fresh model and overwrites loginModel, so when the table holds
			// several rows the last one read is the one returned.
			while (cursor.moveToNext()) {
				// The declared type is LoginModel, but the object built and returned is always a
				// LoginResultModel.
				loginModel = new LoginResultModel();
				loginModel.setFirstLogin(cursor.getInt(cursor.getColumnIndex("isFirst")));
				loginModel.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
				loginModel.setBindingState(cursor.getInt(cursor.getColumnIndex("bindingState")));
				loginModel.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downurl")));
				loginModel.setHost(cursor.getString(cursor.getColumnIndex("host")));
				loginModel.setToken(cursor.getString(cursor.getColumnIndex("token")));
				loginModel.setText(cursor.getString(cursor.getColumnIndex("loginModelText")));
				loginModel.setAwardNum(cursor.getInt(cursor.getColumnIndex("awardnum")));
				loginModel.setUserSignUrl(cursor.getString(cursor.getColumnIndex("userSignUrl")));
				loginModel.setResult(cursor.getInt(cursor.getColumnIndex("result")));
				loginModel.setMsgTime(cursor.getInt(cursor.getColumnIndex("getmsgTime")));
				// The TV sub-model is filled from the login_url through openid columns and
				// attached to the login model once those are set.
				tvModel = new LoginTvModel();
				tvModel.setLogin_url(cursor.getString(cursor.getColumnIndex("login_url")));
				tvModel.setBinding_url(cursor.getString(cursor.getColumnIndex("binding_url")));
				tvModel.setHome_url(cursor.getString(cursor.getColumnIndex("home_url")));
				tvModel.setKefu_ewm(cursor.getString(cursor.getColumnIndex("kefu_ewm")));
				tvModel.setDown_ewn(cursor.getString(cursor.getColumnIndex("down_ewm")));
				tvModel.setPoster(cursor.getString(cursor.getColumnIndex("poster")));
				tvModel.setOpneToken(cursor.getString(cursor.getColumnIndex("openToken")));
				tvModel.setOpenid(cursor.getInt(cursor.getColumnIndex("openid")));
				loginModel.setTvModel(tvModel);
				// The login model and the update model each carry their own text, so the table
				// keeps them apart as loginModelText and updateModelText.
				updateModel = new LoginUpdateModel();
				updateModel.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
				updateModel.setText(cursor.getString(cursor.getColumnIndex("updateModelText")));
				updateModel.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				loginModel.setUpdateModel(updateModel);
				// The switch sub-model holds integer flags, each read with getInt from a column of
				// the same name, except mall_url, which is a string.
				switchModel = new LoginSwitchModel();
				switchModel.setChinaunicom_ring(cursor.getInt(cursor.getColumnIndex("chinaunicom_ring")));
				switchModel.setAdvertsWall_limei(cursor.getInt(cursor.getColumnIndex("advertsWall_limei")));
				switchModel.setAdverts_youmeng(cursor.getInt(cursor.getColumnIndex("adverts_youmeng")));
				switchModel.setYyroom_off(cursor.getInt(cursor.getColumnIndex("yyroom_off")));
				switchModel.setMall_off(cursor.getInt(cursor.getColumnIndex("mall_off")));
				switchModel.setBigEvent_off(cursor.getInt(cursor.getColumnIndex("bigEvent_off")));
				switchModel.setKgestore_off(cursor.getInt(cursor.getColumnIndex("kgestore_off")));
				switchModel.setUsing_vip(cursor.getInt(cursor.getColumnIndex("using_vip")));
				switchModel.setOff(cursor.getInt(cursor.getColumnIndex("off")));
				switchModel.setRealNameAuthenticationOff(cursor.getInt(cursor.getColumnIndex("realNameAuthenticationOff")));
				switchModel.setHardwareSaleIncomeOff(cursor.getInt(cursor.getColumnIndex("hardwareSaleIncomeOff")));
				switchModel.setMakeMoneyOff(cursor.getInt(cursor.getColumnIndex("makeMoneyOff")));
				switchModel.setWithdrawalsOff(cursor.getInt(cursor.getColumnIndex("withdrawalsOff")));
				switchModel.setRoom_live_gift_off(cursor.getInt(cursor.getColumnIndex("room_live_gift_off")));
				switchModel.setAppStoreScoreOff(cursor.getInt(cursor.getColumnIndex("appStoreScoreOff")));
				// The next call reaches setMall_url through the concrete LoginSwitchModel type.
				// The cast cannot fail because switchModel was created as that type a few lines
				// above.
				switchModel.setUploadAppUsingLogOff(cursor.getInt(cursor.getColumnIndex("uploadAppUsingLogOff")));
				((LoginSwitchModel) switchModel).setMall_url(cursor.getString(cursor.getColumnIndex("mall_url")));
				switchModel.setH5ActivityOff(cursor.getInt(cursor.getColumnIndex("h5ActivityOff")));
				switchModel.setShareSMSOff(cursor.getInt(cursor.getColumnIndex("shareSMSOff")));
				switchModel.setUserSignOff(cursor.getInt(cursor.getColumnIndex("userSignOff")));
				loginModel.setSwitchModel(switchModel);
				// The community user's token is stored in the userToken column so that it does not
				// collide with the login-level token column read earlier.
				userModel = new CommunityUserCompleteModel();
				userModel.setCover(cursor.getString(cursor.getColumnIndex("cover")));
				userModel.setToken(cursor.getString(cursor.getColumnIndex("userToken")));
				userModel.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				userModel.setSource(cursor.getInt(cursor.getColumnIndex("source")));
				userModel.setPlayNumber(cursor.getInt(cursor.getColumnIndex("playNumber")));
				userModel.setFollowNumber(cursor.getInt(cursor.getColumnIndex("followNumber")));
				userModel.setFansNumber(cursor.getInt(cursor.getColumnIndex("fansNumber")));
				userModel.setMessageNumber(cursor.getInt(cursor.getColumnIndex("messageNumber")));
				userModel.setGiftNumber(cursor.getInt(cursor.getColumnIndex("giftNumber")));
				userModel.setFlowerNumber(cursor.getInt(cursor.getColumnIndex("flowerNumber")));
				userModel.setCommentNumber(cursor.getInt(cursor.getColumnIndex("commentNumber")));
				userModel.setPictureNumber(cursor.getInt(cursor.getColumnIndex("pictureNumber")));
				userModel.setBlackNumber(cursor.getInt(cursor.getColumnIndex("blackNumber")));
				userModel.setActivityNumber(cursor.getInt(cursor.getColumnIndex("activityNumber")));
				userModel.setGroupNumber(cursor.getInt(cursor.getColumnIndex("groupNumber")));
				userModel.setUgcNumber(cursor.getInt(cursor.getColumnIndex("ugcNumber")));
				userModel.setChorusUgcNumber(cursor.getInt(cursor.getColumnIndex("chorusUgcNumber")));
				userModel.setChorusResNumber(cursor.getInt(cursor.getColumnIndex("chorusResNumber")));
				userModel.setSingleUgcNumber(cursor.getInt(cursor.getColumnIndex("singleUgcNumber")));
				userModel.setForwardUgcNumber(cursor.getInt(cursor.getColumnIndex("forwardUgcNumber")));
				userModel.setAccountName(cursor.getString(cursor.getColumnIndex("accountName")));
				userModel.setHoePageUrl(cursor.getString(cursor.getColumnIndex("homePageUrl")));
				// This id is what saveLoginInfo later passes to deleteLoginInfo to remove the
				// stored row before a new insert.
				userModel.setId(cursor.getInt(cursor.getColumnIndex("id")));
				userModel.setTlId(cursor.getInt(cursor.getColumnIndex("tlId")));
				userModel.setName(cursor.getString(cursor.getColumnIndex("name")));
				userModel.setImage(cursor.getString(cursor.getColumnIndex("image")));
				// The sex column is read as an integer and stored through setSexInt, matching the
				// getSexInt value that insertLoginInfo writes.
				userModel.setSexInt(cursor.getInt(cursor.getColumnIndex("sex")));
				userModel.setBadgeUrl(cursor.getString(cursor.getColumnIndex("badgeUrl")));
				userModel.setHeadPendantUrl(cursor.getString(cursor.getColumnIndex("headPendantUrl")));
				userModel.setNickNameColor(cursor.getString(cursor.getColumnIndex("nickNameColor")));
				userModel.setHaveMessageBoard(cursor.getInt(cursor.getColumnIndex("haveMessageBoard")));
				userModel.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
				userModel.setConstellation(cursor.getInt(cursor.getColumnIndex("constellation")));
				userModel.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
				userModel.setSignNum(cursor.getInt(cursor.getColumnIndex("signNum")));
				userModel.setAttest(cursor.getInt(cursor.getColumnIndex("attest")));
				userModel.setAttestUrl(cursor.getString(cursor.getColumnIndex("attestUrl")));
				userModel.setIntroduction(cursor.getString(cursor.getColumnIndex("introduction")));
				// Every row read sets the user model, so any non-null result from this method has
				// a non-null user model.
				loginModel.setUserModel(userModel);
			}
		}
		// The cursor is closed on both the empty and the non-empty path before the model is
		// returned.
		if (cursor != null) {
			cursor.close();
		}
		// The result is either null or the model built from the last row the cursor visited.
		return loginModel;
	}

	/**
	 * 删除登录数据
	 */
	public static void deleteLoginInfo(int tid) {
		// With no open database the delete is skipped and nothing is reported to the caller.
		if (database == null)
			return;
		// The delete runs inside its own transaction, separate from any insert that follows in
		// saveLoginInfo.
		database.beginTransaction();
		try {
			// Removes every row whose id column equals tid. For example, tid 42 is bound as the
			// text "42".
			String sql = "delete from loginInfo where id=?";
			// The id is passed as a bind argument, not concatenated into the SQL text.
			database.execSQL(sql, new String[] { String.valueOf(tid) });
		} catch (Exception e) {

		} finally {
			// Success is marked in finally, so endTransaction commits whether or not execSQL
			// threw. If the delete failed, the table is left as it was and no exception reaches
			// the caller.
			database.setTransactionSuccessful();
			database.endTransaction();
		}
	}

	/**
	 * 保存登录信息
	 */
	public static void saveLoginInfo(LoginModel loginModel) {
		// A null model saves nothing and leaves any existing row in place.
		if (null == loginModel) {
			return;
		}
		// 如果此用户存在 先删除在保存
		if (queryLoginInfo() != null) {
			// queryLoginInfo runs a second time here to obtain the stored user's id. A non-null
			// result always carries a user model, so getUserModel() does not return null at this
			// point.
			deleteLoginInfo(queryLoginInfo().getUserModel().getId());
		}
		// The insert runs in its own transaction, so by this point the delete above has already
		// been committed.
		insertLoginInfo(loginModel);
	}

	private static void insertLoginInfo(LoginModel loginModel) {
		// With no open database the insert is skipped silently, which also ends saveLoginInfo
		// without any write.
		if (database == null)
			return;
		// Success is marked only after execSQL returns, so an exception anywhere in building or
		// running the insert leaves the transaction unmarked.
		database.beginTransaction();
		try {
			// Columns and "?" placeholders pair by position with the value array below. Adding a
			// column means adding its name here, adding one "?" and placing its value at the same
			// index in the array.
			String sql = "insert into loginInfo (" + "isFirst, uuid, bindingState, downurl, host, token, loginModelText, awardnum, userSignUrl, result, getmsgTime, " + "login_url, binding_url,"
					+ " home_url, kefu_ewm, down_ewm, poster, openToken, openid, " + "flag, updateModelText, url, "
					+ "chinaunicom_ring, advertsWall_limei,"
					+ " adverts_youmeng, yyroom_off, mall_off, bigEvent_off, kgestore_off, using_vip, off, realNameAuthenticationOff, hardwareSaleIncomeOff, makeMoneyOff, withdrawalsOff," + " room_live_gift_off, appStoreScoreOff, uploadAppUsingLogOff, mall_url, h5ActivityOff," + " shareSMSOff, userSignOff,"
					+ " cover, userToken, email, source, playNumber, followNumber, fansNumber, messageNumber, giftNumber, flowerNumber, commentNumber, pictureNumber, blackNumber, activityNumber,"
					+ " groupNumber, ugcNumber, chorusUgcNumber, chorusResNumber, singleUgcNumber, forwardUgcNumber, accountName, homePageUrl, id, tlId, name, image, sex, badgeUrl, headPendantUrl,"
					+ " nickNameColor, haveMessageBoard, level, constellation, birthday, signNum, attest, attestUrl, introduction "
					+ ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// Numeric fields are bound as text with String.valueOf, for example a binding state of
			// 2 becomes "2", while string fields are passed as they are. The TV, update, switch
			// and user sub-models must all be non-null. A null one throws a NullPointerException
			// inside the try, so nothing is inserted.
			database.execSQL(
					sql,
					new String[] { String.valueOf(loginModel.isFirstLogin()), loginModel.getUuid(), String.valueOf(loginModel.getBindingState()), loginModel.getDownloadUrl(), loginModel.getHost(),
							loginModel.getToken(), loginModel.getText(), String.valueOf(loginModel.getAwardNum()), loginModel.getUserSignUrl(), String.valueOf(loginModel.getResult()),
							String.valueOf(loginModel.getMsgTime()), loginModel.getTvModel().getLogin_url(), loginModel.getTvModel().getBinding_url(), loginModel.getTvModel().getHome_url(),
							loginModel.getTvModel().getKefu_ewm(), loginModel.getTvModel().getDown_ewm(), loginModel.getTvModel().getPoster(), loginModel.getTvModel().getOpenToken(),
							String.valueOf(loginModel.getTvModel().getOpenid()), String.valueOf(loginModel.getUpdateModel().getFlag()), loginModel.getUpdateModel().getText(),
							loginModel.getUpdateModel().getUrl(), String.valueOf(loginModel.getSwitchModel().getChinaunicom_ring()), String.valueOf(loginModel.getSwitchModel().getAdvertsWall_limei()),
							String.valueOf(loginModel.getSwitchModel().getAdverts_youmeng()), String.valueOf(loginModel.getSwitchModel().getYyroom_off()), String.valueOf(loginModel.getSwitchModel().getMall_off()),
							String.valueOf(loginModel.getSwitchModel().getBigEvent_off()), String.valueOf(loginModel.getSwitchModel().getKgestore_off()), String.valueOf(loginModel.getSwitchModel().getUsing_vip()),
							String.valueOf(loginModel.getSwitchModel().getOff()), String.valueOf(loginModel.getSwitchModel().getRealNameAuthenticationOff()),
							String.valueOf(loginModel.getSwitchModel().getHardwareSaleIncomeOff()), String.valueOf(loginModel.getSwitchModel().getMakeMoneyOff()),
							String.valueOf(loginModel.getSwitchModel().getWithdrawalsOff()), String.valueOf(loginModel.getSwitchModel().getRoom_live_gift_off()),
							String.valueOf(loginModel.getSwitchModel().getAppStoreScoreOff()), String.valueOf(loginModel.getSwitchModel().uploadAppUsingLogOff()),
							loginModel.getSwitchModel().getMall_url(), String.valueOf(loginModel.getSwitchModel().getH5ActivityOff()), String.valueOf(loginModel.getSwitchModel().getShareSMSOff()),
							String.valueOf(loginModel.getSwitchModel().getUserSignOff()), loginModel.getUserModel().getCover(), loginModel.getUserModel().getToken(), loginModel.getUserModel().getEmail(),
							String.valueOf(loginModel.getUserModel().getSource()), String.valueOf(loginModel.getUserModel().getPlayNumber()), String.valueOf(loginModel.getUserModel().getFollowNumber()),
							String.valueOf(loginModel.getUserModel().getFansNumber()), String.valueOf(loginModel.getUserModel().getMessageNumber()), String.valueOf(loginModel.getUserModel().getGiftNumber()),
							String.valueOf(loginModel.getUserModel().getFlowerNumber()), String.valueOf(loginModel.getUserModel().getCommentNumber()), String.valueOf(loginModel.getUserModel().getPictureNumber()),
							String.valueOf(loginModel.getUserModel().getBlackNumber()), String.valueOf(loginModel.getUserModel().getActivityNumber()), String.valueOf(loginModel.getUserModel().getGroupNumber()),
							String.valueOf(loginModel.getUserModel().getUgcNumber()), String.valueOf(loginModel.getUserModel().getChorusUgcNumber()), String.valueOf(loginModel.getUserModel().getChorusResNumber()),
							String.valueOf(loginModel.getUserModel().getSingleUgcNumber()), String.valueOf(loginModel.getUserModel().getForwardUgcNumber()), loginModel.getUserModel().getAccountName(),
							loginModel.getUserModel().getHomePageUrl(), String.valueOf(loginModel.getUserModel().getId()), String.valueOf(loginModel.getUserModel().getTlId()), loginModel.getUserModel().getName(),
							loginModel.getUserModel().getImage(), String.valueOf(loginModel.getUserModel().getSexInt()), loginModel.getUserModel().getBadgeUrl(), loginModel.getUserModel().getHeadPendantUrl(),
							loginModel.getUserModel().getNickNameColor(), String.valueOf(loginModel.getUserModel().getHaveMessageBoard()), String.valueOf(loginModel.getUserModel().getLevel()),
							String.valueOf(loginModel.getUserModel().getConstellation()), loginModel.getUserModel().getBirthday(), String.valueOf(loginModel.getUserModel().getSignNum()),
							String.valueOf(loginModel.getUserModel().getAttest()), loginModel.getUserModel().getAttestUrl(), loginModel.getUserModel().getIntroduction()

					});
			// Reached only when execSQL returned normally, and it marks the transaction for
			// commit.
			database.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			// Runs on every path. It commits when the transaction was marked above and rolls back
			// otherwise, while the empty catch means saveLoginInfo returns normally either way.
			database.endTransaction();
		}
	}

	/**
	 * 不可新建
	 */
	protected LoginInfoDao() {
		// Passes null to the DbManager constructor. No method in this class uses an instance,
		// since every method here is static.
		super(null);
	}
}
