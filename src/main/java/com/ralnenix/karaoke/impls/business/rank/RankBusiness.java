/*
 * Requests ranking data from one top-info endpoint and turns the reply into a result object chosen
 * by a list type set at request time. Each public request first calls bindType, which registers
 * the tag and listener with the base class and records the type, and then calls loadRankList to
 * send the request. onLoadComplete reads that same listType field, so a reply is parsed as
 * whatever type the most recent request set.
 */
package com.ralnenix.karaoke.impls.business.rank;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.rank.IRankBusiness;
import com.ralnenix.karaoke.interfaces.business.rank.IRankGetUgcListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * 排行榜
 *
 */
public class RankBusiness extends BaseBusiness implements IRankBusiness {

	private enum RankListType {
		main, user, ugc, activity ,mainPage,nearbyuser
	}

	RankListType listType;

	public RankBusiness(Context context) {
		super(context);
	}

	/**
	 * dateType is sent under the key "id". The tag reaches the base class through bindType, not
	 * through these request parameters.
	 */
	private void loadRankList(int dateType, int start, int length,
			int rankType, Object tag) {
		RequestParams params=new RequestParams();
		params.put("id", dateType);
		params.put("start", start);
		params.put("length", length);
		params.put("rankType", rankType);
		load("/tian/top/topinfo.action", params);
	}

	@SuppressWarnings("unchecked")
	private <T> void bindType(Object tag, IBusinessListener<T> listener,
			RankListType type) {
		super.initBusiness(tag, listener);
		this.listType = type;
	}


	@Override
	public void getRankUgcList(int dateType, int start, int length,
			int rankType, IBusinessListener<IRankGetUgcListResult> listener,
			Object tag) {
		// This must run before loadRankList so that listType is already ugc when the reply is
		// parsed.
		bindType(tag, listener, RankListType.ugc);
		loadRankList(dateType, start, length, rankType, tag);
	}

	@Override
	public void loadRankData(IBusinessListener listener, Object tag) {
		bindType(tag, listener, RankListType.main);
		// A fixed first page: date type 0, start 0, 20 entries, rank type 0.
		loadRankList(0, 0, 20, 0, tag);
	}

	@Override
	protected void onLoadComplete(IJson json) {
		// With no listener registered, the reply is neither parsed nor posted.
		if (listener == null) {
			return;
		}
		// Within this class only main and ugc are ever set. A type with no branch below, such as
		// mainPage, leaves data null when post runs.
		IBaseBusinessResult data = null;
		if (listType == RankListType.main) {
			data = new RankListResult();
			data.parseJson(json);
		}  else if (listType == RankListType.user) {
			data = new UserListResult();
			data.parseJson(json);
		} else if (listType == RankListType.ugc) {
			data = new UgcListResult();
			data.parseJson(json);
		} else if (listType == RankListType.activity) {
			data = new ActivityRankResult();
			data.parseJson(json);
		} else if (listType == RankListType.nearbyuser) {
			data = new NearbyUserResult();
			data.parseJson(json);
		}
		post(data);
	}
}
