package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.toupiao.ITouPiaoResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * 社区活动需求接口类
 */
public interface IActivityBusiness extends IBaseBusiness {
    // 活动分享文字
    void getShareText(int id, IBusinessListener<String> listener, Object tag);

    // 活动可用歌曲
    void getAvailableSongs(int id, IBusinessListener<IActivityGetAvailableSongResult> listener, Object tag);

    // 活动可用作品
    void getAvailableUgc(int id, IBusinessListener<IActivityGetAvailableUgcResult> listener, Object tag);

    // 好友活动作品
    void getFriendUgc(int type, int uid, int activityId, IBusinessListener<IActivityFriendUgcResult> listener, Object tag);

    // 活动列表
    void getMyActivities(int type, int uid, int activityId, IBusinessListener<IActivityGetActivityListResult> listener, Object tag);

    // 活动列表
    void getActivityList(int type, int uid, int start, IBusinessListener<IActivityGetActivityListResult> listener, Object tag);

    // 活动评论列表
    void getComments(int id, int uid, int sort, IBusinessListener<IActivityGetCommentResult> listener, Object tag);

    // 活动信息
    void getActivityInfo(int id, int uid, IBusinessListener<IActivityGetInfoResult> listener, Object tag);

    // 参加的社区活动
    void getJoinedActivities(int id, int uid, int sort, int start, IBusinessListener<IActivityGetActivityListResult> listener, Object tag);

    // 搜索社区活动
    void searchActivities(String keyword, int uid, int start, IBusinessListener<IActivityGetActivityListResult> listener, Object tag);

    // 创建社区活动
    void createActivity(IJson json, IBusinessListener<IActivityCreateResult> listener, Object tag);

    //添加作品
    void addUgc(int id, int[] ugcIds, String info, IBusinessListener<IActivityAddUgcResult> listener, Object tag);

    // 获取参加活动视频列表
    void getUgcList(int type, int uid, int start, int like, String id, IBusinessListener<IActivityGetUgcListResult> listener, Object tag);

    //活动界面投票
    void voteActivity(int type, int id, int uid, int like, int ob, IBusinessListener<ITouPiaoResult> listener, Object tag);
}
