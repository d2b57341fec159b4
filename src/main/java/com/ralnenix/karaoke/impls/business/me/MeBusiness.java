/*
 * Sends the requests of the "me" area (account, login and verification, family groups, TV binding,
 * earnings, WeChat binding and adverts) to server endpoints, and turns each JSON reply into a
 * typed result for the caller's listener. Each public method first calls prepareRequest, which
 * registers the tag and listener with BaseBusiness and records a RequestType. It then fills
 * RequestParams and passes them with an endpoint path to load. onLoadComplete receives the reply
 * JSON, picks a result class from the stored requestType, parses into it and posts it. The single
 * requestType field is the only link between a request and its reply, so an instance follows one
 * request kind at a time.
 */
package com.ralnenix.karaoke.impls.business.me;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.business.login.LoginResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.login.ILoginResult;
import com.ralnenix.karaoke.interfaces.business.me.IAdBusinessResult;
import com.ralnenix.karaoke.interfaces.business.me.ICumulativeMoneyResult;
import com.ralnenix.karaoke.interfaces.business.me.IGetFamilySelectListResult;
import com.ralnenix.karaoke.interfaces.business.me.IGetScanCodeResult;
import com.ralnenix.karaoke.interfaces.business.me.IGetTVBingindModelListResult;
import com.ralnenix.karaoke.interfaces.business.me.IGetUserInfoModelResult;
import com.ralnenix.karaoke.interfaces.business.me.ILevelTaskResult;
import com.ralnenix.karaoke.interfaces.business.me.IMeBusiness;
import com.ralnenix.karaoke.interfaces.business.me.IMyInteralResult;
import com.ralnenix.karaoke.interfaces.business.me.ISaleMoneyFlowResult;
import com.ralnenix.karaoke.interfaces.business.me.IWxInfoResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class MeBusiness extends BaseBusiness implements IMeBusiness {

	/**
	 * Holds the kind of the most recent request: prepareRequest sets it and onLoadComplete reads
	 * it. It is null until the first request. If another request starts before a reply is handled,
	 * the field is replaced and that reply is parsed as the newer kind.
	 */
	RequestType requestType;

	public MeBusiness(Context context) {
		super(context);
	}

	// 记录本次请求类型，onLoadComplete 据此解析结果
	private void prepareRequest(Object tag, IBusinessListener<?> listener, RequestType type) {
		// Must run before load in every request method, so that the listener, tag and requestType
		// are in place before any reply can be handled.
		super.initBusiness(tag, listener);
		this.requestType = type;
	}

	/**
	 * Paged group list, sent as given: for example (0, 20, 7) sends start=0, length=20 and
	 * userid=7 to the group list endpoint, and the reply becomes a FamilySelectListResult.
	 */
	@Override
	public void getFamilySelectList(int start, int length, int userid, IBusinessListener<IGetFamilySelectListResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.getGroupList);
		RequestParams params = new RequestParams();
		params.put("start", start);
		params.put("length", length);
		params.put("userid", userid);
		load("/tian/group/getGroupList.action", params);
	}

	/**
	 * Paged earnings flow using startNum and pageSize. SaleMoneyFlowResult parses the reply by
	 * reading its data array into a list.
	 */
	@Override
	public void getSaleMoneyFlow(int startNum, int pageSize, IBusinessListener<ISaleMoneyFlowResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.saleMoneyFlow);
		RequestParams params = new RequestParams();
		params.put("startNum", startNum);
		params.put("pageSize", pageSize);
		load("/tian/shop/saleMoneyFlow.action", params);
	}

	/**
	 * Sends only tvUserId to the removeUser endpoint. The reply is parsed as a plain
	 * BaseBusinessResult.
	 */
	@Override
	public void removeUser(int tvUserId, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.removeUser);
		RequestParams params = new RequestParams();
		params.put("tvUserId", tvUserId);
		load("/tian/user/removeUser.action", params);
	}

	/**
	 * 发送短信接口 sendSMSCodeForApp
	 */
	@Override
	public void deleteFriend(String phoneNum, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
		// Only phoneNum is sent, to an SMS code path under shop_saler rather than /tian as most
		// endpoints here use. The reply is recorded as sendSMSCodeForApp and parsed as a
		// BaseBusinessResult.
		prepareRequest(tag, listener, RequestType.sendSMSCodeForApp);
		RequestParams params = new RequestParams();
		params.put("phoneNum", phoneNum);
		load("/shop_saler/tool/sendSMSCodeForApp", params);
	}

	/**
	 * Sends tlid and password to the checkPassWord endpoint. checkPassWord shares one
	 * onLoadComplete branch with logOff, so both give a BaseBusinessResult.
	 */
	@Override
	public void bindPhone(String tlid, String password, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.checkPassWord);
		RequestParams params = new RequestParams();
		params.put("tlid", tlid);
		params.put("password", password);
		load("/tian/user/checkPassWord.action", params);
	}

	/**
	 * Binds WeChat details. openid, headImg, nickName and wxInfo come from the caller, while appid
	 * is a fixed string added here. The reply is parsed as a BaseBusinessResult.
	 */
	@Override
	public void saveAddress(String openid, String headImg, String nickName, String wxInfo, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.bindWx);
		RequestParams params = new RequestParams();
		params.put("openid", openid);
		params.put("appid", "YOUR_WX_APP_ID");
		params.put("headImg", headImg);
		params.put("nickName", nickName);
		params.put("wxInfo", wxInfo);
		load("/shop_saler/moneyFlow/bindWx", params);
	}

	/**
	 * Sends money as an int to the WeChat withdrawal path, recorded as extractMoney. No range
	 * check is made here, so a zero or negative amount is passed on to the server unchanged.
	 */
	@Override
	public void dismissNotice(int money, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.extractMoney);
		RequestParams params = new RequestParams();
		params.put("money", money);
		load("/shop_saler/moneyFlow/withDrawWx", params);
	}

	/**
	 * Takes no parameters; the grow endpoint's reply is parsed as MyInteralResult.
	 */
	@Override
	public void getMyInteral(IBusinessListener<IMyInteralResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.integral);
		load("/tian/home/grow.action", new RequestParams());
	}

	/**
	 * Fetches the log-off announcement. Its reply goes to AccountResult because
	 * getLogOffAnnouncement and getTlPhone share one branch in onLoadComplete.
	 */
	@Override
	public void getFriendList(IBusinessListener<AccountResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.getLogOffAnnouncement);
		load("/tian/user/getLogOffAnnouncement.action", new RequestParams());
	}

	/**
	 * Sends tlid to the getTlPhone endpoint. The reply is parsed into AccountResult by the same
	 * branch that handles the log-off announcement.
	 */
	@Override
	public void getFriendInfo(String tlid, IBusinessListener<AccountResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.getTlPhone);
		RequestParams params = new RequestParams();
		params.put("tlid", tlid);
		load("/tian/user/getTlPhone.action", params);
	}

	/**
	 * type is passed through unchanged to the top advert list endpoint, and the reply is parsed as
	 * AdvertListResult.
	 */
	@Override
	public void getAdList(int type, IBusinessListener<IAdBusinessResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.ad);
		RequestParams params = new RequestParams();
		params.put("type", type);
		load("/tian/home/getTopAdvertList.action", params);
	}

	/**
	 * Takes no parameters; the levelTask reply is parsed as LevelTaskResult.
	 */
	@Override
	public void getLevelTasks(IBusinessListener<ILevelTaskResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.levelTask);
		load("/tian/home/levelTask.action", new RequestParams());
	}

	/**
	 * Takes no parameters; the reply is parsed as CumulativeMoneyResult.
	 */
	@Override
	public void getCumulativeMoney(IBusinessListener<ICumulativeMoneyResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.cumulativeMoney);
		load("/tian/shop/cumulativeMoney.action", new RequestParams());
	}

	/**
	 * Reads the bound WeChat details from a shop_saler path and parses the reply as WxInfoResult.
	 */
	@Override
	public void getWxInfo(IBusinessListener<IWxInfoResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.getWxInfo);
		load("/shop_saler/moneyFlow/getWxInfo", new RequestParams());
	}

	/**
	 * Calls the WeChat unbind path with empty params, recorded as unBindWx. The reply is a
	 * BaseBusinessResult.
	 */
	@Override
	public void signOut(IBusinessListener<IBaseBusinessResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.unBindWx);
		load("/shop_saler/moneyFlow/unBindWx", new RequestParams());
	}

	/**
	 * Requests the phone config endpoint, recorded as getAboutInfo, and the reply is parsed as
	 * ModelDataResult.
	 */
	@Override
	public void getOrderList(IBusinessListener<ModelDataResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.getAboutInfo);
		load("/tian/system/getPhoneConfig.action", new RequestParams());
	}

	/**
	 * Calls the logOff endpoint with empty params. The reply is parsed as a BaseBusinessResult.
	 */
	@Override
	public void getSettings(IBusinessListener<IBaseBusinessResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.logOff);
		load("/tian/user/logOff.action", new RequestParams());
	}

	/**
	 * Sends id to the group selectOne endpoint. The reply is parsed only as a BaseBusinessResult.
	 */
	@Override
	public void removeBlack(int id, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.selectOne);
		RequestParams params = new RequestParams();
		params.put("id", id);
		load("/tian/group/selectOne.action", params);
	}

	/**
	 * Requests userProfile, recorded as getLoginUserInfo, and the reply is parsed as
	 * UserInfoResult.
	 */
	@Override
	public void getUserInfo(IBusinessListener<IGetUserInfoModelResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.getLoginUserInfo);
		load("/tian/user/userProfile.action", new RequestParams());
	}

	/**
	 * Posts username, password, phoneNum, email, an int type and verifyCode to the register
	 * endpoint. The reply, recorded as userRegister, is parsed as LoginResult.
	 */
	@Override
	public void loginByPhone(String username, String password, String phoneNum, String email, int type, String verifyCode, IBusinessListener<ILoginResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.userRegister);
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		params.put("phoneNum", phoneNum);
		params.put("email", email);
		params.put("type", type);
		params.put("verifyCode", verifyCode);
		load("/tian/user/register.action", params);
	}

	/**
	 * The phone argument is sent under the key phoneNum, and setPassWordType is sent as an int.
	 * The reply is parsed as LoginResult.
	 */
	@Override
	public void loginByCode(String phone, String password, String verifyCode, String country, String tlid, int setPassWordType, IBusinessListener<ILoginResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.phoneVerifyLogin);
		RequestParams params = new RequestParams();
		params.put("phoneNum", phone);
		params.put("password", password);
		params.put("verifyCode", verifyCode);
		params.put("country", country);
		params.put("tlid", tlid);
		params.put("setPassWordType", setPassWordType);
		load("/tian/user/phoneVerifyLogin.action", params);
	}

	/**
	 * Calls the bindPhoneNum endpoint. Here type is a String, while most other methods send type
	 * as an int, so its value reaches the server as text.
	 */
	@Override
	public void resetPassword(String phone, String password, String verifyCode, String type, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.bindPhoneNum);
		RequestParams params = new RequestParams();
		params.put("phoneNum", phone);
		params.put("password", password);
		params.put("type", type);
		params.put("verifyCode", verifyCode);
		load("/tian/user/bindPhoneNum.action", params);
	}

	/**
	 * Posts the same fields as loginByPhone plus country to the verifylogin endpoint. The reply,
	 * recorded as verifyUserForPhoneOrEmail, is parsed as LoginResult.
	 */
	@Override
	public void bindAccount(String username, String password, String phoneNum, String email, int type, String verifyCode, String country, IBusinessListener<ILoginResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.verifyUserForPhoneOrEmail);
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		params.put("phoneNum", phoneNum);
		params.put("email", email);
		params.put("type", type);
		params.put("verifyCode", verifyCode);
		params.put("country", country);
		load("/tian/user/verifylogin.action", params);
	}

	/**
	 * newPassword is sent under the lower-case key newpassword, alongside username and the current
	 * password. The reply is a BaseBusinessResult.
	 */
	@Override
	public void changePassword(String username, String password, String newPassword, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.updatePwd);
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		params.put("newpassword", newPassword);
		load("/tian/user/changePWD.action", params);
	}

	/**
	 * Sends key, verifyCode, type and country to the checkVerifyCode endpoint. The reply is a
	 * BaseBusinessResult.
	 */
	@Override
	public void submitFeedback(String key, String verifyCode, String country, int type, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.checkVerifyCode);
		RequestParams params = new RequestParams();
		params.put("key", key);
		params.put("verifyCode", verifyCode);
		params.put("type", type);
		params.put("country", country);
		load("/tian/user/checkVerifyCode.action", params);
	}

	/**
	 * Sends phoneNum and a String type to checkVerifyPhoneNum. The listener is typed on the
	 * concrete BaseBusinessResult, which matches what the branch in onLoadComplete creates.
	 */
	@Override
	public void getUserProfile(String phoneNum, String type, IBusinessListener<BaseBusinessResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.checkVerifyPhoneNum);
		RequestParams params = new RequestParams();
		params.put("phoneNum", phoneNum);
		params.put("type", type);
		load("/tian/user/checkVerifyPhoneNum.action", params);
	}

	@Override
	public void updateUserInfo(String phoneNum, String password, int type, String email, String verifyCode, String country, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
		// Recorded as addVerifyInfo, so the reply goes through that branch of onLoadComplete and
		// becomes a BaseBusinessResult.
		prepareRequest(tag, listener, RequestType.addVerifyInfo);
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("password", password);
		params.put("phoneNum", phoneNum);
		params.put("email", email);
		params.put("verifyCode", verifyCode);
		params.put("verifyCode", verifyCode);
		params.put("country", country);
		load("/tian/user/addVerifyInfo.action", params);
	}

	/**
	 * Sends key to the scanCode endpoint and parses the reply as ScanCodeResult.
	 */
	@Override
	public void getScanCode(String key, IBusinessListener<IGetScanCodeResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.scanCode);
		RequestParams params = new RequestParams();
		params.put("key", key);
		load("/tian/help/scanCode.action", params);
	}

	/**
	 * Requests the TV binding list and parses the reply as TvBindingModelListResult.
	 */
	@Override
	public void getTVBindingModelList(IBusinessListener<IGetTVBingindModelListResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.bindingList);
		load("/tian/user/bindingList.action", new RequestParams());
	}

	/**
	 * Sends third-party account details to the verifyotherlogin endpoint. verifyType goes under
	 * the lower-case key verifytype, and the reply is parsed as LoginResult.
	 */
	@Override
	public void register(String uid, String nickname, int type, String password, String phoneNum, String email, int verifyType, String verifyCode, String country, String unionid, IBusinessListener<ILoginResult> listener, Object tag) {
		prepareRequest(tag, listener, RequestType.verifyOtherUserForPhoneOrEmail);
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("nickname", nickname);
		params.put("type", type);
		params.put("password", password);
		params.put("phoneNum", phoneNum);
		params.put("email", email);
		params.put("verifytype", verifyType);
		params.put("verifyCode", verifyCode);
		params.put("country", country);
		params.put("unionid", unionid);
		load("/tian/user/verifyotherlogin.action", params);
	}

	/**
	 * Chooses a result class by comparing requestType along an if-else chain. Every branch parses
	 * json into a newly created result and posts it, so no result object is reused between
	 * replies. Four request kinds give LoginResult, many give BaseBusinessResult, and the rest
	 * have their own list or model class. If requestType is null or matches no branch, nothing is
	 * posted.
	 */
	@Override
	protected void onLoadComplete(IJson json) {
		if (requestType == RequestType.getLoginUserInfo) {
			IBaseBusinessResult result = new UserInfoResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.updateUserInfo) {
			IBaseBusinessResult result = new BaseBusinessResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.integral) {
			IBaseBusinessResult result = new MyInteralResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.verifyUserForPhoneOrEmail) {
			IBaseBusinessResult result = new LoginResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.verifyOtherUserForPhoneOrEmail) {
			IBaseBusinessResult result = new LoginResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.levelTask) {
			IBaseBusinessResult result = new LevelTaskResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.userRegister) {
			IBaseBusinessResult result = new LoginResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.addVerifyInfo) {
			IBaseBusinessResult result = new BaseBusinessResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.updatePwd) {
			IBaseBusinessResult result = new BaseBusinessResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.checkVerifyCode) {
			IBaseBusinessResult result = new BaseBusinessResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.bindPhoneNum) {
			IBaseBusinessResult result = new BaseBusinessResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.checkVerifyPhoneNum) {
			IBaseBusinessResult result = new BaseBusinessResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.phoneVerifyLogin) {
			IBaseBusinessResult result = new LoginResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.selectOne) {
			IBaseBusinessResult result = new BaseBusinessResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.getGroupList) {
			IBaseBusinessResult result = new FamilySelectListResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.scanCode) {
			IBaseBusinessResult result = new ScanCodeResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.bindingUser) {
			IBaseBusinessResult result = new BaseBusinessResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.bindingList) {
			IBaseBusinessResult result = new TvBindingModelListResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.removeUser) {
			IBaseBusinessResult result = new BaseBusinessResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.userEarnedMoney) {
			IBaseBusinessResult result = new UserEarnedMoneyResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.cumulativeMoney) {
			IBaseBusinessResult result = new CumulativeMoneyResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.isCheck) {
			IBaseBusinessResult result = new IsCheckResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.saleMoneyFlow) {
			IBaseBusinessResult result = new SaleMoneyFlowResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.extractMoney) {
			IBaseBusinessResult result = new BaseBusinessResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.ad) {
			IBaseBusinessResult result = new AdvertListResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.sendSMSCodeForApp) {
			IBaseBusinessResult result = new BaseBusinessResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.getWxInfo) {
			IBaseBusinessResult result = new WxInfoResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.unBindWx) {
			IBaseBusinessResult result = new BaseBusinessResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.bindWx) {
			IBaseBusinessResult result = new BaseBusinessResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.getAboutInfo) {
			IBaseBusinessResult result = new ModelDataResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.getLogOffAnnouncement || requestType == RequestType.getTlPhone) {
			IBaseBusinessResult result = new AccountResult();
			result.parseJson(json);
			post(result);
		} else if (requestType == RequestType.logOff || requestType == RequestType.checkPassWord) {
			IBaseBusinessResult result = new BaseBusinessResult();
			result.parseJson(json);
			post(result);
		}
	}

	/**
	 * Each constant names one request kind. prepareRequest stores the constant, and onLoadComplete
	 * compares it by identity to choose the parser for the reply.
	 */
	private enum RequestType {
		getVerifyCode,//获取验证码
		getLoginUserInfo,//获取登录用户基本信息
		updateUserInfo,//修改用户个人信息
		integral,//获取用户等级
		verifyUserForPhoneOrEmail,
		verifyOtherUserForPhoneOrEmail,
		levelTask,
		userRegister,//邮箱或手机注册登录
		addVerifyInfo,//添加验证信息
		updatePwd,//修改密码
		checkVerifyCode,//校验验证码
		getGroupList,//选择群
		selectOne,
		scanCode,
		bindingUser,//绑电视
		removeUser,//解绑电视
		bindingList,//获取绑定电视列表
		userEarnedMoney,
		cumulativeMoney,
		isCheck,
		saleMoneyFlow,//收益时间列表
		extractMoney,//提现
		ad, getWxInfo, sendSMSCodeForApp, bindWx, unBindWx, checkVerifyPhoneNum, bindPhoneNum, phoneVerifyLogin, getLogOffAnnouncement, getTlPhone, checkPassWord, logOff,
		getAboutInfo;//关于
	}

}
