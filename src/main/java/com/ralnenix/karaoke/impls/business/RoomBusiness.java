/*
 * Issues room and activity requests: user data, mutual-follow search and list, feedback reports,
 * deleting collections and activities, editing content, saving and counting key friends, and
 * end-of-live info. Each public method tags the request with a RoomAction through initRequest,
 * fills RequestParams and calls load on a fixed action path. When the response arrives,
 * onLoadComplete uses the stored tag to choose which result class parses the JSON, then passes
 * that result to post. Because there is one operation field, the tag of the most recent request
 * decides how a response is parsed.
 */
package com.ralnenix.karaoke.impls.business;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.activity.ActivityBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.business.live.model.GetAppointFriendsResult;
import com.ralnenix.karaoke.impls.business.live.model.GetEndLiveResult;
import com.ralnenix.karaoke.impls.business.live.model.GetUserDataResult;
import com.ralnenix.karaoke.impls.business.live.model.SaveSelectedFriendsResult;
import com.ralnenix.karaoke.impls.business.live.model.SearchAttentionFriendsResult;
import com.ralnenix.karaoke.impls.business.live.model.SelectFriendsResult;
import com.ralnenix.karaoke.impls.business.live.model.SubmitErrorResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.IActivityDeleteBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.live.IGetAppointFriendsResult;
import com.ralnenix.karaoke.interfaces.business.live.IGetEndLiveResult;
import com.ralnenix.karaoke.interfaces.business.live.IGetUserDataResult;
import com.ralnenix.karaoke.interfaces.business.live.ISearchAttentionFriendsResult;
import com.ralnenix.karaoke.interfaces.business.live.ISelectFriendsResult;
import com.ralnenix.karaoke.interfaces.business.live.ISubmitErrorResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

import java.util.ArrayList;

public class RoomBusiness extends ActivityBusiness implements IActivityDeleteBusiness {

    public RoomBusiness(Context context) {
        super(context);
    }

    /**
     * Null until the first request, and onLoadComplete posts nothing while it is null.
     */
    RoomAction operation;

    /**
     * Every public method calls this first, so the listener, extra data and tag are set before
     * load runs.
     */
    private void initRequest(Object extra, IBusinessListener<?> result, RoomAction action) {
        super.initBusiness(extra, result);
        operation = action;
    }

    /**
     * houseId is sent as "userId" and customId as "id".
     */
    @Override
    public void getUserData(int houseId, int customId, IBusinessListener<IGetUserDataResult> listener, Object data) {
        this.initRequest(data, listener, RoomAction.userdata);
        RequestParams par = new RequestParams();
        par.put("userId", houseId);
        par.put("id", customId);
        this.load("/tian/room/userData.action", par);
    }

    //搜索互相关注的好友
    @Override
    public void searchAttentionFriends(int uid, int customId, String name, int type, int typeid, IBusinessListener<ISearchAttentionFriendsResult> listener, Object data) {
        // Parameters map by position, not by name: name is sent as the search "key", type as
        // "start", typeid as "length" and uid as "id".
        this.initRequest(data, listener, RoomAction.searchAttentionFriends);
        RequestParams par = new RequestParams();
        par.put("key", name);
        par.put("start", type);
        par.put("length", typeid);
        par.put("id", uid);
        this.load("/tian/room/searchMutualAttention.action", par);
    }

    /**
     * Builds the "content" value from room, an optional uid and the list entries. list must be
     * non-null and each entry must have at least two characters, because substring(2) drops the
     * first two characters and throws on shorter strings.
     */
    @Override
    public void submitErrorInfos(int type, int room, int uid, ArrayList<String> list, IBusinessListener<IBaseBusinessResult> listener, Object data) {
        this.initRequest(data, listener, RoomAction.submitErrorInfos);

        // Joins the trimmed entries with commas and no trailing comma, so ["ab12", "ab34"] becomes
        // "12,34".
        String userid = "";
        for (int i = 0; i < list.size(); i++) {
            userid += (i != list.size() - 1 ? list.get(i).substring(2) + "," : list.get(i).substring(2));
        }
        RequestParams params = new RequestParams();

        // For type 2 the content is room followed directly by the joined ids, so room 7 with
        // "12,34" gives "712,34".
        if (type == 2) {
            params.put("content", room + userid);
        } else if (type == 3) {
            // For type 3, a uid of 0 drops the uid part and gives "712,34", while uid 5 gives
            // "7_512,34".
            String content = (uid == 0 ? room + userid : room + "_" + uid + userid);
            params.put("content", content);
        } else if (type == 5) {
            // Type 5 always includes the uid. Types other than 2, 3 and 5 send no content key,
            // only the type.
            params.put("content", room + "_" + uid + userid);
        }
        //类型为2 或 id_歌曲id
        params.put("type", type);

        // Every feedback type goes to this one endpoint; only the type value and the shape of the
        // content differ.
        this.load("/tian/help/useingFeedback.action", params);
    }

    //获取互相关注的好友列表
    @Override
    public void selectFriends(int type, int uid, int start, int length, IBusinessListener<ISelectFriendsResult> listener, Object data) {
        this.initRequest(data, listener, RoomAction.selectFriends);
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("length", length);
        params.put("id", uid);
        this.load("/tian/room/mutualAttentionList.action", params);
    }

    //删除收藏
    @Override
    public void deleteCollection(int id, IBusinessListener<IBaseBusinessResult> result, Object extra) {
        // deleteCollection, changeContent and deleteActivity each carry their own tag, but
        // onLoadComplete parses all three the same way, into a BaseBusinessResult.
        this.initRequest(extra, result, RoomAction.delete);
        RequestParams params = new RequestParams();
        params.put("id", id);
        this.load("/tian/activity/deleteCollection.action", params);
    }

    //编辑
    @Override
    public void changeContent(int id, String content, IBusinessListener<IBaseBusinessResult> result, Object extra) {
        this.initRequest(extra, result, RoomAction.change);
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("content", content);
        this.load("/tian/activity/changeContent.action", params);
    }

    //删除活动
    @Override
    public void deleteActivity(int id, IBusinessListener<IBaseBusinessResult> result, Object extra) {
        this.initRequest(extra, result, RoomAction.cancel);
        RequestParams params = new RequestParams();
        params.put("id", id);
        this.load("/tian/activity/deleteActivity.action", params);
    }

    //保存重点好友名单设置
    @Override
    public void saveSelectedFriends(int userid, String names, IBusinessListener<SaveSelectedFriendsResult> listener, Object data) {
        // "status" is always sent as 3 and names is passed unchanged as "userids". The response is
        // parsed as a SaveSelectedFriendsResult.
        this.initRequest(data, listener, RoomAction.saveSelectedFriends);
        RequestParams params = new RequestParams();
        params.put("id", userid);//房间ID
        params.put("userids", names);//重点好友ID组
        params.put("status", 3);//状态
        this.load("/tian/room/setEntryLimitUser.action", params);
    }

    //获取结束直播信息
    @Override
    public void getEndLiveInfo(int id, IBusinessListener<IGetEndLiveResult> result, Object extra) {
        // This method and getAppointFriendsCount send only the id. Their tags select
        // GetEndLiveResult and GetAppointFriendsResult in onLoadComplete.
        this.initRequest(extra, result, RoomAction.endlive);
        RequestParams params = new RequestParams();
        params.put("id", id);
        this.load("/tian/room/getOutRoomInfo.action", params);
    }

    //获取重点好友数量
    @Override
    public void getAppointFriendsCount(int id, IBusinessListener<IGetAppointFriendsResult> listener, Object data) {
        this.initRequest(data, listener, RoomAction.appointFriendsNum);
        RequestParams params = new RequestParams();
        params.put("id", id);
        this.load("/tian/room/getEntryLimitUserCount.action", params);
    }

    /**
     * Checks the tag against each action in turn. The checks are independent ifs, but a tag
     * matches at most one of them, so at most one result is built and posted per response. delete,
     * cancel and change share BaseBusinessResult, and each other action uses its own result class.
     */
    @Override
    protected void onLoadComplete(IJson json) {
        if (operation == RoomAction.delete) {
            IBaseBusinessResult ret = new BaseBusinessResult();
            ret.parseJson(json);
            this.post(ret);
        }

        if (operation == RoomAction.cancel) {
            IBaseBusinessResult ret = new BaseBusinessResult();
            ret.parseJson(json);
            this.post(ret);
        }

        if (operation == RoomAction.change) {
            IBaseBusinessResult ret = new BaseBusinessResult();
            ret.parseJson(json);
            this.post(ret);
        }

        if (operation == RoomAction.submitErrorInfos) {
            ISubmitErrorResult ret = new SubmitErrorResult();
            ret.parseJson(json);
            this.post(ret);
        }

        if (operation == RoomAction.userdata) {
            IGetUserDataResult ret = new GetUserDataResult();
            ret.parseJson(json);
            this.post(ret);
        }

        if (operation == RoomAction.endlive) {
            IGetEndLiveResult ret = new GetEndLiveResult();
            ret.parseJson(json);
            this.post(ret);
        }

        if (operation == RoomAction.selectFriends) {
            ISelectFriendsResult ret = new SelectFriendsResult();
            ret.parseJson(json);
            this.post(ret);
        }

        if (operation == RoomAction.saveSelectedFriends) {
            IBaseBusinessResult ret = new SaveSelectedFriendsResult();
            ret.parseJson(json);
            this.post(ret);
        }

        if (operation == RoomAction.searchAttentionFriends) {
            IBaseBusinessResult ret = new SearchAttentionFriendsResult();
            ret.parseJson(json);
            this.post(ret);
        }

        if (operation == RoomAction.appointFriendsNum) {
            IGetAppointFriendsResult ret = new GetAppointFriendsResult();
            ret.parseJson(json);
            this.post(ret);
        }
    }

    /**
     * There is one constant per request method. Any value initRequest sets must have a branch in
     * onLoadComplete, or its response is never posted.
     */
    public enum RoomAction {
        delete,//删除收藏
        cancel, //删除活动
        change, //编辑
        submitErrorInfos, //提交报错
        userdata, //个人资料
        endlive,//结束直播
        selectFriends,//获取关注好友名单
        saveSelectedFriends,//设置重点好友直播间
        searchAttentionFriends,//搜索好友
        appointFriendsNum,//重点好友数量
    }
}
