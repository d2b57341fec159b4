/*
 * Declares the community calls: profile and status updates, sign-in, payment requests, rankings,
 * family management, gifts, follows, shields and UGC. Every method returns void and takes an
 * IBusinessListener directly followed by an Object param. Results are handed to the listener, and
 * the listener's type parameter fixes which result interface arrives. Several calls share a result
 * type, such as the three gift lists or the fans and attention lists, so one handler can serve
 * them. Many arguments are adjacent ints. For example, addUserShield takes userId then shieldType,
 * while deleteUserShield takes shieldType then userId, so callers must match positions exactly.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.impls.business.live.model.LiveEnterRoomResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseAddUserShield;
import com.ralnenix.karaoke.interfaces.business.base.IBaseAlterFriendRemark;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseFriendResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.family.IFamilyGetTopListResult;
import com.ralnenix.karaoke.interfaces.business.me.IGetBlackResult;
import com.ralnenix.karaoke.interfaces.business.me.IGetSearchUserResult;
import com.ralnenix.karaoke.interfaces.business.user.IGetSignInResult;
import com.ralnenix.karaoke.interfaces.business.user.ISignInResult;

import java.util.List;

/**
 * Calls whose listener is typed to IBaseBusinessResult, such as deleteUgc or sendGift, give their
 * callback only the base result fields. The others use a dedicated result interface whose getter
 * carries the data.
 */
public interface ICommunityBusiness extends IBaseBusiness {

    /**
     * 更新用户信息
     */
    void updateUserDetail(int userId, String nickname, String gender, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * 通过账号获取用户信息
     */
    void updateHeadImage(String userId, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * 获取用户签到信息
     */
    void getSignInInfo(int userId, IBusinessListener<IGetSignInResult> listener, Object param);

    /**
     * 签到
     */
    void signIn(int userId, IBusinessListener<ISignInResult> listener, Object param);

    /**
     * 获取充值记录列表
     */
    void getAccountChargeList(int userId, IBusinessListener<IGetAccountChargeListResult> listener, Object param);

    /**
     * 获取好友圈信息
     */
    void getFriendsCircle(int uid, int pageStart, int pageSize, int relationFlag, int relationId, int form, IBusinessListener<IGetFriendsCircleResult> listener, Object param);

    /**
     * Reports what is wrong with a song: its id, the reasons and the view it was reported from.
     */
    void saveSongError(int songId, String reason, String view, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * 更新用户状态
     */
    void updateUserStatus(int status, int extraParams, IBusinessListener<IBaseBusinessResult> listener, Object param, boolean useDefault);

    /**
     * Takes an int requestCode and a String message; the callback sees only the base result.
     */
    void setImageInfo(int requestCode, String message, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * userList is a raw List, so any element type compiles; this signature does not fix what the
     * elements must be.
     */
    void batchOperateUsers(int operation, List userList, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * Identified by the int userId alone; the callback receives the base result.
     */
    void deleteUgc(int userId, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * 获取微信支付请求信息
     */
    void getWeChatPayRequest(String chargeType, int chargeAmount, String openId, IBusinessListener<IGetWeChatPayRequestInfoResult> listener, Object param);

    /**
     * 获取财付通支付请求信息
     */
    void getCaifutongPayRequest(String goodsId, int payType, IBusinessListener<IGetCaifutongPayRequestInfoResult> listener, Object param);

    /**
     * Pages with pageNum and pageSize, and searchType is a plain int. The champions arrive through
     * getChampions.
     */
    void getActivityChampionList(int activityId, int pageNum, int pageSize, int searchType, IBusinessListener<IGetActivityChampionListResult> listener, Object param);

    /** 获取榜单头部数据 */
    void getRankHomeList(int rankType, IBusinessListener<IGetRankHomeListResult> listener, Object param);

    /**
     * Pages with page and limit rather than pageIndex and pageSize; sortOrder is a plain int.
     */
    void getNewMainPageBusiness(int familyId, int page, int limit, int sortOrder, IBusinessListener<INewMainPageBusinessResult> listener, Object param);

    /**
     * 获取家族排行列表
     */
    void getFamilyTopList(String familyId, int rankType, int limit, IBusinessListener<IFamilyGetTopListResult> listener, Object param);

    /**
     * Works arrive as IWorksListModel items; type is a plain int placed after the paging pair.
     */
    void getWorksList(int userId, int pageIndex, int pageSize, int type, IBusinessListener<IGetWorksListResult> listener, Object param);

    /**
     * Its listener is typed to LiveEnterRoomResult from the impls package rather than to a result
     * interface. It takes no arguments besides listener and param.
     */
    void enterLiveRoom(IBusinessListener<LiveEnterRoomResult> listener, Object param);

    /**
     * 获取活动房间列表
     */
    void getActivityRoomList(int activityId, int pageIndex, IBusinessListener<IGetActivityRoomListResult> listener, Object param);

    /**
     * Pages by a single index; shielded users arrive through getShieldedUsers.
     */
    void getShieldUserList(int index, IBusinessListener<IGetShieldUserResult> listener, Object param);

    /**
     * Takes one int value and reports back through the base result only.
     */
    void ugcAbuse(int value, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * The String argument is named comment; only the base result comes back.
     */
    void deleteImage(String comment, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * Takes an int workId and a String commentId and reports through the base result. It is a
     * separate method from addUserShield, whose listener expects IBaseAddUserShield.
     */
    void AddShield(int workId, String commentId, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * Identified by ugcId; the callback gets the base result.
     */
    void cancelUgc(int ugcId, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * Takes page, pageSize and a keyword, yet its listener receives only IBaseBusinessResult, so
     * no typed list comes back.
     */
    void applyGroup(int page, int pageSize, String keyword, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * groupId, searchType, pageSize and powerType are all ints, so argument order is checked only
     * by position.
     */
    void getGiftInfoList(int groupId, int searchType, int pageSize, int powerType, IBusinessListener<IGetGiftInfoListResult> listener, Object param);

    /**
     * Takes only the familyId, with no paging arguments.
     */
    void getFamilyAuditingMembersList(int familyId, IBusinessListener<IGetFamilyAuditingMembersListResult> listener, Object param);

    /**
     * Pages with pageStart and pageSize; type and timeRange are plain ints.
     */
    void getCommunityChampionList(int type, int pageStart, int pageSize, int timeRange, IBusinessListener<IGetCommunityChampionListResult> listener, Object param);

    /**
     * familyId comes last here, after startIndex and pageNum, while getFamilyMembersList takes it
     * first.
     */
    void getRecentlyGiftsList(int startIndex, int pageNum, int familyId, IBusinessListener<IGetGiftInfoListResult> listener, Object param);

    /**
     * The order is familyId, then startIndex and pageSize, then the int type.
     */
    void getFamilyMembersList(int familyId, int startIndex, int pageSize, int type, IBusinessListener<IGetFamilyMembersListResult> listener, Object param);

    /**
     * Shares IGetGiftInfoListResult with the other two gift lists; roomType is an int.
     */
    void getGiftContributionList(int startIndex, int pageSize, int roomType, IBusinessListener<IGetGiftInfoListResult> listener, Object param);

    /** 申请神州支付 */
    void getShenzhouCommonPayRequest(int chargeType, int chargeAmount, String cardNo, String cardPassword, int cardAmount, IBusinessListener<IGetShenzhouPayRequestInfoResult> listener, Object param);

    /**
     * 根据账号检查用户
     * @param account 账号
     */
    void updateCover(String account, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * 获取ugc排行榜
     */
    void getCommunityRankList(int rankingType, int timeRange, int page, int pageSize, IBusinessListener<IGetCommunityRankListResult> listener, Object param);

    /**
     * 获取附近用户列表
     * @param longitude 经度
     * @param latitude 纬度
     */
    void getCommunityUserNearbyList(int pageIndex, String keyword, int pageSize, double longitude, double latitude, int type, IBusinessListener<IGetCommunityUserNearbyListResult> listener, Object param);

    /**
     * Sends one String attrValue for the given userId; base result only.
     */
    void setUserAttribute(int userId, String attrValue, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * Its arguments are named ugcId and visibility; the callback gets the base result.
     */
    void deletefamilymember(int ugcId, int visibility, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * 添加用户屏蔽
     */
    void addUserShield(int userId, int shieldType, IBusinessListener<IBaseAddUserShield> listener, Object param);

    /**
     * 删除用户UGC内容
     * @param userId 用户ID
     * @param ugcId UGC内容ID
     */
    void deleteFamilyManager(int userId, int ugcId, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * Takes one int ugcCode; base result only.
     */
    void familyManageCancelAppointment(int ugcCode, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * Takes userId and shieldStatus as ints; base result only.
     */
    void familyAppointmentManage(int userId, int shieldStatus, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * Forwards a work to the user's own page with a text (forwardUgc).
     */
    void uploadProduction(int workId, int isComment, String content, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * Uses the same listener type as getFamilyDetail, so one callback can serve both.
     */
    void getFamilyInfo(int familyId, IBusinessListener<IGetFamilyInfoResult> listener, Object param);

    /**
     * 发布UGC内容
     */
    void publishUgc(int userId, String ugcText, String ugcImage, String ugcTitle, String category, int ugcType, String extra, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * 获取用户相册列表
     */
    void getAlbumList(int userId, int page, int pageSize, IBusinessListener<IGetAlbumListResult> listener, Object param);

    /**
     * Identified by contentId; base result only.
     */
    void deleteForwardUgc(int contentId, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * Declared public, which changes nothing, since interface methods are public already.
     */
    public void getFamilyDetail(int familyId, IBusinessListener<IGetFamilyInfoResult> listener, Object param);

    /**
     * 加入家族
     */
    void updateDynCover(String keyword, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * 添加用户屏蔽
     */
    void deleteUserShield(int shieldType, int userId, IBusinessListener<IBaseAddUserShield> listener, Object param);

    /**
     * 设置用户备注名
     * @param targetUserId 目标用户ID
     */
    void alterFriendRemark(int targetUserId, String remark, IBusinessListener<IBaseAlterFriendRemark> listener, Object param);

    /**
     * 获取关注/粉丝列表
     */
    void getFansList(int userId, int type, int pageNum, int pageSize, IBusinessListener<IGetAttentionOrFansListResult> listener, Object param);

    /**
     * payType and amount are both ints; the pay URL arrives through getPayUrl.
     */
    void getPayRequestInfo(int payType, int amount, IBusinessListener<IGetPayRequestInfoResult> listener, Object param);

    /**
     * Pictures come back as IAlbumListModel items, the same model the album list uses.
     */
    void getUgcPictureList(int ugcId, IBusinessListener<IGetUgcPictureListResult> listener, Object param);

    /**
     * 取消关注用户
     */
    void cancelAttention(int userId, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * Takes userId as a String, while getFansList and getAttentionList take an int. All three
     * deliver IGetAttentionOrFansListResult.
     */
    void findFans(String userId, int pageNum, int pageSize, IBusinessListener<IGetAttentionOrFansListResult> listener, Object param);

    /**
     * Delivers IGetSearchUserResult, the same type searchUser uses.
     */
    void getActivityChampionUserLiveList(int form, int pageIndex, int pageSize, int moduleId, IBusinessListener<IGetSearchUserResult> listener, Object param);

    /**
     * 根据关键词搜索用户
     * @param keyword 搜索关键词
     * @param pageNum 页码
     * @param pageSize 每页数量
     */
    void searchUser(String keyword, int pageNum, int pageSize, IBusinessListener<IGetSearchUserResult> listener, Object param);

    /**
     * type comes before userId here, and both are ints, so a swap still compiles.
     */
    void getUserList(int type, int userId, int pageIndex, int pageSize, IBusinessListener<IGetUserListResult> listener, Object param);

    /**
     * 获取黑名单
     */
    void getBlackList(int pageIndex, int pageSize, IBusinessListener<IGetBlackResult> listener, Object param);

    /**
     * Takes one int userId; same shape as agreeapplyfamily.
     */
    void rejectapplyfamily(int userId, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * The result also satisfies ISignInResult, through IGetUserHomePageResult.
     */
    void getUserHomePage(int userId, IBusinessListener<IGetUserHomePageResult> listener, Object param);

    /**
     * Takes one int userId and a base-result listener.
     */
    void agreeapplyfamily(int userId, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * Takes one int named videoId; base result only.
     */
    void leaveFamily(int videoId, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * Takes one int userId; base result only.
     */
    void disbandFamily(int userId, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * Takes an int tabId and returns only the base result, not IGetShenzhouPayRequestInfoResult.
     */
    void checkShenzhouState(int tabId, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * giftId, targetUserId and count are ints, while value and extra are Strings. The callback
     * receives only the base result.
     */
    void sendGift(int giftId, int targetUserId, String value, int count, String extra, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * Takes a prebuilt RequestParams instead of separate arguments, so that object alone describes
     * the request.
     */
    void handleRequest(RequestParams requestParams, IBusinessListener<IBaseBusinessResult> listener, Object param);

    /**
     * userId is a String here; users arrive through getFindUsers.
     */
    void getFindAttentionList(String userId, int pageNum, int pageSize, IBusinessListener<IGetFindAttentionResult> listener, Object param);

    /**
     * Uses the same argument order as getFansList: userId, type, pageNum, pageSize.
     */
    void getAttentionList(int userId, int type, int pageNum, int pageSize, IBusinessListener<IGetAttentionOrFansListResult> listener, Object param);

    /**
     * Reads one int status from IGetAttentionStatusResult.
     */
    void getAttentionStatus(int userId, IBusinessListener<IGetAttentionStatusResult> listener, Object param);

    /**
     * Delivers IBaseFriendResult from the base package.
     */
    void getFriendInfo(int userId, IBusinessListener<IBaseFriendResult> listener, Object param);
}
