/*
 * Sends community, family, attention, gift, ranking, album, UGC and payment requests to server
 * endpoints and turns each reply into a typed result. Each request method passes the requester and
 * listener to the base through initBusiness, stores an action constant in the shared action field,
 * fills a RequestParams, and calls load with that constant's ordinal as the request type. When a
 * reply arrives, onLoadComplete uses findAction to map the request type back to a constant, builds
 * the matching result class, parses the JSON into it and hands it to post. Because action is a
 * single field per instance, the request type carried back with the reply decides the parser
 * whenever it is zero or more. The field is the fallback only when the type is negative.
 */
package com.ralnenix.karaoke.impls.business.community;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.SignInResult;
import com.ralnenix.karaoke.impls.business.SignInSubmitResult;
import com.ralnenix.karaoke.impls.business.base.AddUserShieldResult;
import com.ralnenix.karaoke.impls.business.base.AlterFriendRemarkResult;
import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.business.base.FriendRemarkResult;
import com.ralnenix.karaoke.impls.business.base.IsLookFriendResult;
import com.ralnenix.karaoke.impls.business.base.VersionResult;
import com.ralnenix.karaoke.impls.business.family.SearchGroupResult;
import com.ralnenix.karaoke.impls.business.live.model.LiveEnterRoomResult;
import com.ralnenix.karaoke.impls.business.me.BlackListResult;
import com.ralnenix.karaoke.impls.business.me.OtherFriendResult;
import com.ralnenix.karaoke.impls.business.me.SearchUserResult;
import com.ralnenix.karaoke.impls.business.ugc.ShareUgc;
import com.ralnenix.log.Logger;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseAddUserShield;
import com.ralnenix.karaoke.interfaces.business.base.IBaseAlterFriendRemark;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseFriendResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.ICommunityBusiness;
import com.ralnenix.karaoke.interfaces.business.community.IGetAccountChargeListResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetActivityChampionListResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetActivityRoomListResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetAlbumListResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetAttentionOrFansListResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetAttentionStatusResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetCaifutongPayRequestInfoResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetCommunityChampionListResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetCommunityRankListResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetCommunityUserNearbyListResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetFamilyAuditingMembersListResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetFamilyInfoResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetFamilyMembersListResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetFindAttentionResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetFriendsCircleResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetGiftInfoListResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetPayRequestInfoResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetRankHomeListResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetShenzhouPayRequestInfoResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetShieldUserResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetUgcPictureListResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetUserHomePageResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetUserListResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetWeChatPayRequestInfoResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetWorksListResult;
import com.ralnenix.karaoke.interfaces.business.community.INewMainPageBusinessResult;
import com.ralnenix.karaoke.interfaces.business.family.IFamilyGetTopListResult;
import com.ralnenix.karaoke.interfaces.business.me.IGetBlackResult;
import com.ralnenix.karaoke.interfaces.business.me.IGetSearchUserResult;
import com.ralnenix.karaoke.interfaces.business.user.IGetSignInResult;
import com.ralnenix.karaoke.interfaces.business.user.ISignInResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

import java.util.List;

public class CommunityBusiness extends BaseBusiness implements ICommunityBusiness {
    // Action of the most recent request; selects the result parser
    CommunityAction action;

    /**
     * The ordinal of each constant goes out as the request type through load and comes back with
     * the reply, so a constant's position, not its name, links a request to its parser. Several
     * constants share one result class, and some request methods reuse a constant whose name
     * belongs to another endpoint.
     */
    private enum CommunityAction {
        topList,
        getRankingList,
        getUserRankList,
        getLiveRoom,
        getRoomInfo,
        getRoomList,
        getCommunityHomelist,
        getnearbylist,
        getactivitychampion,
        getuserhomepagedata,
        getworkslist,
        getLocalAndHomePageWorks,
        getattentionlist,
        getfanslist,
        getfamilyinfo,
        getfamilymemberslist,
        getfamilyauditingmemberslist,
        createfamily,
        getrecentlygiftslist,
        getgiftcontributionlist,
        getgiftlibrarylist,
        getalbumlist,
        joinfamily,
        rejectapplyfamily,
        agreeapplyfamily,
        deletefamilymember,
        updatefamilyinfo,
        addfamilymanager,
        deletefamilymanager,
        getmyfamily,
        getaddattention,
        deleteattention,
        getaddblack,
        getdeleteblack,
        getSignIn,
        signIn,
        getFriendsCircle,
        AddShield,
        getShieldUser,
        getDeleteImage,
        getblacklist,
        searchUser,
        findAttention,
        addImage,
        updateHeadImage,
        uploadTomypage,
        getActivityChampionUserList,
        getActivityChampionUserLiveList,
        getFriendByOther,
        uploadProduction,
        addMv,
        setImageUrl,
        deleteUgc,
        deleteForwardUgc,
        getUgcPictureList,
        saveSongError,
        setUgcPictureList,
        findfans,
        /**
         * These grouped constants still get consecutive ordinals in the order written, just like
         * the one-per-line constants above them.
         */
        getAccountChargeList, getRechargeRequestInfo, getRechargeWechatRequestInfo, checkWechatPayState, getRechargeCaifutongRequestInfo, getRechargeShenzhouRequestInfo, checkRechargeShenzhouState,
        getNewHomePage,
        searchGroup, familySetLabel, updateCover, updateDynCover, ugcTop, cancleUgctop, isLookFriend, alterFriendRemark, getFriendRemark, addUserShield, getVersion,operatemsgswitch
    }

    /**
     * Scans the constants for the one whose ordinal equals actionId, so 0 gives topList and 1
     * gives getRankingList. A negative id, or an id past the last constant, gives null.
     * onLoadComplete only calls it for non-negative ids, and a null result sends the reply to the
     * fallback branch.
     */
    private CommunityAction findAction(int actionId) {
        for (CommunityAction itemType : CommunityAction.values()) {
            if (itemType.ordinal() == actionId) {
                return itemType;
            }
        }
        return null;
    }

    /**
     * The context goes straight to BaseBusiness. Nothing is requested until one of the request
     * methods runs.
     */
    public CommunityBusiness(Context context) {
        super(context);
    }


    @Override
    public void getFriendsCircle(int limit, int start, int editStart, int editId, int endId, int height, IBusinessListener<IGetFriendsCircleResult> listener, Object requester) {
        // initBusiness runs before action is set and before load, so the listener and requester of
        // this call are registered when the request fires. The third argument is false in every
        // method of this class.
        super.initBusiness(requester, listener, false);
        action = CommunityAction.getFriendsCircle;
        // limit goes out as total, start as start, editStart as length, editId as type, endId as
        // flag and height as endRecordId.
        RequestParams p = new RequestParams();
        p.put("total", limit);
        p.put("start", start);
        p.put("length", editStart);
        p.put("type", editId);
        p.put("flag", endId);
        p.put("endRecordId", height);
        // The ordinal passed here returns as the request type and selects FriendsCircleResult in
        // onLoadComplete.
        super.load("/tian/dynamic/friendsCircle.action", p, action.ordinal());
    }

    @Override
    public void getActivityChampionList(int activityId, int startNo, int endNo, int editid, IBusinessListener<IGetActivityChampionListResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // This constant makes the reply parse as ActivityChampionResult, although four other
        // methods post to the same topinfo endpoint with the same four keys and different
        // constants.
        action = CommunityAction.getactivitychampion;
        RequestParams p = new RequestParams();
        // activityId is sent as id, startNo as start, endNo as length and editid as rankType.
        p.put("id", activityId);
        p.put("start", startNo);
        p.put("length", endNo);
        p.put("rankType", editid);
        super.load("/tian/top/topinfo.action", p, action.ordinal());
    }

    @Override
    public void getRecentlyGiftsList(int type, int limit, int endId, IBusinessListener<IGetGiftInfoListResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The reply is parsed as GiftInfoListResult, the same class used for the gift contribution
        // and gift library lists.
        action = CommunityAction.getrecentlygiftslist;
        RequestParams p = new RequestParams();
        // type is sent as userid, limit as start and endId as length.
        p.put("userid", type);
        p.put("start", limit);
        p.put("length", endId);
        super.load("/tian/gift/receivelist.action", p, action.ordinal());
    }

    @Override
    public void getActivityRoomList(int startNo, int endNo, IBusinessListener<IGetActivityRoomListResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The getRoomList constant selects RoomListResult for the reply.
        action = CommunityAction.getRoomList;
        RequestParams p = new RequestParams();
        p.put("start", startNo);
        p.put("length", endNo);
        super.load("/tian/room/getRoomList.action", p, action.ordinal());
    }

    @Override
    public void updateUserStatus(int uid, int set, IBusinessListener<IBaseBusinessResult> listener, Object requester, boolean isOpen) {
        super.initBusiness(requester, listener, false);
        // operatemsgswitch has no branch in onLoadComplete, so the reply drops to the fallback and
        // is parsed as a plain BaseBusinessResult.
        action = CommunityAction.operatemsgswitch;
        RequestParams p = new RequestParams();
        // uid is sent as id and set as type. Only these two keys are sent.
        p.put("id",uid);
        p.put("type",set);
        super.load("/tian/group/operateMsgSwitch.action",p,action.ordinal());
    }

    @Override
    public void sendGift(int index, int functionId, String customInfoId, int parentId, String source, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The request goes to the album addImage endpoint under the addImage constant, and the
        // reply parses as a plain BaseBusinessResult.
        action = CommunityAction.addImage;
        RequestParams p = new RequestParams();
        // index is sent as isHead, functionId as albumid, customInfoId as image, parentId as size
        // and source as smallImage.
        p.put("isHead", index);
        p.put("albumid", functionId);
        p.put("image", customInfoId);
        p.put("size", parentId);
        p.put("smallImage", source);
        super.load("/tian/album/addImage.action", p, action.ordinal());
    }

    @Override
    public void applyGroup(int type, int uid, String listId, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The joinfamily constant gives a plain BaseBusinessResult. type is sent as userid, uid as
        // id and listId as content, all posted to applyGroup.
        action = CommunityAction.joinfamily;
        RequestParams p = new RequestParams();
        p.put("userid", type);
        p.put("id", uid);
        p.put("content", listId);
        super.load("/tian/group/applyGroup.action", p, action.ordinal());
    }

    @Override
    public void getShenzhouCommonPayRequest(int type, int cardDenomination, String cardSeq, String cardPassword, int cardTypeCombine, IBusinessListener<IGetShenzhouPayRequestInfoResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        action = CommunityAction.getRechargeShenzhouRequestInfo;
        RequestParams p = new RequestParams();
        // The type key is fixed at 1 in this request.
        p.put("type", 1);
        p.put("cardDenomination", cardDenomination);
        p.put("card_seq", cardSeq);
        // The card sequence and password strings go into the parameter set unchanged, next to the
        // denomination and cardTypeCombine.
        p.put("card_password", cardPassword);
        p.put("cardTypeCombine", cardTypeCombine);
        // money is the denomination times 100, so a denomination of 50 sends money 5000, while
        // cardDenomination itself is sent unchanged. Because this is int arithmetic, denominations
        // above 21474836 wrap around.
        p.put("money", cardDenomination * 10 * 10);
        super.load("/tian/pay/shenzhoufuPay.action", p, action.ordinal());
    }

    @Override
    public void getRankHomeList(int id, IBusinessListener<IGetRankHomeListResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The topList constant has ordinal 0, and its reply parses as TopListResult.
        action = CommunityAction.topList;
        RequestParams p = new RequestParams();
        p.put("id", id);
        super.load("/tian/top/topList.action", p, action.ordinal());
    }

    @Override
    public void getShieldUserList(int type, IBusinessListener<IGetShieldUserResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The reply parses as ShieldUserResult. type is the only parameter sent.
        action = CommunityAction.getShieldUser;
        RequestParams p = new RequestParams();
        p.put("type", type);
        super.load("/tian/set/getShieldUser.action", p, action.ordinal());
    }

    @Override
    public void getCommunityUserNearbyList(int pageSize, String firstNo, int secondNo, double longitude, double latitude, int thirdNo, IBusinessListener<IGetCommunityUserNearbyListResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The reply parses as NearbyUserListResult.
        action = CommunityAction.getnearbylist;
        RequestParams p = new RequestParams();
        // pageSize goes out as start, thirdNo as length, secondNo as sex and firstNo as location,
        // next to the two coordinates sent as doubles.
        p.put("start", pageSize);
        p.put("length", thirdNo);
        p.put("sex", secondNo);
        p.put("longitude", longitude);
        p.put("latitude", latitude);
        p.put("location", firstNo);
        // Logs the assembled parameters through RequestParams.toString before the request is
        // issued.
        Logger.log("getNear%s", p.toString());
        super.load("/tian/point/nearuser.action", p, action.ordinal());
    }

    @Override
    public void setImageInfo(int imageType, String imagePath, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // imageType is sent as id and imagePath as imageurl. The reply parses as a plain
        // BaseBusinessResult.
        action = CommunityAction.setImageUrl;
        RequestParams p = new RequestParams();
        p.put("id", imageType);
        p.put("imageurl", imagePath);
        super.load("/tian/ugc/setImageUrl.action", p, action.ordinal());
    }

    @Override
    public void setUserAttribute(int ugcId, String picPath, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        CommunityAction action2 = action;
        super.initBusiness(requester, listener, false);
        // ugcId is sent as mvid and picPath as pictureList, a single string. The setUgcPictureList
        // constant gives a plain BaseBusinessResult.
        action = CommunityAction.setUgcPictureList;
        RequestParams p = new RequestParams();
        p.put("mvid", ugcId);
        p.put("pictureList", picPath);
        CommunityAction action3 = action;
        super.load("/tian/ugc/setUgcPictureList.action", p, action.ordinal());
    }

    @Override
    public void updateUserDetail(int productId, String productName, String videoPath, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The addMv constant and the activity addMv endpoint get productId as id, productName as
        // list and videoPath as password. The reply is a plain BaseBusinessResult.
        action = CommunityAction.addMv;
        RequestParams p = new RequestParams();
        p.put("id", productId);
        p.put("list", productName);
        p.put("password", videoPath);
        super.load("/tian/activity/addMv.action", p, action.ordinal());
    }

    @Override
    public void saveSongError(int i, String reason, String songId, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // i is sent as songId, reason as type and songId as view. The reply parses as a plain
        // BaseBusinessResult.
        action = CommunityAction.saveSongError;
        RequestParams p = new RequestParams();
        p.put("songId", i);
        p.put("type", reason);
        p.put("view", songId);
        super.load("/tian/content/saveSongError.action", p, action.ordinal());
    }

    @Override
    public void publishUgc(int productId, String productName, String songType, String mvType, String bulletin, int rankType, String songId, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // These values go to the group updateGroup endpoint under the updatefamilyinfo constant,
        // and the reply parses as a plain BaseBusinessResult.
        action=CommunityAction.updatefamilyinfo;
        RequestParams p=new RequestParams();
        // productId is sent as id, productName as name, songType as image, mvType as content,
        // rankType as addLimit and songId as tips. bulletin keeps its name.
        p.put("id", productId);
        p.put("name",productName);
        p.put("image",songType);
        p.put("content",mvType);
        p.put("bulletin",bulletin);
        p.put("addLimit",rankType);
        p.put("tips",songId);
        super.load("/tian/group/updateGroup.action",p,action.ordinal());
    }

    @Override
    public void batchOperateUsers(final int id, final List label, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester,listener,false);
        // The list is put into the parameter set as it is, and RequestParams decides how it is
        // encoded for setLabel. The reply is a plain BaseBusinessResult.
        action=CommunityAction.familySetLabel;
        RequestParams p=new RequestParams();
        p.put("id",id);
        p.put("label",label);
        super.load("/tian/group/setLabel.action",p,action.ordinal());
    }

    @Override
    public void handleRequest(RequestParams p, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester,listener,false);
        // The caller supplies the whole parameter set and nothing is added here, so createGroup
        // receives exactly what p holds. The createfamily constant gives a plain
        // BaseBusinessResult.
        action=CommunityAction.createfamily;
        super.load("/tian/group/createGroup.action",p,action.ordinal());
    }

    @Override
    public void enterLiveRoom(IBusinessListener<LiveEnterRoomResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // No parameters are added to the request. The reply parses as LiveEnterRoomResult from the
        // live model package.
        action=CommunityAction.getLiveRoom;
        RequestParams p=new RequestParams();
        super.load("/tian/room/entryMyRoom.action", p, action.ordinal());
    }

    @Override
    public void getFamilyTopList(String productId, int productName, int songType, IBusinessListener<IFamilyGetTopListResult> listener, Object requester) {
        super.initBusiness(requester,listener,false);
        // productId is sent as keyWord, productName as start and songType as length to
        // searchGroup. The reply parses as SearchGroupResult.
        action=CommunityAction.searchGroup;
        RequestParams p=new RequestParams();
        p.put("keyWord",productId);
        p.put("start",productName);
        p.put("length",songType);
        super.load("/tian/group/searchGroup.action",p,action.ordinal());
    }

    @Override
    public void getCaifutongPayRequest(String uid, int id, IBusinessListener<IGetCaifutongPayRequestInfoResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The reply parses as RechargeCaifutongRequestInfoResult. uid is sent as amount, and type
        // is fixed at 1.
        action = CommunityAction.getRechargeCaifutongRequestInfo;
        RequestParams p = new RequestParams();
        p.put("amount",uid);
        p.put("type",1);
        super.load("/tian/pay/tenPayRequest.action",p,action.ordinal());
    }

    @Override
    public void getWeChatPayRequest(String uid, int id, String instantToken, IBusinessListener<IGetWeChatPayRequestInfoResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // uid is sent as total_fee and instantToken as appid, with type fixed at 1. The reply
        // parses as RechargeWechatRequestInfoResult.
        action =CommunityAction.getRechargeWechatRequestInfo;
        RequestParams p = new RequestParams();
        p.put("total_fee",uid);
        p.put("type",1);
        p.put("appid",instantToken);
        super.load("/tian/pay/weiXinAppRequest.action",p,action.ordinal());
    }

    @Override
    public void updateHeadImage(String imagePath, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // imagePath is sent as headImage. The reply is a plain BaseBusinessResult.
        action=CommunityAction.updateHeadImage;
        RequestParams p=new RequestParams();
        p.put("headImage", imagePath);
        super.load("/tian/user/updateHeadImage.action", p, action.ordinal());
    }

    @Override
    public void getCommunityChampionList(int uid, int id, int productId, int songId, IBusinessListener<IGetCommunityChampionListResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // This constant selects ActivityChampionUserResult, although the request goes to the same
        // topinfo endpoint as the other ranking methods.
        action=CommunityAction.getActivityChampionUserList;
        RequestParams p=new RequestParams();
        // uid is sent as id, id as start, productId as length and songId as rankType.
        p.put("id", uid);
        p.put("start",id);
        p.put("length",productId);
        p.put("rankType",songId);
        super.load("/tian/top/topinfo.action", p, action.ordinal());
    }

    @Override
    public void getGiftContributionList(int productId, int songId, int rankType, IBusinessListener<IGetGiftInfoListResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The reply becomes a GiftInfoListResult. productId is sent as userid, songId as start and
        // rankType as length to receiveGiftCoin.
        action = CommunityAction.getgiftcontributionlist;
        RequestParams p = new RequestParams();
        p.put("userid",productId);
        p.put("start",songId);
        p.put("length",rankType);
        super.load("/tian/gift/receiveGiftCoin.action",p,action.ordinal());
    }

    @Override
    public void addUserShield(int index, int uid, IBusinessListener<IBaseAddUserShield> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // deleteUserShield stores this same constant, so replies from both the add and the delete
        // endpoint parse as AddUserShieldResult.
        action=CommunityAction.addUserShield;
        RequestParams p=new RequestParams();
        p.put("type",index);
        // The single uid is wrapped in brackets as a string, so uid 42 goes out as "[42]".
        // AddShield instead sends its userids string exactly as given.
        p.put("userids","["+ uid +"]");
        super.load("/tian/set/addUserShield.action",p,action.ordinal());
    }

    @Override
    public void uploadProduction(int uid, int id, String directory, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The uploadTomypage constant gives a plain BaseBusinessResult. uid is sent as id, id as
        // isComment and directory as content to forwardUgc.
        action = CommunityAction.uploadTomypage;
        RequestParams p = new RequestParams();
        p.put("id", uid);
        p.put("isComment", id);
        p.put("content", directory);
        super.load("/tian/interactive/forwardUgc.action", p, action.ordinal());
    }

    @Override
    public void deleteUgc(int id, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester,listener,false);
        // id is sent as mvid. The reply is a plain BaseBusinessResult.
        action = CommunityAction.deleteUgc;
        RequestParams p = new RequestParams();
        p.put("mvid",id);
        super.load("/tian/ugc/deleteUgc.action", p, action.ordinal());
    }

    @Override
    public void alterFriendRemark(int uid, String content, IBusinessListener<IBaseAlterFriendRemark> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // uid is sent as otherid and content as note to changeNote. The reply parses as
        // AlterFriendRemarkResult.
        action=CommunityAction.alterFriendRemark;
        RequestParams p=new RequestParams();
        p.put("otherid",uid);
        p.put("note",content);
        super.load("/tian/attention/changeNote.action",p,action.ordinal());
    }

    @Override
    public void findFans(String productId, int productName, int songType, IBusinessListener<IGetAttentionOrFansListResult> listener, Object requester) {
        CommunityAction action2 = action;
        super.initBusiness(requester, listener, false);
        // The findfans constant parses into AttentionListResult, the same class as the attention
        // and fans lists.
        action = CommunityAction.findfans;
        RequestParams p = new RequestParams();
        // productId is sent as keyWord, productName as start and songType as length.
        p.put("keyWord",productId);
        p.put("start",productName);
        p.put("length",songType);
        CommunityAction action3 = action;
        super.load("/tian/attention/findfans.action", p, action.ordinal());
    }

    @Override
    public void deleteImage(String idList, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // idList is passed through as one string to deleteImage. The getDeleteImage constant gives
        // a plain BaseBusinessResult.
        action=CommunityAction.getDeleteImage;
        RequestParams p=new RequestParams();
        p.put("idList",idList);
        super.load("/tian/album/deleteImage.action",p,action.ordinal());
    }

    @Override
    public void getActivityChampionUserLiveList(int productId, int songId, int rankType, int filterType, IBusinessListener<IGetSearchUserResult> listener, Object requester) {
        super.initBusiness(requester,listener,false);
        // On the shared topinfo endpoint, this constant makes the reply parse as SearchUserResult,
        // the same class used by searchUser.
        action=CommunityAction.getActivityChampionUserLiveList;
        RequestParams p=new RequestParams();
        // productId is sent as id, songId as start, rankType as length and filterType as rankType.
        p.put("id",productId);
        p.put("start",songId);
        p.put("length",rankType);
        p.put("rankType",filterType);
        super.load("/tian/top/topinfo.action",p,action.ordinal());
    }

    @Override
    public void getAlbumList(int productId, int songId, int length, IBusinessListener<IGetAlbumListResult> listener, Object requester) {
        super.initBusiness(requester,listener,false);
        // productId is sent as userid, songId as start and length as length. The reply parses as
        // AlbumListResult.
        action=CommunityAction.getalbumlist;
        RequestParams p=new RequestParams();
        p.put("userid",productId);
        p.put("start",songId);
        p.put("length",length);
        super.load("/tian/album/getUserAlbumPicList.action",p,action.ordinal());
    }

    @Override
    public void deleteUserShield(int type, int uid, IBusinessListener<IBaseAddUserShield> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The constant is addUserShield even though the endpoint is deleteUserShield, so the reply
        // parses as AddUserShieldResult. The uid is bracketed in the same way, so 7 goes out as
        // "[7]".
        action = CommunityAction.addUserShield;
        RequestParams p = new RequestParams();
        p.put("type",type);
        p.put("userids", "[" + uid + "]");
        super.load("/tian/set/deleteUserShield.action", p, action.ordinal());

    }

    @Override
    public void ugcAbuse(int id, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The ugcTop constant gives a plain BaseBusinessResult for the setUgcTop endpoint.
        // cancelUgc stores the same constant for setUgcRank.
        action = CommunityAction.ugcTop;
        RequestParams p = new RequestParams();
        p.put("id", id);
        super.load("/tian/ugc/setUgcTop.action", p, action.ordinal());
    }

    @Override
    public void AddShield(int type, String userids, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The userids string is sent exactly as given, with no brackets added. The reply is a
        // plain BaseBusinessResult.
        action = CommunityAction.AddShield;
        RequestParams p = new RequestParams();
        p.put("type", type);
        p.put("userids", userids);
        super.load("/tian/set/updateShield.action", p, action.ordinal());
    }

    @Override
    public void getFindAttentionList(String productId, int productName, int songType, IBusinessListener<IGetFindAttentionResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The reply parses as FindAttentionResult. productId is sent as keyWord, productName as
        // start and songType as length.
        action = CommunityAction.findAttention;
        RequestParams p = new RequestParams();
        p.put("keyWord",productId);
        p.put("start",productName);
        p.put("length",songType);
        super.load("/tian/attention/findAttention.action", p, action.ordinal());
    }

    @Override
    public void updateCover(String uid, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester,listener,false);
        // uid is sent as cover. The reply is a plain BaseBusinessResult.
        action = CommunityAction.updateCover;
        RequestParams p = new RequestParams();
        p.put("cover",uid);
        super.load("/tian/user/updateCover.action",p,action.ordinal());

    }

    @Override
    public void getCommunityRankList(int startNo, int endNo, int editid, int filterType, IBusinessListener<IGetCommunityRankListResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The getRankingList constant has ordinal 1 and selects RankingListResult.
        action=CommunityAction.getRankingList;
        RequestParams p=new RequestParams();
        // startNo is sent as id, endNo as start, editid as length and filterType as rankType.
        p.put("id", startNo);
        p.put("start",endNo);
        p.put("length",editid);
        p.put("rankType",filterType);
        super.load("/tian/top/topinfo.action", p ,action.ordinal());
    }

    @Override
    public void deletefamilymember(int uid, int id, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // uid is sent as userid and id as id to deleteMember. The reply is a plain
        // BaseBusinessResult.
        action = CommunityAction.deletefamilymember;
        RequestParams p = new RequestParams();
        p.put("userid",uid);
        p.put("id",id);
        super.load("/tian/group/deleteMember.action",p,action.ordinal());
    }

    @Override
    public void cancelUgc(int id, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // This stores the same ugcTop constant as ugcAbuse but posts to setUgcRank, so both
        // replies share the BaseBusinessResult branch.
        action = CommunityAction.ugcTop;
        RequestParams p = new RequestParams();
        p.put("id", id);
        super.load("/tian/ugc/setUgcRank.action", p, action.ordinal());

    }

    @Override
    public void searchUser(String productId, int productName, int songType, IBusinessListener<IGetSearchUserResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The reply parses as SearchUserResult. productId is sent as keyWord, productName as start
        // and songType as length.
        action=CommunityAction.searchUser;
        RequestParams p=new RequestParams();
        p.put("keyWord",productId);
        p.put("start",productName);
        p.put("length",songType);
        super.load("/tian/home/searchUser.action", p, action.ordinal());
    }

    @Override
    public void updateDynCover(String uid, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // uid is sent as image to updateDynamicCover. The updateDynCover constant has its own
        // branch, which gives a plain BaseBusinessResult.
        action=CommunityAction.updateDynCover;
        RequestParams p = new RequestParams();
        p.put("image",uid);
        super.load("/tian/user/updateDynamicCover.action",p,action.ordinal());
    }

    /**
     * pageSize is sent as id, firstNo as start and secondNo as length. The reply is parsed as
     * GetUserListResult, though the endpoint is shared with the other topinfo requests.
     */
    @Override
    public void getUserList(int pageSize, int firstNo, int secondNo, int rankType, IBusinessListener<IGetUserListResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // This is the only constant that leads to GetUserListResult. The request matches
        // getCommunityRankList in endpoint and keys, so this stored value alone makes the two
        // replies parse differently.
        action=CommunityAction.getUserRankList;
        RequestParams p=new RequestParams();
        p.put("id",pageSize);
        p.put("start",firstNo);
        p.put("length",secondNo);
        // rankType is passed through unchanged as rankType.
        p.put("rankType",rankType);
        super.load("/tian/top/topinfo.action", p, action.ordinal());
    }

    @Override
    public void getWorksList(int songType, final int id, int songId, int rankType, IBusinessListener<IGetWorksListResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // songType is sent as userid, id as type, songId as start and rankType as length to
        // getMvList. The reply parses as WorksDownListResult.
        action=CommunityAction.getworkslist;
        RequestParams p=new RequestParams();
        p.put("userid", songType);
        p.put("type", id);
        p.put("start", songId);
        p.put("length", rankType);
        super.load("/tian/ugc/getMvList.action", p, action.ordinal());
    }

    @Override
    public void familyAppointmentManage(int type, int id, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester,listener,false);
        // type is sent as userid and id as id to addManger. The reply is a plain
        // BaseBusinessResult.
        action=CommunityAction.addfamilymanager;
        RequestParams p=new RequestParams();
        p.put("userid",type);
        p.put("id",id);
        super.load("/tian/group/addManger.action",p,action.ordinal());
    }

    @Override
    public void familyManageCancelAppointment(int id, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The cancleUgctop constant and the cancelUgcTop endpoint take id only, and the reply is a
        // plain BaseBusinessResult.
        action=CommunityAction.cancleUgctop;
        RequestParams p=new RequestParams();
        p.put("id",id);
        super.load("/tian/ugc/cancelUgcTop.action",p,action.ordinal());
    }

    @Override
    public void deleteFamilyManager(int userId, int id, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // userId is sent as userid and id as id. The reply is a plain BaseBusinessResult.
        action = CommunityAction.deletefamilymanager;
        RequestParams p = new RequestParams();
        p.put("userid", userId);
        p.put("id", id);
        super.load("/tian/group/deleteManager.action", p, action.ordinal());
    }

    @Override
    public void deleteForwardUgc(int id, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The reply parses as a plain BaseBusinessResult. id is the only key sent.
        action = CommunityAction.deleteForwardUgc;
        RequestParams p = new RequestParams();
        p.put("id", id);
        super.load("/tian/ugc/deleteForwardUgc.action", p, action.ordinal());
    }

    @Override
    public void getAttentionList(int songType, int id, int songId, int rankType, IBusinessListener<IGetAttentionOrFansListResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // songType is sent as userid, id as start, songId as length and rankType as sort. The
        // reply parses as AttentionListResult.
        action = CommunityAction.getattentionlist;
        RequestParams p = new RequestParams();
        p.put("userid", songType);
        p.put("start", id);
        p.put("length", songId);
        p.put("sort", rankType);
        super.load("/tian/attention/getAttentionList.action", p, action.ordinal());
    }

    @Override
    public void getBlackList(int type, int id, IBusinessListener<IGetBlackResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // type is sent as start and id as length. The reply parses as BlackListResult.
        action = CommunityAction.getblacklist;
        RequestParams p = new RequestParams();
        p.put("start", type);
        p.put("length", id);
        super.load("/tian/attention/getBlackList.action", p, action.ordinal());
    }

    @Override
    public void getUgcPictureList(int id, IBusinessListener<IGetUgcPictureListResult> listener, Object requester) {
        super.initBusiness(requester,listener,false);
        // id is sent as mvid. The reply parses as UgcPictureListResult.
        action=CommunityAction.getUgcPictureList;
        RequestParams p=new RequestParams();
        p.put("mvid",id);
        super.load("/tian/ugc/getUgcPictureList.action",p,action.ordinal());
    }

    @Override
    public void getFansList(int uid, int songId, int rankType, int productId, IBusinessListener<IGetAttentionOrFansListResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The fans list shares AttentionListResult with the attention list. uid is sent as userid,
        // songId as start, rankType as length and productId as sort.
        action=CommunityAction.getfanslist;
        RequestParams p=new RequestParams();
        p.put("userid", uid);
        p.put("start", songId);
        p.put("length", rankType);
        p.put("sort", productId);
        super.load("/tian/attention/getFansList.action", p, action.ordinal());
    }

    @Override
    public void getPayRequestInfo(int uid, int id, IBusinessListener<IGetPayRequestInfoResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // uid is sent as amount to aliPayRequest, with type fixed at 1. The reply parses as
        // RechargeRequestInfoResult.
        action=CommunityAction.getRechargeRequestInfo;
        RequestParams p=new RequestParams();
        p.put("amount", uid);
        p.put("type",1);
        super.load("/tian/pay/aliPayRequest.action",p,action.ordinal());
    }

    @Override
    public void getUserHomePage(int id, IBusinessListener<IGetUserHomePageResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The reply parses as UserHomePageResult. id is the only key sent.
        action=CommunityAction.getuserhomepagedata;
        RequestParams p=new RequestParams();
        p.put("id", id);
        super.load("/tian/home/userinfo.action", p, action.ordinal());
    }

    @Override
    public void getFamilyMembersList(int id, int filterType, int songType, int type, IBusinessListener<IGetFamilyMembersListResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // id is sent as id, filterType as start, songType as length and type as sort. The reply
        // parses as FamilyMembersListResult.
        action=CommunityAction.getfamilymemberslist;
        RequestParams p=new RequestParams();
        p.put("id", id);
        p.put("start", filterType);
        p.put("length", songType);
        p.put("sort", type);
        super.load("/tian/group/getGroupMemberList.action", p , action.ordinal());
    }

    @Override
    public void getFamilyInfo(int id, IBusinessListener<IGetFamilyInfoResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The reply parses as FamilyInfoResult, the same class that getFamilyDetail gets from
        // myGroupInfo.
        action=CommunityAction.getfamilyinfo;
        RequestParams p=new RequestParams();
        p.put("id", id);
        super.load("/tian/group/groupInfo.action", p , action.ordinal());
    }

    @Override
    public void getGiftInfoList(int songType, int id, int songId, int rankType, IBusinessListener<IGetGiftInfoListResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // songType is sent as userid, id as start, songId as length and rankType as sort to
        // receivegiftnum. The reply parses as GiftInfoListResult.
        action = CommunityAction.getgiftlibrarylist;
        RequestParams p = new RequestParams();
        p.put("userid",songType);
        p.put("start",id);
        p.put("length",songId);
        p.put("sort",rankType);
        super.load("/tian/gift/receivegiftnum.action",p,action.ordinal());
    }

    @Override
    public void getFamilyAuditingMembersList(int id, IBusinessListener<IGetFamilyAuditingMembersListResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // onLoadComplete matches this constant first in the branch that builds
        // FamilyAuditingMembersListResult.
        action=CommunityAction.getfamilyauditingmemberslist;
        RequestParams p=new RequestParams();
        p.put("id", id);
        super.load("/tian/group/getApplyMemberList.action", p , action.ordinal());
    }

    @Override
    public void getNewMainPageBusiness(int id, int pageSize, int filterType, int songId, IBusinessListener<INewMainPageBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        action=CommunityAction.getNewHomePage;
        RequestParams p=new RequestParams();
        // id is sent as start, pageSize as editStart, filterType as editid and songId as
        // endRecordId. length is fixed at 20 and type at 6 on every call.
        p.put("start",id);
        p.put("editStart", pageSize);
        p.put("length",20);
        p.put("type",6);
        p.put("editid", filterType);
        p.put("endRecordId", songId);
        // The reply parses as NewHomePageResult.
        super.load("/tian/top/home.action", p, action.ordinal());
    }

    @Override
    public void getAttentionStatus(int songType, IBusinessListener<IGetAttentionStatusResult> listener, Object requester) {
        super.initBusiness(requester,listener,false);
        // The getaddattention constant posts songType as otherid to addAttention and parses the
        // reply as AddAttentionResult.
        action=CommunityAction.getaddattention;
        RequestParams p=new RequestParams();
        p.put("otherid",songType);
        super.load("/tian/attention/addAttention.action",p,action.ordinal());
    }

    @Override
    public void getFriendInfo(int id, IBusinessListener<IBaseFriendResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The isLookFriend constant sends id as otherid to getIsShield. The reply parses as
        // IsLookFriendResult.
        action=CommunityAction.isLookFriend;
        RequestParams p=new RequestParams();
        p.put("otherid",id);
        super.load("/tian/set/getIsShield.action",p,action.ordinal());
    }

    @Override
    public void rejectapplyfamily(int id, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // id is the only key sent. The reply is a plain BaseBusinessResult.
        action=CommunityAction.rejectapplyfamily;
        RequestParams p=new RequestParams();
        p.put("id",id);
        super.load("/tian/group/rejectApply.action",p,action.ordinal());
    }

    @Override
    public void agreeapplyfamily(int id, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The reply is handled like rejectapplyfamily, as a plain BaseBusinessResult, with id the
        // only key sent.
        action=CommunityAction.agreeapplyfamily;
        RequestParams p=new RequestParams();
        p.put("id",id);
        super.load("/tian/group/agreeApply.action",p,action.ordinal());
    }

    @Override
    public void getFamilyDetail(int id, IBusinessListener<IGetFamilyInfoResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The getmyfamily constant posts to myGroupInfo and parses into FamilyInfoResult, the same
        // class as getFamilyInfo.
        action=CommunityAction.getmyfamily;
        RequestParams p=new RequestParams();
        p.put("id",id);
        super.load("/tian/group/myGroupInfo.action",p,action.ordinal());
    }

    @Override
    protected void onLoadComplete(IJson json) {
        // Every branch below, including the final else, assigns result before post, so post never
        // sees the initial null.
        BaseBusinessResult result = null;
        // The request type carries the ordinal of the action that issued the request
        if (json.getRequestBusinessType() >= 0) {
            // When the request type is negative, action keeps whatever the most recent request
            // stored. A reply that arrives after another request has been issued is then parsed by
            // that later request's class.
            action = findAction(json.getRequestBusinessType());
        }

        // The branches are tested in order and the first equal constant wins. getattentionlist,
        // getfanslist and findfans all map to AttentionListResult.
        if (action == CommunityAction.getRankingList) {
            result = new RankingListResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getUserRankList) {
            result = new GetUserListResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getFriendsCircle) {
            result = new FriendsCircleResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getblacklist) {
            result = new BlackListResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getCommunityHomelist) {
            result = new CommunityHomeListResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getnearbylist) {
            result = new NearbyUserListResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getactivitychampion) {
            result = new ActivityChampionResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getuserhomepagedata) {
            result = new UserHomePageResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getworkslist) {
            result = new WorksDownListResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getattentionlist) {
            result = new AttentionListResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getLocalAndHomePageWorks) {
            result = new LocalAndHomePageWorksResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getfanslist) {
            result = new AttentionListResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getfamilyinfo) {
            result = new FamilyInfoResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getfamilymemberslist) {
            result = new FamilyMembersListResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getrecentlygiftslist) {
            result = new GiftInfoListResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getgiftcontributionlist) {
            result = new GiftInfoListResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getgiftlibrarylist) {
            result = new GiftInfoListResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getfamilyauditingmemberslist) {
            // getfamilyauditingmemberslist is matched here first, so its replies become
            // FamilyAuditingMembersListResult.
            result = new FamilyAuditingMembersListResult();
            result.parseJson(json);

        } else if (action == CommunityAction.getalbumlist) {
            result = new AlbumListResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getfamilyauditingmemberslist) {
            result = new FamilyMembersListResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getaddattention) {
            result = new AddAttentionResult();
            result.parseJson(json);

        } else if (action == CommunityAction.getaddblack) {
            // These constants take the base result type, so post receives only what
            // BaseBusinessResult reads from the JSON.
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getdeleteblack) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getSignIn) {
            result = new SignInResult();
            result.parseJson(json);
        } else if (action == CommunityAction.signIn) {
            result = new SignInSubmitResult();
            result.parseJson(json);
        } else if (action == CommunityAction.deleteattention) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.createfamily) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.joinfamily) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.agreeapplyfamily) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.rejectapplyfamily) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.deletefamilymember) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getDeleteImage) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getmyfamily) {
            result = new FamilyInfoResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getShieldUser) {
            result = new ShieldUserResult();
            result.parseJson(json);
        } else if (action == CommunityAction.AddShield) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.searchUser) {
            result = new SearchUserResult();
            result.parseJson(json);
        } else if (action == CommunityAction.findAttention) {
            result = new FindAttentionResult();
            result.parseJson(json);
        } else if (action == CommunityAction.addImage) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.updateHeadImage) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.uploadTomypage) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.updateDynCover) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getActivityChampionUserList) {
            result = new ActivityChampionUserResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getActivityChampionUserLiveList) {
            result = new SearchUserResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getRoomList) {
            result = new RoomListResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getRoomInfo) {
            result = new RoomInfoResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getLiveRoom) {
            // Assigning LiveEnterRoomResult, ShareUgc and the other imported result classes to
            // result requires each one to extend BaseBusinessResult.
            result = new LiveEnterRoomResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getFriendByOther) {
            result = new OtherFriendResult();
            result.parseJson(json);
        } else if (action == CommunityAction.uploadProduction) {
            result = new ShareUgc();
            result.parseJson(json);
        } else if (action == CommunityAction.addMv) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.setImageUrl) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.deleteUgc) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.deleteForwardUgc) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getUgcPictureList) {
            result = new UgcPictureListResult();
            result.parseJson(json);
        } else if (action == CommunityAction.saveSongError) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.setUgcPictureList) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.updateCover) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.findfans) {
            result = new AttentionListResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getAccountChargeList) {
            result = new AccountChargeListResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getRechargeRequestInfo) {
            result = new RechargeRequestInfoResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getRechargeWechatRequestInfo) {
            result = new RechargeWechatRequestInfoResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getRechargeCaifutongRequestInfo) {
            result = new RechargeCaifutongRequestInfoResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getRechargeShenzhouRequestInfo) {
            result = new RechargeShenzhouRequestInfoResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getNewHomePage) {
            result = new NewHomePageResult();
            result.parseJson(json);
        } else if (action == CommunityAction.topList) {
            result = new TopListResult();
            result.parseJson(json);
        } else if (action == CommunityAction.searchGroup) {
            result = new SearchGroupResult();
            result.parseJson(json);
        } else if (action == CommunityAction.updatefamilyinfo) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.addfamilymanager){
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.deletefamilymanager) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.familySetLabel) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.ugcTop) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.cancleUgctop) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else if (action == CommunityAction.isLookFriend) {
            result = new IsLookFriendResult();
            result.parseJson(json);
        } else if (action == CommunityAction.alterFriendRemark) {
            result = new AlterFriendRemarkResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getFriendRemark) {
            result = new FriendRemarkResult();
            result.parseJson(json);
        } else if (action == CommunityAction.addUserShield) {
            result = new AddUserShieldResult();
            result.parseJson(json);
        } else if (action == CommunityAction.getVersion) {
            result = new VersionResult();
            result.parseJson(json);
        } else {
            if (action == CommunityAction.updateDynCover) {
                result = new BaseBusinessResult();
            } else {
                result = new BaseBusinessResult();
            }
            result.parseJson(json);
        }

        // Each reply produces one parsed result, which is handed to the base class through post.
        post(result);
    }

    @Override
    public void cancelAttention(int id, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // id is sent as otherid to deleteAttention. The reply is a plain BaseBusinessResult.
        action = CommunityAction.deleteattention;
        RequestParams p = new RequestParams();
        p.put("otherid", id);
        super.load("/tian/attention/deleteAttention.action", p, action.ordinal());
    }

    @Override
    public void leaveFamily(int id, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // This request posts id as otherid to the attention addBlack endpoint under the
        // getaddblack constant, and the reply is a plain BaseBusinessResult.
        action = CommunityAction.getaddblack;
        RequestParams p = new RequestParams();
        p.put("otherid", id);
        super.load("/tian/attention/addBlack.action", p, action.ordinal());
    }

    @Override
    public void disbandFamily(int id, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // This request posts id as otherid to the attention deleteBlack endpoint under the
        // getdeleteblack constant, and the reply is a plain BaseBusinessResult.
        action = CommunityAction.getdeleteblack;
        RequestParams p = new RequestParams();
        p.put("otherid", id);
        super.load("/tian/attention/deleteBlack.action", p, action.ordinal());
    }

    @Override
    public void getSignInInfo(int id, IBusinessListener<IGetSignInResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The reply parses as SignInResult. id is sent as userid.
        action = CommunityAction.getSignIn;
        RequestParams p = new RequestParams();
        p.put("userid", id);

        super.load("/tian/attention/getSignIn.action", p, action.ordinal());
    }

    @Override
    public void signIn(int id, IBusinessListener<ISignInResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // The reply parses as SignInSubmitResult, separate from the SignInResult used by
        // getSignInInfo. id is sent as userid.
        action = CommunityAction.signIn;
        RequestParams p = new RequestParams();
        p.put("userid", id);
        super.load("/tian/attention/signIn.action", p, action.ordinal());
    }

    @Override
    public void getAccountChargeList(int i, IBusinessListener<IGetAccountChargeListResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // Only flag 0 is sent to getPaymentList. The reply parses as AccountChargeListResult.
        action = CommunityAction.getAccountChargeList;
        RequestParams p = new RequestParams();
        p.put("flag",0);
        super.load("/tian/pay/getPaymentList.action",p,action.ordinal());
    }

    @Override
    public void checkShenzhouState(int id, IBusinessListener<IBaseBusinessResult> listener, Object requester) {
        super.initBusiness(requester, listener, false);
        // checkRechargeShenzhouState has no branch of its own, so the reply to this payId query
        // parses through the fallback as a plain BaseBusinessResult.
        action=CommunityAction.checkRechargeShenzhouState;
        RequestParams p=new RequestParams();
        p.put("payId",id);
        super.load("/tian/pay/shenzhoufuStates.action",p,action.ordinal());
    }
}
