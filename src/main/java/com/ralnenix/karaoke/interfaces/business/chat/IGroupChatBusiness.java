/*
 * Declares group chat requests. Each one reports its outcome through an IBusinessListener typed to
 * the result it expects, and each also takes an attach object. Every method except getMyGroupList
 * takes an isRelease flag as its last parameter. Room, member, gift and remark calls address a
 * group by familyId, while join, quit, dismiss, contacts and report calls use groupId. Requests
 * can be stopped through the inherited cancel.
 */
package com.ralnenix.karaoke.interfaces.business.chat;

import com.ralnenix.karaoke.impls.business.chat.DiscussInviteResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

public interface IGroupChatBusiness extends IBaseBusiness {
    /**
     * Enters the room for familyId and delivers an IEntryRoomResult, the same type that
     * reenterRoom delivers.
     */
    void enterRoom(int familyId, IBusinessListener<IEntryRoomResult> listener, Object attachObject, boolean isRelease);
    
    /**
     * Looks up a group by the string id grouId under familyId and shares IGroupInfoResult with
     * getGroupInfo and getGroupInfoById.
     */
    void getGroupInfoByName(int familyId, String grouId, IBusinessListener<IGroupInfoResult> listener, Object attachObject, boolean isRelease);
    
    /**
     * Targets member toUserId in familyId, and the listener gets only the base result, so only
     * common fields such as getResult are available.
     */
    void setGroupAdmin(int familyId, int toUserId, IBusinessListener<IBaseBusinessResult> listener, Object attachObject, boolean isRelease);
    
    /**
     * The no-disturb setting is passed as an int, and the listener is typed to the base result
     * rather than IGroupNoDisturbResult.
     */
    void setNoDisturb(int familyId, int isNoDisturb, IBusinessListener<IBaseBusinessResult> listener, Object attachObject, boolean isRelease);
    
    /**
     * Unlike getGroupInfoById, this takes the user pid together with familyId.
     */
    void getGroupInfo(int pid, int familyId, IBusinessListener<IGroupInfoResult> listener, Object attachObject, boolean isRelease);//0':未请求，1:申请中，2:已同意 3:管理员
    
    void getGroupHomePage(int familyId, IBusinessListener<IGetDisGroupHomePageResult> listener, Object attachObject, boolean isRelease);
    
    void getGroupInfoById(int groupId, IBusinessListener<IGroupInfoResult> listener, Object attachObject, boolean isRelease);
    
    /**
     * Takes pid and familyId, while getUserInfo takes pid and toUserId; both deliver
     * IGetUserInfoResult.
     */
    void getUserInfoByTarget(int pid, int familyId, IBusinessListener<IGetUserInfoResult> listener, Object attachObject, boolean isRelease);
    
    /**
     * The listener is typed to the concrete DiscussInviteResult class rather than to an interface.
     */
    void enterGroupRoom(int pid, int familyId, IBusinessListener<DiscussInviteResult> listener, Object attachObject, boolean isRelease);
    
    void reenterRoom(int familyId, IBusinessListener<IEntryRoomResult> listener, Object attachObject, boolean isRelease);
    
    /**
     * Delivers the same IGroupMemberListResult as the keyword and paged member requests below.
     */
    void getGroupMemberList(int familyId, IBusinessListener<IGroupMemberListResult> listener, Object attachObject, boolean isRelease);
    
    void getUserInfo(int pid, int toUserId, IBusinessListener<IGetUserInfoResult> listener, Object attachObject, boolean isRelease);
    
    /**
     * The only request here without isRelease. Paging uses page and pageSize, and the result
     * carries both a group list and a family list.
     */
    void getMyGroupList(int pid, int page, int pageSize, IBusinessListener<IMyGroupListResult> listener, Object attachObject);
   

    /**
     * 加入小组
     * @param pid 用户id
     * @param groupId 讨论组id
     * @param listener
     * @param isRelease 是否已被释放
     * @param attachObject
     */
    void joinGroup(int pid, int groupId, IBusinessListener<IBaseBusinessResult> listener, Object attachObject, boolean isRelease);
    
    /**
     * 搜索小组
     * @param page 分页显示页数
     * @param type 是否搜索所有 0:不搜索所有 1:搜索所有
     * @param searchName 搜索关键字
     * @param isRelease 是否已被释放
     */
    void searchGroups(int page,int type, String searchName, IBusinessListener<ISearchGroupResult> listener, Object attachObject, boolean isRelease);
    
    /**
     * Addresses the group by groupId alone, with no user id.
     */
    void quitGroup(int groupId, IBusinessListener<IBaseBusinessResult> listener, Object attachObject, boolean isRelease);
    
    /**
     * Has the same parameters and IGroupSendGiftResult type as sendGroupGift, so callers choose
     * between the two by method, not by argument.
     */
    void sendGift(int familyId, int toUserId, int giftType, int giftCount, int luckyValue, int seq, IBusinessListener<IGroupSendGiftResult> listener, Object attachObject, boolean isRelease);
    
    void sendGroupGift(int familyId, int toUserId, int giftType, int giftCount, int luckyValue, int seq, IBusinessListener<IGroupSendGiftResult> listener, Object attachObject, boolean isRelease);
    
    /**
     * Takes no user or family id, only a name and a description; the new group comes back through
     * ICreateGroupResult.getDiscussGroup.
     */
    void createGroup(String name, String description, IBusinessListener<ICreateGroupResult> listener, Object attachObject, boolean isRelease);
    
    /**
     * Sends version together with groupId, and the result lists ICommunityUserModel entries.
     */
    void getGroupContacts(int groupId, int version, IBusinessListener<IGroupContantsListResult> listener, Object attachObject, boolean isRelease);
    
    /**
     * Paged member listing filtered by keyword; getGroupMembers is the same request without the
     * keyword.
     */
    void getGroupMembersByKeyword(int familyId, int userId, int page, String keyword, IBusinessListener<IGroupMemberListResult> listener, Object attachObject, boolean isRelease);
    
    void getGroupMembers(int familyId, int userId, int page,  IBusinessListener<IGroupMemberListResult> listener, Object attachObject, boolean isRelease);
    
    /**
     * Addresses the member by the string groupSubName under familyId.
     */
    void getMemberInfo(int familyId, String groupSubName, IBusinessListener<IGroupMemberResult> listener, Object attachObject, boolean isRelease);
    
    /**
     * Addresses the group by groupId alone, and the listener gets only the base result.
     */
    void dismissGroup(int groupId, IBusinessListener<IBaseBusinessResult> listener, Object attachObject, boolean isRelease);
    
    /**
     * toUserId is a String here, while setGroupAdmin takes it as an int.
     */
    void setGroupRemark(int familyId, String toUserId, String remark, IBusinessListener<IBaseBusinessResult> listener, Object attachObject, boolean isRelease);
    
    /**
     * Reports a discussion group; the report text is passed as content.
     */
    void reportDisGroup(String content, int groupId, IBusinessListener<IBaseBusinessResult> listener, Object attachObject, boolean isRelease);
    
    /**
     * The result names the removed member through getKickedUserName.
     */
    void kickOutMember(int familyId, String toUserId, IBusinessListener<IKickOutResult> listener, Object attachObject, boolean isRelease);
    
}
