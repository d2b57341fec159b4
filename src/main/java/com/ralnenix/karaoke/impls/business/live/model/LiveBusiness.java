/*
 * Sends room, mic-queue, gift and moderation requests to a server, one method per server action,
 * and turns each response into a result object for the caller's listener. Every request method
 * first calls initBusiness, which hands the caller's object and listener to the base class and
 * records a BusinessType. It then fills a RequestParams map and calls load with an endpoint path
 * and that type's ordinal. When a response arrives, onLoadComplete maps the request type it
 * carries back to a BusinessType, chooses a result class for it, lets that class parse the JSON
 * and posts it. A few types skip parsing and post the raw JSON instead. The businessType field is
 * shared by the request methods and onLoadComplete and holds the type of the most recent call.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.live.IGetRoomResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveBusiness;
import com.ralnenix.karaoke.interfaces.business.live.ILiveEnterRoomPayResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveEnterRoomResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveGetAudienceListResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveGetGiftListResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveGetRoomInfoResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveGetRoomListResult;
import com.ralnenix.karaoke.interfaces.business.live.IOfferBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

import org.json.JSONArray;

/**
 * Each request method's listener type has to accept what onLoadComplete builds for its
 * BusinessType; for example getRoomList's listener expects an ILiveGetRoomListResult and receives
 * a LiveGetRoomListResult.
 */
public class LiveBusiness extends BaseBusiness implements ILiveBusiness {
	/**
	 * Type of the most recent request, set by initBusiness; onLoadComplete replaces it with the
	 * type echoed in the response when that is non-negative, and it becomes null if the echoed
	 * value matches no constant.
	 */
	BusinessType businessType;

	/**
	 * Each constant's ordinal is the request code passed to load and decoded by getBusinessType,
	 * so a constant's position is its code: roomlist is 0, sendGift 12 and kickuser 49. Constants
	 * with no branch in onLoadComplete fall to its last case, which posts null.
	 */
	private enum BusinessType {
		roomlist, giftlist, newGiftList, roomInfo, enterRoom, enterRoomPay, searchRoom, audienceList, changeMic, startMic, orderMic, getMicInfo, sendGift, deleteUser, getMicList, deleteMai, entryMyRoom, updateRoom, onlinefriends, sendEntryRoomAuthMessages, getJudgeList, rongConnectedCallback, giveupmai, quitroom, resetTime, covor, name, note, selectsong, entryLimit, upLoadLimit, price, create, roomSetting, topWealthAll, showPointSeting, getNewMicList, newDelMai, firstMai, befforEndMai, exitRoom, gagRollback, gag, entryRoomCallBack, sendBarrage, setManager, getRoomMenberList, onlineNotice, sensitiveWords, kickuser
		
	}

	public LiveBusiness(Context context) {
		super(context);
	}
    
	/**
	 * Must run before load in every request method, so that the listener and type are in place
	 * when the response is handled; the type given here should be the one whose ordinal goes to
	 * load, since both describe the same request.
	 */
	private void initBusiness(Object object, IBusinessListener<?> listenere, BusinessType type) {
		super.initBusiness(object, listenere);
		this.businessType = type;
	}

	/**
	 * 获取房间列表
	 */
	@Override
	public void getRoomList(int start, int length, IBusinessListener<ILiveGetRoomListResult> listener, Object object) {
		// Both paging values are sent unchanged, and the reply is parsed into a
		// LiveGetRoomListResult.
		initBusiness(object, listener, BusinessType.roomlist);
		RequestParams params = new RequestParams();
		params.put("start", start);
		params.put("length", length);
		load("/tian/room/getRoomList.action", params, BusinessType.roomlist.ordinal());
	}


	/**
	 * 获取礼物列表
	 */
	@Override
	public void getGiftList(int id, IBusinessListener<ILiveGetGiftListResult> listener, Object object) {
		// The reply is parsed into LiveGetGiftListResult, the same class getNewGiftList uses, so
		// one listener type serves both even though they call different endpoints.
		initBusiness(object, listener, BusinessType.giftlist);
		RequestParams params = new RequestParams();
		params.put("id", id);
		load("/tian/gift/getRoomGiftList.action", params, BusinessType.giftlist.ordinal());
	}
	/**
	 * 获取主播排行榜
	 */

	public void getNewGiftList(int id, int flag, IBusinessListener<ILiveGetGiftListResult> listener, Object object) {
		// Sends the extra flag value next to id; the reply goes through the same giftlist-style
		// parsing into LiveGetGiftListResult.
		initBusiness(object, listener, BusinessType.newGiftList);
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("flag", flag);
		load("/tian/gift/getRoomLiveGiftList.action", params, BusinessType.newGiftList.ordinal());

	}
	/**
	 * 获取房间信息
	 */
	@Override
	public void getRoomInfo(int id, IBusinessListener<ILiveGetRoomInfoResult> listener, Object object) {
		// The reply is parsed into a LiveGetRoomInfoResult.
		initBusiness(object, listener, BusinessType.roomInfo);
		RequestParams params = new RequestParams();
		params.put("id", id);
		load("/tian/room/getRoomInfo.action", params, BusinessType.roomInfo.ordinal());
	}

	/**
	 * 进入房间
	 */
	@Override
	public void enterRoom(int id, String pwd, IBusinessListener<ILiveEnterRoomResult> listener, Object object) {
		// pwd is passed to RequestParams as given, and the reply is parsed into
		// LiveEnterRoomResult, the class entryMyRoom also uses.
		initBusiness(object, listener, BusinessType.enterRoom);
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("pwd", pwd);
		load("/tian/room/entryRoom.action", params, BusinessType.enterRoom.ordinal());
	}

	/**
	 * 付费进入房间
	 */
	@Override
	public void enterRoomPay(int id, String pwd, IBusinessListener<ILiveEnterRoomPayResult> listener, Object object) {
		// Takes the same parameters as enterRoom but calls a different endpoint, and its reply
		// becomes a LiveEnterRoomPayResult.
		initBusiness(object, listener, BusinessType.enterRoomPay);
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("pwd", pwd);
		load("/tian/room/payRoom.action", params, BusinessType.enterRoomPay.ordinal());
	}

	/**
	 * 搜索房间
	 */
	@Override
	public void searchRoom(String keyWord, int start, int length, IBusinessListener<IGetRoomResult> listener, Object object) {
		// The keyword and paging values are sent unchanged; the reply is parsed into a
		// GetRoomResult.
		initBusiness(object, listener, BusinessType.searchRoom);
		RequestParams params = new RequestParams();
		params.put("keyWord", keyWord);
		params.put("start", start);
		params.put("length", length);
		load("/tian/room/searchRoom.action", params, BusinessType.searchRoom.ordinal());
	}

	public void getAudienceList(int id, int start, int length, IBusinessListener<ILiveGetAudienceListResult> listener, Object object) {
		// The reply is parsed into a LiveGetAudienceListResult.
		initBusiness(object, listener, BusinessType.audienceList);
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("start", start);
		params.put("length", length);
		load("/tian/room/getAudienceUserList.action", params, BusinessType.audienceList.ordinal());
	}

	//麦序操作
	public void changeMic(int id, String sessionId, int iswith, IBusinessListener<IBaseBusinessResult> listener, Object object) {
		// Unlike the v3 calls, this one names the room roomId and also sends a session id; the
		// reply is parsed as a plain BaseBusinessResult.
		initBusiness(object, listener, BusinessType.changeMic);
		RequestParams params = new RequestParams();
		params.put("maiId", iswith);
		params.put("sessionId", sessionId);
		params.put("roomId", id);
		load("/tian/room/changeMai.action", params, BusinessType.changeMic.ordinal());
	}

	public void getMicInfo(final int id, final int maiID,
			final IBusinessListener<IJson> listener, final Object object) {
		// onLoadComplete does not parse getMicInfo replies, so the listener, typed IJson, receives
		// the response object itself.
		initBusiness(object, listener, BusinessType.getMicInfo);
		RequestParams params = new RequestParams();
		params.put("id", id);
		// A one-element array of strings: maiID 3 becomes ["3"], the same shape getMicList builds
		// for several ids on the same endpoint.
		JSONArray array = new JSONArray();
		array.put("" + maiID);
		params.put("maiList", array);
		load("/tian/room/getMaiUserInfoList.action", params, BusinessType.getMicInfo.ordinal());

	}

	public void getMicList(final int id, int[] mai,
			final IBusinessListener<IJson> listener, final Object object) {
		// As with getMicInfo, the reply is posted to the IJson listener without parsing.
		initBusiness(object, listener, BusinessType.getMicList);
		RequestParams params = new RequestParams();
		params.put("id", id);
		JSONArray maiList = new JSONArray();
		// Each id becomes its decimal string, so {1, 4} is sent as ["1","4"]; an empty array sends
		// an empty list, and a null array throws before load is reached.
		for (int i = 0; i < mai.length; i++) {
			maiList.put(String.valueOf(mai[i]));
		}
		params.put("maiList", maiList);
		load("/tian/room/getMaiUserInfoList.action", params, BusinessType.getMicList.ordinal());
	}

	@Override
	public void sendGift(int id, int userId, int giftid, int boxId, int num, int inPub, int isMai, int types, int multipleNum, int continuationId, final IBusinessListener<LiveSendGiftResult> listener, final Object object) {
		// The reply is parsed into a LiveSendGiftResult.
		this.initBusiness(object, listener, BusinessType.sendGift);
		RequestParams map = new RequestParams();
		map.put("id", id);
		map.put("userid", userId);
		map.put("boxId", boxId);
		map.put("num", num);
		map.put("inPub", inPub);
		map.put("isMai", isMai);
		// The types argument travels under the key from, and multipleNum under continuationNum.
		map.put("from", types);
		map.put("continuationNum", multipleNum);
		map.put("giftid", giftid);
		map.put("continuationId", continuationId);
		load("/tian/room/v3/sendGift.action", map, BusinessType.sendGift.ordinal());
	}

	public void updateCover(String id, IBusinessListener<IBaseBusinessResult> listener, String object) {
		this.initBusiness(object, listener, BusinessType.covor);
		RequestParams params = new RequestParams();
		params.put("id", id);
		load("/tian/room/resetTime.action", params, BusinessType.covor.ordinal());
	}

	public void resertTime(int id, IBusinessListener<IBaseBusinessResult> listener, String object) {
		// The reply is parsed as a plain BaseBusinessResult.
		this.initBusiness(object, listener, BusinessType.resetTime);
		RequestParams params = new RequestParams();
		params.put("id", id);
		load("/tian/room/resetTime.action", params, BusinessType.resetTime.ordinal());
	}

	@Override
	public void updateRoom(int id, String key, String pwd, IBusinessListener<IJson> listener, final Object object) {
		// 设置房间
		this.initBusiness(object, listener, BusinessType.updateRoom);
		// The caller picks the field name: key becomes the parameter name and pwd its value, so
		// key "name" with pwd "Room A" sends name=Room A alongside id.
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put(key, pwd);
		// updateRoom replies are not parsed; onLoadComplete posts the JSON object itself to the
		// IJson listener.
		load("/tian/room/updateRoom.action", params, BusinessType.updateRoom.ordinal());

	}

	public void deleteUser(int id, int userId, IBusinessListener<IJson> listener, Object object) {
		// 在直播间删除用户
		this.initBusiness(object, listener, BusinessType.deleteUser);
		// The reply is posted to the IJson listener as raw JSON.
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("userid", userId);
		load("/tian/room/deleteUser.action", params, BusinessType.deleteUser.ordinal());
	}

	public void deleteMai(int id, String sessionId, int maiId, IBusinessListener<IJson> listener, Object object) {
		// 删除麦序
		this.initBusiness(object, listener, BusinessType.deleteMai);
		// Uses the same roomId and sessionId keys as changeMic; the reply is posted as raw JSON.
		RequestParams params = new RequestParams();
		params.put("maiId", maiId);
		params.put("roomId", id);
		params.put("sessionId", sessionId);
		load("/tian/room/deleteMai.action", params, BusinessType.deleteMai.ordinal());
	}

	@Override
	public void entryMyRoom(IBusinessListener<LiveEnterRoomResult> listener, Object object) {
		// 登录到当前人的房间
		this.initBusiness(object, listener, BusinessType.entryMyRoom);
		// Sends an empty parameter map; the reply is parsed into LiveEnterRoomResult, as for
		// enterRoom.
		RequestParams params = new RequestParams();
		load("/tian/room/entryMyRoom.action", params, BusinessType.entryMyRoom.ordinal());
	}

	@Override
	public void onlineFriends(int start, int length, IBusinessListener<LiveOnlineFriendsResult> listener, Object object) {
		// 获取在线好友
		this.initBusiness(object, listener, BusinessType.onlinefriends);
		// The reply is parsed into a LiveOnlineFriendsResult.
		RequestParams params = new RequestParams();
		params.put("start", start);
		params.put("length", length);
		load("/tian/room/onlineFriend.action", params, BusinessType.onlinefriends.ordinal());
	}

	@Override
	public void sendEntryRoomAuthMessages(int roomId, IBusinessListener<IBaseBusinessResult> listener, Object object) {
		this.initBusiness(object, listener, BusinessType.sendEntryRoomAuthMessages);
		// The room id goes under id, and the reply is parsed as a plain BaseBusinessResult.
		RequestParams params = new RequestParams();
		params.put("id", roomId);
		load("/tian/room/sendEntryRoomAuthMessages.action", params, BusinessType.sendEntryRoomAuthMessages.ordinal());
	}

	/**
	 * 获取评审
	 */
	public void getJudgeList(int roomId, final int score, IBusinessListener<GetJudgeListResult> listener, final Object object) {
		this.initBusiness(object, listener, BusinessType.getJudgeList);
		RequestParams map = new RequestParams();
	}

	/**
	 * 创建直播间
	 */
	@Override
	public void createLiveRoom(RequestParams params, IBusinessListener<IBaseBusinessResult> listener, String object) {
		// The caller supplies the whole parameter map. This shares the updateRoom endpoint, but
		// because it is recorded as create the reply is parsed into a BaseBusinessResult instead
		// of being posted as raw JSON.
		this.initBusiness(object, listener, BusinessType.create);
		load("/tian/room/updateRoom.action", params, BusinessType.create.ordinal());
	}

	@Override
	public void logoutLiveRoom(int liveId, int roomId, IBusinessListener<IBaseBusinessResult> listener, Object object) {
		this.initBusiness(object, listener, BusinessType.quitroom);
		// roomId goes under id and liveId under userid, the same keys exitRoom sends.
		RequestParams params = new RequestParams();
		params.put("id", roomId);
		params.put("userid", liveId);
		// Same endpoint as exitRoom, but recorded as quitroom, which onLoadComplete parses the
		// same way as exitRoom.
		load("/tian/room/v3/exitRoom.action", params, BusinessType.quitroom.ordinal());
	}

	/**
	 * 房间邀请设置
	 */
	@Override
	public void roomInviteSetting(int range, IBusinessListener<BaseBusinessResult> listener, Object object) {

		// range is sent unchanged, and the reply is parsed as a plain BaseBusinessResult.
		this.initBusiness(object, listener, BusinessType.roomSetting);
		RequestParams params = new RequestParams();
		params.put("range", range);
		load("/tian/set/roomSeting.action", params, BusinessType.roomSetting.ordinal());
	}

	@Override
	public void showPointSeting(int range, IBusinessListener<IBaseBusinessResult> listener, Object object) {

		// Same shape as roomInviteSetting with a different endpoint; the reply is also a plain
		// BaseBusinessResult.
		this.initBusiness(object, listener, BusinessType.showPointSeting);
		RequestParams params = new RequestParams();
		params.put("range", range);
		load("/tian/set/showPointSeting.action", params, BusinessType.showPointSeting.ordinal());
	}

	@Override
	public void topWealthAll(int roomId, int userId, int start, int length, IBusinessListener<IOfferBusinessResult> listener, Object object) {
		// The reply is parsed into an OfferBusinessResult.
		this.initBusiness(object, listener, BusinessType.topWealthAll);
		RequestParams params = new RequestParams();
		params.put("id", roomId);
		params.put("userid", userId);
		params.put("start", start);
		params.put("length", length);
		load("/tian/room/topWealthAll.action", params, BusinessType.topWealthAll.ordinal());
	}

	@Override
	public void getNewMicList(int roomId, String start, String length, IBusinessListener<LiveOrderMicListResult> listener, Object object) {

		// start and length are Strings here, unlike getRoomList's ints, and go into the map as
		// given; the reply becomes a LiveOrderMicListResult.
		this.initBusiness(object, listener, BusinessType.getNewMicList);
		RequestParams params = new RequestParams();
		params.put("id", roomId);
		params.put("start", start);
		params.put("length", length);
		load("/tian/room/v3/getMaiList.action", params, BusinessType.getNewMicList.ordinal());
	}

	@Override
	public void getNewDelMai(int id, int maiId, IBusinessListener<BaseBusinessResult> listener, Object object) {

		// The reply is parsed as a plain BaseBusinessResult, as for firstMai and befforEndMai.
		this.initBusiness(object, listener, BusinessType.newDelMai);
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("maiId", maiId);
		load("/tian/room/v3/delMai.action", params, BusinessType.newDelMai.ordinal());
	}

	@Override
	public void firstMai(int id, int maiId, IBusinessListener<BaseBusinessResult> listener, Object object) {

		this.initBusiness(object, listener, BusinessType.firstMai);
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("maiId", maiId);
		load("/tian/room/v3/firstMai.action", params, BusinessType.firstMai.ordinal());
	}

	@Override
	public void befforEndMai(int id, int uid, int maiSid, IBusinessListener<BaseBusinessResult> listener, Object object) {
		this.initBusiness(object, listener, BusinessType.befforEndMai);
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("maiId", uid);
		params.put("second", maiSid);
		load("/tian/room/v3/befforEndMai.action", params, BusinessType.befforEndMai.ordinal());

	}

	public void giveUpMic(int roomId, int Uid, IBusinessListener<BaseBusinessResult> listener, Object object) {
		this.initBusiness(object, listener, BusinessType.giveupmai);
		RequestParams params = new RequestParams();
		params.put("id", Uid);
		params.put("maiId", roomId);
		load("/tian/room/v3/giveUpMai.action", params, BusinessType.giveupmai.ordinal());

	}

	@Override
	public void kickUser(int romId, int Uid, IBusinessListener<BaseBusinessResult> listener, Object object) {
		// The reply is parsed as a plain BaseBusinessResult.
		this.initBusiness(object, listener, BusinessType.kickuser);
		RequestParams params = new RequestParams();
		params.put("id", romId);
		params.put("userid", Uid);
		load("/tian/room/v3/kickUser.action", params, BusinessType.kickuser.ordinal());
	}

	public void exitRoom(int Uid, int romId, IBusinessListener<BaseBusinessResult> listener, Object object) {
		// Takes the user first and the room second, the reverse of logoutLiveRoom, though both
		// send the same id and userid keys to the same endpoint.
		this.initBusiness(object, listener, BusinessType.exitRoom);
		RequestParams params = new RequestParams();
		params.put("userid", Uid);
		params.put("id", romId);
		load("/tian/room/v3/exitRoom.action", params, BusinessType.exitRoom.ordinal());

	}

	@Override
	public void gag(int Uid, int romId, IBusinessListener<BaseBusinessResult> listener, Object object) {
		// The reply is parsed as a plain BaseBusinessResult, as is gagRollback's.
		this.initBusiness(object, listener, BusinessType.gag);
		RequestParams params = new RequestParams();
		params.put("id", Uid);
		params.put("userid", romId);
		load("/tian/room/v3/gag.action", params, BusinessType.gag.ordinal());

	}

	@Override
	public void gagRollback(int Uid, int romId, IBusinessListener<BaseBusinessResult> listener, Object object) {
		this.initBusiness(object, listener, BusinessType.gagRollback);
		RequestParams params = new RequestParams();
		params.put("id", Uid);
		params.put("userid", romId);
		load("/tian/room/v3/gagRollback.action", params, BusinessType.gagRollback.ordinal());

	}

	@Override
	public void entryRoomCallBack(int Uid, int romId, IBusinessListener<EnterRoomCallBackResult> listener, Object object) {
		// The reply is parsed into an EnterRoomCallBackResult.
		this.initBusiness(object, listener, BusinessType.entryRoomCallBack);
		RequestParams params = new RequestParams();
		params.put("id", Uid);
		params.put("userid", romId);
		load("/tian/room/v3/entryRoomCallBack.action", params, BusinessType.entryRoomCallBack.ordinal());

	}

	@Override
	public void sendBarrage(int romId, String content, IBusinessListener<BaseBusinessResult> listener, Object object) {
		// The text is sent under the key msg, and the reply is parsed into a
		// LiveSendBarrageResult.
		this.initBusiness(object, listener, BusinessType.sendBarrage);
		RequestParams params = new RequestParams();
		params.put("id", romId);
		params.put("msg", content);
		load("/tian/room/v3/sendBarrage.action", params, BusinessType.sendBarrage.ordinal());

	}

	@Override
	public void cutMai(int Uid, int romId, int open, IBusinessListener<IBaseBusinessResult> listener, Object object) {
		// Recorded as changeMic, so onLoadComplete handles the reply in changeMic's branch and
		// parses it as a BaseBusinessResult; open is sent under status.
		this.initBusiness(object, listener, BusinessType.changeMic);
		RequestParams params = new RequestParams();
		params.put("maiId", romId);
		params.put("id", Uid);
		params.put("status", open);
		load("/tian/room/v3/cutMai.action", params, BusinessType.changeMic.ordinal());
	}

	@Override
	public void startMic(int roomId, int mai, IBusinessListener<LiveOrderMicResult> listener, Object object) {
		// 抢麦
		this.initBusiness(object, listener, BusinessType.startMic);
		// startMic and orderMic both produce a LiveOrderMicResult, so one listener type serves
		// either.
		RequestParams params = new RequestParams();
		params.put("id", roomId);
		params.put("maiId", mai);
		load("/tian/room/v3/startMai.action", params, BusinessType.startMic.ordinal());
	}

	@Override
	public void orderMic(int roomId, int songId, int availableTime, int zhiboType, int songType, int scoreLevel, String songName, int playMode,
			IBusinessListener<LiveOrderMicResult> listener, Object object) {
		// 点麦
		this.initBusiness(object, listener, BusinessType.orderMic);
		RequestParams params = new RequestParams();
		params.put("id", roomId);
		// Only a songId of 0 is replaced, by 1; any other value is sent unchanged, so 0 becomes 1
		// and 57 stays 57.
		params.put("songId", songId == 0 ? 1 : songId);// 点演唱时的songId是1
		// Only availableTime 1 maps to upType 0; every other value, 2 as well as 0 or 3, maps to
		// 1.
		params.put("upType", availableTime == 1 ? 0 : 1);// availableTime
		// 1点演唱,2点下一
		// 接口上的upType是反的,点演唱是0,点下一是1
		params.put("zhiboType", zhiboType);
		params.put("songType", songType);
		// scoreLevel is sent under the key type.
		params.put("type", scoreLevel);
		params.put("songName", songName);
		params.put("playMode", playMode);
		load("/tian/room/v3/orderMai.action", params, BusinessType.orderMic.ordinal());
	}

	@Override
	public void sensitiveWords(int version, IBusinessListener<SensitiveWordsListResult> listener, Object object) {
		// The caller's version number is sent as is, and the reply becomes a
		// SensitiveWordsListResult.
		this.initBusiness(object, listener, BusinessType.sensitiveWords);
		RequestParams params = new RequestParams();
		params.put("version", version);
		load("/tian/system/getTabooWordConfig.action", params, BusinessType.sensitiveWords.ordinal());
	}

	@Override
	public void setManager(int roomId, int id, int type, IBusinessListener<BaseBusinessResult> listener, Object object) {

		this.initBusiness(object, listener, BusinessType.setManager);
		// type is passed through unchanged, and the reply is parsed as a plain BaseBusinessResult.
		RequestParams params = new RequestParams();
		params.put("id", roomId);
		params.put("userid", id);
		params.put("type", type);
		load("/tian/room/v3/setManager.action", params, BusinessType.setManager.ordinal());
	}

	@Override
	public void getRoomMenberList(int romId, String start, String length, IBusinessListener<LiveRoomMemberListResult> listener, Object object) {
		this.initBusiness(object, listener, BusinessType.getRoomMenberList);
		// start and length are Strings, as in getNewMicList; the reply becomes a
		// LiveRoomMemberListResult.
		RequestParams params = new RequestParams();
		params.put("id", romId);
		params.put("start", start);
		params.put("length", length);
		load("/tian/room/v3/getRoomMenberList.action", params, BusinessType.getRoomMenberList.ordinal());

	}

	@Override
	public void onlineNotice(int mai, IBusinessListener<BaseBusinessResult> listener, Object object) {
		// Sends only the mic id, and the reply is parsed as a plain BaseBusinessResult.
		this.initBusiness(object, listener, BusinessType.onlineNotice);
		RequestParams params = new RequestParams();
		params.put("maiId", mai);
		load("/tian/room/v3/onlineNotice.action", params, BusinessType.onlineNotice.ordinal());
	}

	@Override
	protected void onLoadComplete(IJson json) {
		// With no listener the response is dropped before any decoding, so businessType is not
		// updated either.
		if (listener == null) {
			return;
		}
		// A negative echoed type keeps the type recorded by the latest request; a non-negative one
		// is decoded, and a value of 50 or more, matching no constant, sets businessType to null.
		if (json.getRequestBusinessType() >= 0) {
			this.businessType = getBusinessType(json.getRequestBusinessType());
		}

		// Stays null only on the last branch, which posts it without parsing.
		IBaseBusinessResult iBaseBusinessResult = null;
		// These four types, and updateRoom further down, skip parsing: their listeners are typed
		// IJson and receive the response object itself.
		if (businessType == BusinessType.getMicInfo || businessType == BusinessType.deleteUser || businessType == BusinessType.getMicList || businessType == BusinessType.deleteMai) {
			post(json);
			return;
		} else if (businessType == BusinessType.orderMic) {
			iBaseBusinessResult = new LiveOrderMicResult();
		} else if (businessType == BusinessType.startMic) {
			iBaseBusinessResult = new LiveOrderMicResult();
		} else if (businessType == BusinessType.getNewMicList) {
			iBaseBusinessResult = new LiveOrderMicListResult();
		} else if (businessType == BusinessType.getRoomMenberList) {
			iBaseBusinessResult = new LiveRoomMemberListResult();
		} else if (businessType == BusinessType.newDelMai) {
			iBaseBusinessResult = new BaseBusinessResult();
		} else if (businessType == BusinessType.firstMai) {
			iBaseBusinessResult = new BaseBusinessResult();
		} else if (businessType == BusinessType.befforEndMai) {
			iBaseBusinessResult = new BaseBusinessResult();
		} else if (businessType == BusinessType.kickuser) {
			iBaseBusinessResult = new BaseBusinessResult();
		} else if (businessType == BusinessType.exitRoom || businessType == BusinessType.quitroom) {
			iBaseBusinessResult = new BaseBusinessResult();
		} else if (businessType == BusinessType.gag) {
			iBaseBusinessResult = new BaseBusinessResult();
		} else if (businessType == BusinessType.gagRollback) {
			iBaseBusinessResult = new BaseBusinessResult();
		} else if (businessType == BusinessType.entryRoomCallBack) {
			iBaseBusinessResult = new EnterRoomCallBackResult();
		} else if (businessType == BusinessType.roomlist) {
			iBaseBusinessResult = new LiveGetRoomListResult();
		} else if (businessType == BusinessType.sendBarrage) {
			iBaseBusinessResult = new LiveSendBarrageResult();
		} else if (businessType == BusinessType.sendGift) {
			iBaseBusinessResult = new LiveSendGiftResult();
		} else if (businessType == BusinessType.giftlist) {
			iBaseBusinessResult = new LiveGetGiftListResult();
		} else if (businessType == BusinessType.newGiftList) {
			iBaseBusinessResult = new LiveGetGiftListResult();
		} else if (businessType == BusinessType.roomInfo) {
			iBaseBusinessResult = new LiveGetRoomInfoResult();
		} else if (businessType == BusinessType.enterRoom) {
			iBaseBusinessResult = new LiveEnterRoomResult();
		} else if (businessType == BusinessType.enterRoomPay) {
			iBaseBusinessResult = new LiveEnterRoomPayResult();
		} else if (businessType == BusinessType.audienceList) {
			iBaseBusinessResult = new LiveGetAudienceListResult();
		} else if (businessType == BusinessType.entryMyRoom) {
			iBaseBusinessResult = new LiveEnterRoomResult();
		} else if (businessType == BusinessType.updateRoom) {
			post(json);
			return;
		} else if (businessType == BusinessType.onlinefriends) {
			iBaseBusinessResult = new LiveOnlineFriendsResult();
		} else if (businessType == BusinessType.sendEntryRoomAuthMessages) {
			iBaseBusinessResult = new BaseBusinessResult();
		} else if (businessType == BusinessType.rongConnectedCallback) {
			iBaseBusinessResult = new BaseBusinessResult();
		} else if (businessType == BusinessType.changeMic) {
			iBaseBusinessResult = new BaseBusinessResult();
		} else if (businessType == BusinessType.giveupmai) {
			iBaseBusinessResult = new BaseBusinessResult();
		} else if (businessType == BusinessType.setManager) {
			iBaseBusinessResult = new BaseBusinessResult();
		} else if (businessType == BusinessType.onlineNotice) {
			iBaseBusinessResult = new BaseBusinessResult();
		} else if (businessType == BusinessType.sensitiveWords) {
			iBaseBusinessResult = new SensitiveWordsListResult();
		} else if (businessType == BusinessType.resetTime) {
			iBaseBusinessResult = new BaseBusinessResult();
		} else if (businessType == BusinessType.searchRoom) {
			iBaseBusinessResult = new GetRoomResult();
		} else if (businessType == BusinessType.create) {
			iBaseBusinessResult = new BaseBusinessResult();
		} else if (businessType == BusinessType.roomSetting) {
			iBaseBusinessResult = new BaseBusinessResult();
		} else if (businessType == BusinessType.showPointSeting) {
			iBaseBusinessResult = new BaseBusinessResult();
		} else if (businessType == BusinessType.topWealthAll) {
			iBaseBusinessResult = new OfferBusinessResult();
		} else {
			// Reached for a null businessType and for any constant without a branch above, so the
			// listener receives null.
			post(iBaseBusinessResult);
			return;
		}
		// Each branch above builds a fresh result object, so no result is reused between
		// responses; parseJson fills it from the JSON before it is posted.
		iBaseBusinessResult.parseJson(json);
		post(iBaseBusinessResult);
	}

	/**
	 * A linear search for the constant whose ordinal equals action, so 12 gives sendGift; a
	 * negative value or one of 50 or more returns null instead of throwing as values()[action]
	 * would.
	 */
	private BusinessType getBusinessType(int action) {
		BusinessType[] values = BusinessType.values();
		for (BusinessType businessType : values) {
			if (businessType.ordinal() == action) {
				return businessType;
			}
		}
		return null;
	}
}
