/*
 * Issues user-related requests (fans, follows, home page, photos, amount, privacy settings, friend
 * search, a QR code) and turns each response into the matching result object. Every public method
 * first calls startRequest, which registers the tag and listener and records a RequestType. It
 * then builds RequestParams and calls load or post on the base class. When the response arrives,
 * onLoadComplete switches on the stored type to pick a result class, parses the JSON into it and
 * posts it; for some types it posts the raw JSON instead. The type is kept in a single field, so
 * each instance tracks one request at a time.
 */
package com.ralnenix.karaoke.impls.business.user;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.user.IPrivacyResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserBusiness;
import com.ralnenix.karaoke.interfaces.business.user.IUserCancelFollowResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserFollowResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetAmountResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetFansResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetFollowsResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetHomePageResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetPhotoListResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserModifyInfoResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

//用户数据请求（本人或他人的数据都可请求）
public class UserBusiness extends BaseBusiness implements IUserBusiness {

	public UserBusiness(Context context) {
		super(context);
	}

	/**
	 * Must run before load or post, because onLoadComplete relies on requestType matching the
	 * request in flight.
	 */
	private void startRequest(Object tag,
			IBusinessListener<?> businessListener, RequestType requestType) {
		super.initBusiness(tag, businessListener);
		this.requestType = requestType;
	}

	/**
	 * Keys the dispatch in onLoadComplete. Some values share a result class, and others post raw
	 * JSON instead of a result.
	 */
	private enum RequestType {
		homepage, getFollow, getFans, follow, cancelFollow, deleteUgc, modifyInfo, photoList, getStorageBox, getamount,
		aliPayRequestScanCode,// 支付宝请求二维码
		aliPayStatesScanCode,// 支付宝验证二维码
		weiXinRequestScanCode,// 微信请求二维码
		weiXinPayStatesScanCode,// 微信验证二维码
		getPrivacy,
		findFriend,
		relation,
		getSNSQRcode,//获取公众号的二维码
	}

	/**
	 * Overwritten by each startRequest, so a new request started before the previous response
	 * arrives changes how that response is handled.
	 */
	RequestType requestType;

	@Override
	protected void onLoadComplete(IJson json) {
		BaseBusinessResult result = null;

		// Each branch picks the result class whose interface matches the listener the caller
		// passed; for example, getFans pairs with FansResult for an
		// IBusinessListener<IUserGetFansResult>.
		if (requestType == RequestType.homepage) {
			result = new HomePageResult();
		} else if (requestType == RequestType.getFollow) {
			result = new FollowsResult();
		} else if (requestType == RequestType.getFans) {
			result = new FansResult();
		} else if (requestType == RequestType.follow) {
			result = new FollowResult();
		} else if (requestType == RequestType.cancelFollow) {
			result = new CancelFollowResult();
		} else if (requestType == RequestType.deleteUgc) {
			result = new DeleteUgcResult();
		} else if (requestType == RequestType.modifyInfo) {
			result = new ModifyInfoResult();
		} else if (requestType == RequestType.photoList) {
			result = new PhotoListResult();
		} else if (requestType == RequestType.getStorageBox) {
			// This listener receives the unparsed IJson, not a result object.
			post(json);
			return;
		} else if (requestType == RequestType.getamount) {
			result = new UserGetAmountResult();
		} else if (requestType == RequestType.aliPayRequestScanCode) {
			result = new RequestScanCodeResult();
		} else if (requestType == RequestType.aliPayStatesScanCode) {
			result = new RechargeOrderResult();
		} else if (requestType == RequestType.weiXinRequestScanCode) {
			result = new RequestScanCodeResult();
		} else if (requestType == RequestType.weiXinPayStatesScanCode) {
			result = new RechargeOrderResult();
		} else if (requestType == RequestType.getPrivacy) {
			result = new UserPrivacyResult();
		} else if (requestType == RequestType.findFriend) {
			// findFriend's listener is typed IBusinessListener<IJson>, so the raw response is
			// posted.
			post(json);
			return;
		} else if (requestType == RequestType.relation) {
			// Parses and posts on its own, then returns, so the shared tail below is skipped.
			result=new RelationResult();
			result.parseJson(json);
			post(result);
			return;
		} else if (requestType == RequestType.getSNSQRcode) {
			// The QR-code request needs only the base fields, which matches getSnsQrCode's
			// IBaseBusinessResult listener.
			result=new BaseBusinessResult();
		} else {
			// An unset or unmatched type posts nothing, so the listener is never called.
			return;
		}

		// Shared tail: parse into the chosen result, then deliver it through post.
		result.parseJson(json);
		post(result);
	}

	@Override
	public void getFans(int userId, int sort, int offset, int length,
			IBusinessListener<IUserGetFansResult> businessListener, Object tag) {
		startRequest(tag, businessListener, RequestType.getFans);

		// The offset is sent as "start"; for example, offset 20 with length 10 sends start=20 and
		// length=10.
		final RequestParams params = new RequestParams();
		params.put("userid", userId);
		params.put("start", offset);
		params.put("length", length);
		params.put("sort", sort);

		load("/tian/attention/getFansList.action", params);
	}

	@Override
	public void getFollows(int userId, int sort, int offset, int length,
			IBusinessListener<IUserGetFollowsResult> businessListener, Object tag) {
		// Uses the same paging and sort parameters as getFans, but against the attention list
		// endpoint.
		startRequest(tag, businessListener, RequestType.getFollow);

		final RequestParams params = new RequestParams();
		params.put("userid", userId);
		params.put("start", offset);
		params.put("length", length);
		params.put("sort", sort);

		load("/tian/attention/getAttentionList.action", params);
	}

	@Override
	public void findFriend(IBusinessListener<IJson> businessListener, int type,
			String friend, Object tag) {
		startRequest(tag, businessListener, RequestType.findFriend);

		// friend goes in a form-encoded body while type travels in RequestParams, which is why
		// post is used here instead of load.
		final RequestBody body = new FormEncodingBuilder().add("friend", friend).build();
		final RequestParams params = new RequestParams();
		params.put("type", type);
		post("/tian/attention/findBlogFriend.action", params, body);
	}

	@Override
	public void modifyInfo(String key, String val,
			IBusinessListener<IUserModifyInfoResult> businessListener, Object tag) {
		startRequest(tag, businessListener, RequestType.modifyInfo);

		final RequestParams params = new RequestParams();
		// key becomes the parameter name itself, so modifyInfo("nick", "x") sends nick=x; only one
		// field changes per call.
		params.put(key, val);
		load("/tian/user/changeInfo.action", params);
	}

	@Override
	public void getHomePage(int id,
			IBusinessListener<IUserGetHomePageResult> businessListener,
			Object tag) {
		startRequest(tag, businessListener, RequestType.homepage);

		final RequestParams params = new RequestParams();
		params.put("id", id);
		load("/tian/home/userinfo.action", params);
	}

	@Override
	public void follow(int userId,
			IBusinessListener<IUserFollowResult> businessListener, Object tag) {
		startRequest(tag, businessListener, RequestType.follow);

		final RequestParams params = new RequestParams();
		// The followed user's id goes under "otherid".
		params.put("otherid", userId);
		load("/tian/attention/addAttention.action", params);
	}

	@Override
	public void cancelFollow(int userId,
			IBusinessListener<IUserCancelFollowResult> businessListener,
			Object tag) {
		startRequest(tag, businessListener, RequestType.cancelFollow);

		final RequestParams params = new RequestParams();
		// Uses the same "otherid" parameter as follow, but against the delete endpoint.
		params.put("otherid", userId);
		load("/tian/attention/deleteAttention.action", params);
	}

	@Override
	public void getPhotoList(int userId, int offset, int length,
			IBusinessListener<IUserGetPhotoListResult> businessListener,
			Object tag) {
		startRequest(tag, businessListener, RequestType.photoList);

		final RequestParams params = new RequestParams();
		// Paging works like getFans, but no sort parameter is sent.
		params.put("userid", userId);
		params.put("start", offset);
		params.put("length", length);
		load("/tian/album/getUserAlbumPicList.action", params);
	}

	@Override
	public void getAmount(IBusinessListener<IUserGetAmountResult> businessListener,
			Object tag) {
		startRequest(tag, businessListener, RequestType.getamount);
		// No parameters are added, but an empty RequestParams is still passed to load.
		final RequestParams params = new RequestParams();
		load("/tian/user/getAmount.action", params);
	}

	@Override
	public void getPrivacy(IBusinessListener<IPrivacyResult> businessListener,
			Object tag) {
		startRequest(tag, businessListener, RequestType.getPrivacy);
		// Same empty parameter set as getAmount.
		final RequestParams params = new RequestParams();
		load("/tian/set/getUserSeting.action", params);
	}
	
	//获得公众号的二维码
	@Override
	public void getSnsQrCode(IBusinessListener<IBaseBusinessResult> businessListener, Object tag) {
		startRequest(tag, businessListener, RequestType.getSNSQRcode);
		final RequestParams params = new RequestParams();
		// Both values are fixed; the caller supplies only the listener and tag.
		params.put("type", 17);
		params.put("objId", 897290);
		load("/tian/user/getSNSQRcode.action", params);
	}

}
