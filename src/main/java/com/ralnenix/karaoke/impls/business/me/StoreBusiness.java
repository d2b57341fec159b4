/*
 * Sends emoji store requests for a list, a detail, a download URL and a purchase, and turns each
 * response into a result object that is posted to the listener. Each request method first records
 * its action through initRequest and then calls load. onLoadComplete reads that one shared field
 * to choose the result class. If a second request starts before the first response arrives, the
 * first response is parsed with the second request's action.
 */
package com.ralnenix.karaoke.impls.business.me;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.IEmojisUrlResult;
import com.ralnenix.karaoke.interfaces.business.me.IStoreBusiness;
import com.ralnenix.karaoke.interfaces.business.me.IStoreResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * 表情商店
 * 
 */
public class StoreBusiness extends BaseBusiness implements IStoreBusiness {

	public enum StoreAction {
		emojisInfo, emojisList, url, buy
	}

	/**
	 * Set by initRequest before each load and read in onLoadComplete; it is null until the first
	 * request.
	 */
	StoreAction action;

	public StoreBusiness(Context context) {
		super(context);

	}

	/**
	 * Registers the tag and listener with the base class and stores the action; this must run
	 * before load so the response is parsed with the right type.
	 */
	private void initRequest(Object tag,
			IBusinessListener<?> businessListener, StoreAction action) {
		super.initBusiness(tag, businessListener);
		this.action = action;
	}

	@Override
	public void getStoreList(int status, IBusinessListener<IStoreResult> bizListener, Object tag) {
		this.initRequest(tag, bizListener, StoreAction.emojisList);
		RequestParams requestParams = new RequestParams();
		// The status argument is sent under the parameter name type.
		requestParams.put("type", status);
		load("/tian/gift/store.action", requestParams);
	}

	@Override
	public void getStoreDetail(int id, IBusinessListener<EmojisResult> bizListener, Object tag) {
		this.initRequest(tag, bizListener, StoreAction.emojisInfo);
		RequestParams requestParams = new RequestParams();
		requestParams.put("id", id);
		load("/tian/gift/getEmojisInfo.action", requestParams);
	}

	@Override
	public void getStoreEmojisUrl(int id, IBusinessListener<IEmojisUrlResult> bizListener, Object tag) {
		this.initRequest(tag, bizListener, StoreAction.url);
		RequestParams requestParams = new RequestParams();
		requestParams.put("id", id);
		load("/tian/gift/downEmoji.action", requestParams);
	}

	@Override
	public void purchaseStore(int id, IBusinessListener<IBaseBusinessResult> bizListener, Object tag) {
		this.initRequest(tag, bizListener, StoreAction.url);
		RequestParams requestParams = new RequestParams();
		requestParams.put("id", id);
		load("/tian/gift/payEmoji.action", requestParams);
	}

	@Override
	protected void onLoadComplete(IJson data) {

		BaseBusinessResult result;

		// The enum has four constants and each has a branch, so the final else is reached only
		// when action is still null.
		if (action == StoreAction.emojisInfo) {
			result = new EmojisResult();
		} else if (action == StoreAction.emojisList) {
			result = new StoreListResult();
		} else if (action == StoreAction.url) {
			result = new EmojisUrlResult();
		} else if (action == StoreAction.buy) {
			result = new BaseBusinessResult();
		} else {
			// With no action set, nothing is parsed and post receives null.
			result = null;
		}
		if (result != null) {
			result.parseJson(data);
		}
		post(result);

	}

}
