/*
 * Declares the live-room calls as asynchronous requests that all return nothing, so results arrive
 * only through the listener passed in. Each method takes its own arguments, then a listener typed
 * to its reply, then a final Object argument; createLiveRoom takes a String there instead. Reply
 * types mix interfaces from this package, concrete classes from the implementation package and raw
 * IJson, so a listener must be declared with exactly the type shown. Paged calls take a start and
 * a length, as ints for rooms, search, friends and wealth, and as strings for the mic list and the
 * member list.
 */
package com.ralnenix.karaoke.interfaces.business.live;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.business.live.model.EnterRoomCallBackResult;
import com.ralnenix.karaoke.impls.business.live.model.LiveEnterRoomResult;
import com.ralnenix.karaoke.impls.business.live.model.LiveOnlineFriendsResult;
import com.ralnenix.karaoke.impls.business.live.model.LiveOrderMicListResult;
import com.ralnenix.karaoke.impls.business.live.model.LiveOrderMicResult;
import com.ralnenix.karaoke.impls.business.live.model.LiveRoomMemberListResult;
import com.ralnenix.karaoke.impls.business.live.model.LiveSendGiftResult;
import com.ralnenix.karaoke.impls.business.live.model.SensitiveWordsListResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * The live-room requests, as LiveBusiness serves them: rooms, gifts, mic queue, members and room settings.
 */
public interface ILiveBusiness extends IBaseBusiness {

    void getRoomList(int start, int length, IBusinessListener<ILiveGetRoomListResult> listener, Object object);

    void getGiftList(int id, IBusinessListener<ILiveGetGiftListResult> listener, Object object);

    void getRoomInfo(int id, IBusinessListener<ILiveGetRoomInfoResult> listener, Object object);

    void enterRoom(int id, String pwd, IBusinessListener<ILiveEnterRoomResult> listener, Object object);

    void enterRoomPay(int id, String pwd, IBusinessListener<ILiveEnterRoomPayResult> listener, Object object);

    void searchRoom(String keyWord, int start, int length, IBusinessListener<IGetRoomResult> listener, Object object);

    /**
     * Ten int arguments in a fixed order; swapping two of them still compiles, so callers must
     * follow this order exactly.
     */
    void sendGift(int id, int userId, int giftid, int boxId, int num, int inPub, int isMai, int types, int multipleNum, int continuationId, IBusinessListener<LiveSendGiftResult> listener, Object object);

    /**
     * The reply comes back as raw IJson rather than a typed result.
     */
    void updateRoom(int id, String key, String pwd, IBusinessListener<IJson> listener, Object object);

    void entryMyRoom(IBusinessListener<LiveEnterRoomResult> listener, Object object);

    void onlineFriends(int start, int length, IBusinessListener<LiveOnlineFriendsResult> listener, Object object);

    void sendEntryRoomAuthMessages(int roomId, IBusinessListener<IBaseBusinessResult> listener, Object object);

    /**
     * The request fields arrive prebuilt in RequestParams.
     */
    void createLiveRoom(RequestParams params, IBusinessListener<IBaseBusinessResult> listener, String object);

    void logoutLiveRoom(int liveId, int roomId, IBusinessListener<IBaseBusinessResult> listener, Object object);

    /**
     * The listener takes the concrete BaseBusinessResult, while showPointSeting's takes the
     * IBaseBusinessResult interface.
     */
    void roomInviteSetting(int range, IBusinessListener<BaseBusinessResult> listener, Object object);

    void showPointSeting(int range, IBusinessListener<IBaseBusinessResult> listener, Object object);

    void topWealthAll(int roomId, int userId, int start, int length, IBusinessListener<IOfferBusinessResult> listener, Object object);

    /**
     * Start and length are strings here, unlike the int paging of getRoomList.
     */
    void getNewMicList(int roomId, String start, String length, IBusinessListener<LiveOrderMicListResult> listener, Object object);

    void getNewDelMai(int id, int maiId, IBusinessListener<BaseBusinessResult> listener, Object object);

    void firstMai(int id, int maiId, IBusinessListener<BaseBusinessResult> listener, Object object);

    void befforEndMai(int id, int uid, int maiSid, IBusinessListener<BaseBusinessResult> listener, Object object);

    /* sends its first argument as the mic (maiId) and its second as the room (id) */
    void giveUpMic(int roomId, int Uid, IBusinessListener<BaseBusinessResult> listener, Object object);

    /**
     * kickUser takes the room first and the user second, but gag, gagRollback, entryRoomCallBack
     * and cutMai take the user first; swapped int ids still compile.
     */
    void kickUser(int romId, int Uid, IBusinessListener<BaseBusinessResult> listener, Object object);

    void gag(int Uid, int romId, IBusinessListener<BaseBusinessResult> listener, Object object);

    void gagRollback(int Uid, int romId, IBusinessListener<BaseBusinessResult> listener, Object object);

    void entryRoomCallBack(int Uid, int romId, IBusinessListener<EnterRoomCallBackResult> listener, Object object);

    void sendBarrage(int romId, String content, IBusinessListener<BaseBusinessResult> listener, Object object);

    void cutMai(int Uid, int romId, int open, IBusinessListener<IBaseBusinessResult> listener, Object object);

    void startMic(int roomId, int mai, IBusinessListener<LiveOrderMicResult> listener, Object object);

    /**
     * Eight arguments describe the song to queue; the reply is the same LiveOrderMicResult type
     * that startMic uses.
     */
    void orderMic(int roomId, int songId, int availableTime, int zhiboType, int songType, int scoreLevel, String songName, int playMode, IBusinessListener<LiveOrderMicResult> listener, Object object);

    /**
     * The version is sent as an int alongside the request for the word list.
     */
    void sensitiveWords(int version, IBusinessListener<SensitiveWordsListResult> listener, Object object);

    void setManager(int roomId, int id, int type, IBusinessListener<BaseBusinessResult> listener, Object object);

    /**
     * Member paging also uses string start and length, like getNewMicList.
     */
    void getRoomMenberList(int romId, String start, String length, IBusinessListener<LiveRoomMemberListResult> listener, Object object);

    void onlineNotice(int mai, IBusinessListener<BaseBusinessResult> listener, Object object);
}
