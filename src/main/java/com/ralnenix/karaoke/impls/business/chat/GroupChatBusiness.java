/*
 * Builds and sends discussion-group and group-room requests, then turns each response into a typed
 * result object. Every public request method first calls initRequest, which hands the tag,
 * listener and cache flag to BaseBusiness and records a RequestType. It then fills RequestParams
 * and calls load, or calls post with a form body when user ids are sent, passing that type's
 * ordinal. When a response arrives, onLoadComplete maps the reported type back to a RequestType,
 * picks the matching result class, has it parse the JSON and posts it. The requestType field is
 * the state shared between the request methods and that dispatch.
 */
package com.ralnenix.karaoke.impls.business.chat;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.business.gift.SendGiftResult;
import com.ralnenix.karaoke.impls.business.redpackets.RedPacketSendResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.ICreateGroupResult;
import com.ralnenix.karaoke.interfaces.business.chat.IEntryRoomResult;
import com.ralnenix.karaoke.interfaces.business.chat.IGetDisGroupHomePageResult;
import com.ralnenix.karaoke.interfaces.business.chat.IGetUserInfoResult;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupChatBusiness;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupContantsListResult;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupInfoResult;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupMemberListResult;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupMemberResult;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupSendGiftResult;
import com.ralnenix.karaoke.interfaces.business.chat.IKickOutResult;
import com.ralnenix.karaoke.interfaces.business.chat.IMyGroupListResult;
import com.ralnenix.karaoke.interfaces.business.chat.ISearchGroupResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSource;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

public class GroupChatBusiness extends BaseBusiness implements IGroupChatBusiness {
    /**
     * Set by each initRequest call. onLoadComplete replaces it when the response reports a
     * non-negative business type; otherwise it dispatches on the value from the most recent
     * initRequest.
     */
    RequestType requestType;

    public GroupChatBusiness(Context context) {
        super(context);
    }

    /**
     * Overload for a call that takes no cache flag; it passes false to the base. Only
     * getMyGroupList uses it.
     */
    private void initRequest(Object requestTag, IBusinessListener<?> businessListener, RequestType requestType) {
        super.initBusiness(requestTag, businessListener, false);
        this.requestType = requestType;
    }

    /**
     * Runs before the parameters are built and before load or post is called, so the base class
     * holds this request's listener and tag and requestType matches this request.
     */
    private void initRequest(Object requestTag, IBusinessListener<?> businessListener, RequestType requestType, boolean isDataSourceUserCache) {
        super.initBusiness(requestTag, businessListener, isDataSourceUserCache);
        this.requestType = requestType;
    }

    @Override
    public void onDataComplete(String data, IDataSource.RequestSource requestSource) {
        super.onDataComplete(data, requestSource);
    }

    @Override
    public void createGroup(String groupName, String userIds, IBusinessListener<ICreateGroupResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // The user ids travel in a form-encoded body and the group name goes in RequestParams.
        // That is why post, which takes the body, is used instead of load.
        initRequest(requestTag, businessListener, RequestType.createDiscuss, isDataSourceUserCache);
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("userIds", userIds);
        RequestBody requestBody = params.build();

        RequestParams requestParams = new RequestParams();
        requestParams.put("name", groupName);
        post("/tian/disGroup/create.action", requestParams, requestBody, RequestType.createDiscuss.ordinal());
    }

    @Override
    public void sendGift(int disGroupId, int giftId, int sendType, int userId, int num, int boxId,
                         IBusinessListener<IGroupSendGiftResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // Sends to the disGroup gift endpoint, with sendType under the key from. onLoadComplete
        // parses the reply as a SendGiftResult.
        initRequest(requestTag, businessListener, RequestType.sendGift, isDataSourceUserCache);

        RequestParams params = new RequestParams();
        params.put("id", disGroupId);
        params.put("giftId", giftId);
        params.put("from", sendType);
        params.put("userId", userId);
        params.put("num", num);
        params.put("boxId", boxId);
        load("/tian/disGroup/sendGift.action", params, RequestType.sendGift.ordinal());
    }

    @Override
    public void getMyGroupList(int start, int length, int appId, IBusinessListener<IMyGroupListResult> businessListener, Object requestTag) {
        // Uses the overload without a cache flag, so the base receives false. appId is sent under
        // the key id.
        initRequest(requestTag, businessListener, RequestType.getMineGroupList);

        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("length", length);
        requestParams.put("id", appId);
        load("/tian/disGroup/getMineGroupList.action", requestParams, RequestType.getMineGroupList.ordinal());
    }

    @Override
    public void getGroupMembers(int disGroupId, int start, int length, IBusinessListener<IGroupMemberListResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // Shares RequestType.getUserList and its endpoint with getGroupMemberList, so both replies
        // parse as GroupMemberListResult. Here start and length come from the caller.
        initRequest(requestTag, businessListener, RequestType.getUserList, isDataSourceUserCache);

        RequestParams requestParams = new RequestParams();
        requestParams.put("id", disGroupId);
        requestParams.put("start", start);
        requestParams.put("length", length);
        load("/tian/disGroup/getDisUserList.action", requestParams, RequestType.getUserList.ordinal());
    }

    @Override
    public void getGroupMembersByKeyword(int disGroupId, int start, int length, String keyword, IBusinessListener<IGroupMemberListResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // The keyword goes under the key keyWord. The reply is parsed as a GroupMemberListResult,
        // the same class used for the unfiltered member list.
        initRequest(requestTag, businessListener, RequestType.searchDisGroupMember, isDataSourceUserCache);

        RequestParams requestParams = new RequestParams();
        requestParams.put("id", disGroupId);
        requestParams.put("start", start);
        requestParams.put("length", length);
        requestParams.put("keyWord", keyword);
        load("/tian/disGroup/searchDisGroupMember.action", requestParams, RequestType.searchDisGroupMember.ordinal());
    }

    @Override
    public void joinGroup(int ungroup, int ungroup2, IBusinessListener<IBaseBusinessResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // Sends both ints to the auditSwitch endpoint, the first as id and the second as type. The
        // reply is parsed as a plain BaseBusinessResult.
        initRequest(requestTag, businessListener, RequestType.auditSwitch, isDataSourceUserCache);

        RequestParams requestParams = new RequestParams();
        requestParams.put("id", ungroup);
        requestParams.put("type", ungroup2);
        load("/tian/disGroup/auditSwitch.action", requestParams, RequestType.auditSwitch.ordinal());
    }

    @Override
    public void searchGroups(int start, int length, String keyword, IBusinessListener<ISearchGroupResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // The reply is parsed as a SearchGroupResult. The paging values and keyword are sent as
        // given.
        initRequest(requestTag, businessListener, RequestType.searchGroup, isDataSourceUserCache);

        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("length", length);
        requestParams.put("keyWord", keyword);
        load("/tian/disGroup/searchDisGroup.action", requestParams, RequestType.searchGroup.ordinal());
    }

    @Override
    public void quitGroup(int disGroupId, IBusinessListener<IBaseBusinessResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // The reply carries only the base fields and is parsed as a BaseBusinessResult.
        initRequest(requestTag, businessListener, RequestType.quit, isDataSourceUserCache);

        RequestParams requestParams = new RequestParams();
        requestParams.put("id", disGroupId);
        load("/tian/disGroup/quit.action", requestParams, RequestType.quit.ordinal());
    }

    @Override
    public void kickOutMember(int disGroupId, String userIds, IBusinessListener<IKickOutResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // Works like createGroup: the user ids go in the form body sent with post and the group id
        // goes in RequestParams. The reply is parsed as a KickOutResult.
        initRequest(requestTag, businessListener, RequestType.kickOut, isDataSourceUserCache);
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("userIds", userIds);
        RequestBody requestBody = params.build();

        RequestParams requestParams = new RequestParams();
        requestParams.put("id", disGroupId);
        post("/tian/disGroup/kickOut.action", requestParams, requestBody, RequestType.kickOut.ordinal());
    }

    @Override
    public void setGroupRemark(int disGroupId, String userIds, String remark, IBusinessListener<IBaseBusinessResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // Posts to the inviteUserJoin endpoint with the user ids in the form body, the group id as
        // id and remark as inviteReason. The reply is a plain BaseBusinessResult.
        initRequest(requestTag, businessListener, RequestType.inviteUserJoin, isDataSourceUserCache);
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("userIds", userIds);
        RequestBody requestBody = params.build();

        RequestParams requestParams = new RequestParams();
        requestParams.put("id", disGroupId);
        requestParams.put("inviteReason", remark);
        post("/tian/disGroup/inviteUserJoin.action", requestParams, requestBody, RequestType.inviteUserJoin.ordinal());
    }

    @Override
    public void reportDisGroup(String content, int groupId, IBusinessListener<IBaseBusinessResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // Goes to the help feedback endpoint instead of a disGroup one. groupId is sent under the
        // key type and content under content.
        initRequest(requestTag, businessListener, RequestType.reportDisGroup, isDataSourceUserCache);
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", groupId);
        requestParams.put("content", content);
        load("/tian/help/useingFeedback.action", requestParams, RequestType.reportDisGroup.ordinal());
    }

    @Override
    public void getGroupInfoById(int id, IBusinessListener<IGroupInfoResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // The reply is parsed as a GroupInfoResult, which fills one DiscussGroupModel from data.
        initRequest(requestTag, businessListener, RequestType.getGroupInfo, isDataSourceUserCache);

        RequestParams params = new RequestParams();
        params.put("id", id);
        load("/tian/disGroup/getGroupInfo.action", params, RequestType.getGroupInfo.ordinal());
    }

    @Override
    public void setNoDisturb(int disGroupId, int auditId, IBusinessListener<IBaseBusinessResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // Loads the auditUserJoin endpoint using the keys disGroupId and auditId rather than id.
        // The reply is a plain BaseBusinessResult.
        initRequest(requestTag, businessListener, RequestType.auditUserJoin, isDataSourceUserCache);

        RequestParams params = new RequestParams();
        params.put("disGroupId", disGroupId);
        params.put("auditId", auditId);
        load("/tian/disGroup/auditUserJoin.action", params, RequestType.auditUserJoin.ordinal());
    }

    @Override
    public void dismissGroup(int disGroupId, IBusinessListener<IBaseBusinessResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // Sends only the group id to the dissolve endpoint. The reply is parsed as a
        // BaseBusinessResult.
        initRequest(requestTag, businessListener, RequestType.disSolve, isDataSourceUserCache);

        RequestParams params = new RequestParams();
        params.put("id", disGroupId);
        load("/tian/disGroup/dissolve.action", params, RequestType.disSolve.ordinal());
    }

    @Override
    public void getMemberInfo(int disGroupId, String nickName, IBusinessListener<IGroupMemberResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // Loads the modifyUserNickName endpoint with the group id and nickname. onLoadComplete
        // parses the reply as a single GroupMemberResult.
        initRequest(requestTag, businessListener, RequestType.modifyUserNickName, isDataSourceUserCache);

        RequestParams params = new RequestParams();
        params.put("id", disGroupId);
        params.put("nickname", nickName);
        load("/tian/disGroup/modifyUserNickName.action", params, RequestType.modifyUserNickName.ordinal());
    }


    @Override
    public void getGroupInfo(int disGroupId, int userId, IBusinessListener<IGroupInfoResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // Loads the transferAuth endpoint with the group id and userId. The reply is parsed as a
        // GroupInfoResult, the same class used for getGroupInfoById and modifyDisGroupName.
        initRequest(requestTag, businessListener, RequestType.transferAuth, isDataSourceUserCache);

        RequestParams params = new RequestParams();
        params.put("id", disGroupId);
        params.put("userId", userId);
        load("/tian/disGroup/transferAuth.action", params, RequestType.transferAuth.ordinal());
    }

    @Override
    public void getGroupMemberList(int disGroupId, IBusinessListener<IGroupMemberListResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // Same endpoint and type as getGroupMembers, but it sends a fixed start of 0 and length of
        // -1 in place of values from the caller.
        initRequest(requestTag, businessListener, RequestType.getUserList, isDataSourceUserCache);

        RequestParams params = new RequestParams();
        params.put("id", disGroupId);
        params.put("start", 0);
        params.put("length", -1);
        load("/tian/disGroup/getDisUserList.action", params, RequestType.getUserList.ordinal());
    }

    @Override
    public void getGroupInfoByName(int disGroupId, String nickName, IBusinessListener<IGroupInfoResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // Loads the modifyDisGroupName endpoint, with nickName under the key nickname. The reply
        // is parsed as a GroupInfoResult.
        initRequest(requestTag, businessListener, RequestType.modifyDisGroupName, isDataSourceUserCache);

        RequestParams params = new RequestParams();
        params.put("id", disGroupId);
        params.put("nickname", nickName);
        load("/tian/disGroup/modifyDisGroupName.action", params, RequestType.modifyDisGroupName.ordinal());
    }

    @Override
    public void getGroupContacts(int start, int length, IBusinessListener<IGroupContantsListResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // Uses type getMutualConcernList, whose reply onLoadComplete parses as a
        // ContactsListResult from data.list.
        initRequest(requestTag, businessListener, RequestType.getMutualConcernList, isDataSourceUserCache);

        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("length", length);
        load("/tian/disGroup/getMutualConcernList.action", params, RequestType.getMutualConcernList.ordinal());
    }

    @Override
    public void enterGroupRoom(int disGroupId, int auditId, IBusinessListener<DiscussInviteResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // Loads the getApplyUserList endpoint with disGroupId and auditId. The listener is typed
        // to the concrete DiscussInviteResult, which is the class onLoadComplete creates for this
        // type.
        initRequest(requestTag, businessListener, RequestType.getApplyUserList, isDataSourceUserCache);
        RequestParams requestParams = new RequestParams();
        requestParams.put("disGroupId", disGroupId);
        requestParams.put("auditId", auditId);

        load("/tian/disGroup/getApplyUserList.action", requestParams, RequestType.getApplyUserList.ordinal());
    }


    @Override
    public void enterRoom(int unGroupId, IBusinessListener<IEntryRoomResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // Uses the /tian/group path with type entryJzGroupRoom, while reenterRoom uses the
        // /tian/disGroup path. Both replies are parsed as EnterRoomResult.
        initRequest(requestTag, businessListener, RequestType.entryJzGroupRoom, isDataSourceUserCache);

        RequestParams params = new RequestParams();
        params.put("id", unGroupId);
        load("/tian/group/entryGroupRoom.action", params, RequestType.entryJzGroupRoom.ordinal());
    }

    @Override
    public void setGroupAdmin(int disGroupId, int adminType, IBusinessListener<IBaseBusinessResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // Loads the operateMsgSwitch endpoint with adminType sent under the key type. The reply is
        // a plain BaseBusinessResult.
        initRequest(requestTag, businessListener, RequestType.operateMsgSwitch, isDataSourceUserCache);
        RequestParams params = new RequestParams();
        params.put("id", disGroupId);
        params.put("type", adminType);
        load("/tian/disGroup/operateMsgSwitch.action", params, RequestType.operateMsgSwitch.ordinal());
    }

    @Override
    public void reenterRoom(int disGroupId, IBusinessListener<IEntryRoomResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // Sends the group id to the disGroup entryGroupRoom endpoint. The reply is parsed as an
        // EnterRoomResult.
        initRequest(requestTag, businessListener, RequestType.entryGroupRoom, isDataSourceUserCache);
        RequestParams params = new RequestParams();
        params.put("id", disGroupId);
        load("/tian/disGroup/entryGroupRoom.action", params, RequestType.entryGroupRoom.ordinal());
    }

    @Override
    public void getUserInfo(int disGroupId, int userId, IBusinessListener<IGetUserInfoResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // Uses the disGroup path with type getUserInfo, while getUserInfoByTarget uses the group
        // path with type getJzUserInfo. Both replies are parsed as UserInfoResult.
        initRequest(requestTag, businessListener, RequestType.getUserInfo, isDataSourceUserCache);
        RequestParams params = new RequestParams();
        params.put("id", disGroupId);
        params.put("userId", userId);
        load("/tian/disGroup/getUserInfo.action", params, RequestType.getUserInfo.ordinal());
    }

    @Override
    public void getGroupHomePage(int disGroupId, IBusinessListener<IGetDisGroupHomePageResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // The reply is parsed as a GroupHomePageResult.
        initRequest(requestTag, businessListener, RequestType.getDisGroupHomePage, isDataSourceUserCache);
        RequestParams params = new RequestParams();
        params.put("id", disGroupId);
        load("/tian/disGroup/getDisGroupHomePage.action", params, RequestType.getDisGroupHomePage.ordinal());
    }

    @Override
    public void getUserInfoByTarget(int unGroupId, int userId, IBusinessListener<IGetUserInfoResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // Sends the unGroupId as id and the userId under the key userId to the /tian/group user
        // info endpoint.
        initRequest(requestTag, businessListener, RequestType.getJzUserInfo, isDataSourceUserCache);
        RequestParams params = new RequestParams();
        params.put("id", unGroupId);
        params.put("userId", userId);
        load("/tian/group/getUserInfo.action", params, RequestType.getJzUserInfo.ordinal());
    }

    @Override
    public void sendGroupGift(int unGroupId, int giftId, int sendType, int userId, int num, int roomId, IBusinessListener<IGroupSendGiftResult> businessListener, Object requestTag, boolean isDataSourceUserCache) {
        // Group-path counterpart of sendGift. The user id goes under the lowercase key userid and
        // roomId under boxId. The reply is parsed as a SendGiftResult.
        initRequest(requestTag, businessListener, RequestType.sendJzGift, isDataSourceUserCache);

        RequestParams params = new RequestParams();
        params.put("id", unGroupId);
        params.put("giftId", giftId);
        params.put("from", sendType);
        params.put("userid", userId);
        params.put("num", num);
        params.put("boxId", roomId);
        load("/tian/group/sendGift.action", params, RequestType.sendJzGift.ordinal());
    }

    @Override
    protected void onLoadComplete(IJson result) {
        // Example: a reported type of 4 maps through toRequestType to kickOut, so a KickOutResult
        // is built. A negative reported type leaves requestType as the latest initRequest set it.
        if (result.getRequestBusinessType() >= 0) {
            // If no constant has that ordinal, requestType becomes null. No branch below matches,
            // so the else branch builds a BaseBusinessResult.
            requestType = toRequestType(result.getRequestBusinessType());
        }
        IBaseBusinessResult businessResult = null;

        // Each type maps to its result class, and types whose reply only reports success share
        // BaseBusinessResult. A newly added RequestType needs a branch here, or its reply falls
        // through to the generic else.
        if (requestType == RequestType.createDiscuss) {
            businessResult = new CreateGroupResult();
        } else if (requestType == RequestType.inviteUserJoin) {
            businessResult = new BaseBusinessResult();
        } else if (requestType == RequestType.auditSwitch) {
            businessResult = new BaseBusinessResult();
        } else if (requestType == RequestType.auditUserJoin) {
            businessResult = new BaseBusinessResult();
        } else if (requestType == RequestType.kickOut) {
            businessResult = new KickOutResult();
        } else if (requestType == RequestType.quit) {
            businessResult = new BaseBusinessResult();
        } else if (requestType == RequestType.disSolve) {
            businessResult = new BaseBusinessResult();
        } else if (requestType == RequestType.transferAuth) {
            businessResult = new GroupInfoResult();
        } else if (requestType == RequestType.modifyUserNickName) {
            businessResult = new GroupMemberResult();
        } else if (requestType == RequestType.modifyDisGroupName) {
            businessResult = new GroupInfoResult();
        } else if (requestType == RequestType.reportDisGroup) {
            businessResult = new BaseBusinessResult();
        } else if (requestType == RequestType.getUserList) {
            businessResult = new GroupMemberListResult();
        } else if (requestType == RequestType.getMutualConcernList) {
            businessResult = new ContactsListResult();
        } else if (requestType == RequestType.getApplyUserList) {
            businessResult = new DiscussInviteResult();
        } else if (requestType == RequestType.getMineGroupList) {
            businessResult = new MyGroupListResult();
        } else if (requestType == RequestType.getGroupInfo) {
            businessResult = new GroupInfoResult();
        } else if (requestType == RequestType.entryGroupRoom) {
            businessResult = new EnterRoomResult();
        } else if (requestType == RequestType.sendGift) {
            businessResult = new SendGiftResult();
        } else if (requestType == RequestType.getDisGroupHomePage) {
            businessResult = new GroupHomePageResult();
        } else if (requestType == RequestType.operateMsgSwitch) {
            businessResult = new BaseBusinessResult();
        } else if (requestType == RequestType.getUserInfo) {
            businessResult = new UserInfoResult();
        } else if (requestType == RequestType.getJzUserInfo) {
            businessResult = new UserInfoResult();
        } else if (requestType == RequestType.entryJzGroupRoom) {
            businessResult = new EnterRoomResult();
        } else if (requestType == RequestType.sendJzGift) {
            businessResult = new SendGiftResult();
        } else if (requestType == RequestType.shareUgc) {
            // shareUgc has no result object here
        } else if (requestType == RequestType.sendGroupRedPacket) {
            businessResult = new RedPacketSendResult();
        } else if (requestType == RequestType.searchGroup) {
            businessResult = new SearchGroupResult();
        } else if (requestType == RequestType.searchDisGroupMember) {
            businessResult = new GroupMemberListResult();
        } else if (requestType == RequestType.getGroupSwitch) {
            businessResult = new GroupNoDisturbResult();
        } else if (requestType == RequestType.getJzGroupSwitch) {
            businessResult = new GroupNoDisturbResult();
        } else {
            businessResult = new BaseBusinessResult();
        }

        // Parsing happens before posting, so the object handed to the base post overload is
        // already filled.
        businessResult.parseJson(result);
        post(businessResult);
    }

    /**
     * Linear scan of values() that matches by ordinal. For example, 0 gives createDiscuss and 25
     * gives sendJzGift; any value outside 0 to 29 returns null.
     */
    private RequestType toRequestType(int value) {
        for (RequestType requestType : RequestType.values()) {
            if (requestType.ordinal() == value) {
                return requestType;
            }
        }
        return null;
    }

    /**
     * Constants are sent by ordinal through load and post and mapped back by ordinal, so inserting
     * or reordering them changes those numbers. New constants belong at the end so existing values
     * stay the same.
     */
    private enum RequestType {
        createDiscuss, inviteUserJoin, auditSwitch, auditUserJoin, kickOut, quit, disSolve ,transferAuth, modifyUserNickName,
        modifyDisGroupName, reportDisGroup, getUserList, getMutualConcernList, getApplyUserList, getMineGroupList,
        getGroupInfo, entryGroupRoom, sendGift , operateMsgSwitch, getDisGroupHomePage, searchDisGroupMember, searchGroup,
       getUserInfo,   getJzUserInfo,  entryJzGroupRoom,  sendJzGift,  shareUgc,  sendGroupRedPacket, getGroupSwitch, getJzGroupSwitch
    }
}
