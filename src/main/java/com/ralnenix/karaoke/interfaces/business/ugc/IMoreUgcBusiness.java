/*
 * Declares the UGC operations on songs and posts: reading song info, comments, replies, MV and
 * cover lists, participants and shelf state, and submitting actions, comments, requests, deletions
 * and reports. No method returns a value; each takes an IBusinessListener typed to its result plus
 * a caller tag, so outcomes can only come back through that listener. Write-style calls (actions,
 * comments, deletions, shelf cancel, reports) are typed to plain IBaseBusinessResult, while reads
 * get specific result interfaces, some shared: both reply reads use IUgcReplyListResult, and each
 * get/delete pair for MV and cover lists shares one result type.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.impls.business.ugc.UgcMessageInfoResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

/**
 * Tags come in two types: getUgcMvList, getUgcCoverList, both delete list calls,
 * getParticipantsUsers and getUgcCommentList take an Object tag, and every other method takes a
 * String. Six methods share the shape songId, token, actionType, listener, tag and differ only by
 * name: submit, cancel, share, praise, collect and reportUgcAction; shareUgcAction reports through
 * IBaseBusinessResult, not IShareUgcResult. getSongInfo alone types its listener with the concrete
 * UgcMessageInfoResult from the impls package instead of an interface, so this interface compiles
 * only with that class present.
 */
public interface IMoreUgcBusiness extends IBaseBusiness {

    /**
     * 获取歌曲信息
     */
    void getSongInfo(int songId, IBusinessListener<UgcMessageInfoResult> listener, String tag);

    /**
     * 提交用户行为
     */
    void submitUgcAction(int songId, String token, int actionType, IBusinessListener<IBaseBusinessResult> listener, String tag);

    /**
     * 获取歌曲评论列表
     */
    void getUgcReplyPage(int ugcId, int page, int songId, int pageSize, IBusinessListener<IUgcReplyListResult> listener, String tag);

    /**
     * 提交歌曲请求
     */
    void submitUgcRequest(int songId, String token, IBusinessListener<IBaseBusinessResult> listener, String tag);

    /**
     * 获取伴奏的MV
     */
    void getUgcMvList(int songId, int page, int songtype, int type, int sort, IBusinessListener<IUgcGetMvListResult> listener, Object tag);

    /**
     * 获取伴奏的伴唱
     */
    void getUgcCoverList(int songId, int page, int songtype, int type, IBusinessListener<IUgcCoverListResult> listener, Object tag);

    /**
     * 提交歌曲评论
     */
    void submitUgcComment(int songId, String token, String msg, IBusinessListener<IBaseBusinessResult> listener, String tag);

    /**
     * 获取回复列表
     */
    void getUgcReplyList(int ugcId, int sort, int commentid, IBusinessListener<IUgcReplyListResult> listener, String tag);

    /**
     * 获取合唱歌曲信息
     */
    void getChorusSongInfo(int ugcId, int musicId, IBusinessListener<IChorusSongInfoResult> listener, String tag);

    /**
     * 根据发布时间删除MV列表
     */
    void deleteUgcMvList(int musicId, int days, int upId, int sort, int pageSize, IBusinessListener<IUgcGetMvListResult> listener, Object tag);

    /**
     * 根据发布时间删除覆盖列表
     */
    void deleteUgcCoverList(int musicId, int days, int upId, int sort, IBusinessListener<IUgcCoverListResult> listener, Object tag);

    /**
     * 删除UGC项
     */
    void deleteUgcItem(int userId, int ugcId, IBusinessListener<IBaseBusinessResult> listener, String tag);

    /**
     * 获取参与者用户列表
     */
    void getParticipantsUsers(int ugcId, int page, int of, int sort, IBusinessListener<IParticipantsUserResult> listener, Object tag);

    /**
     * 取消歌曲上架
     */
    void cancelSongShelf(int songId, IBusinessListener<IBaseBusinessResult> listener, String tag);

    /**
     * 取消用户行为
     */
    void cancelUgcAction(int songId, String token, int actionType, IBusinessListener<IBaseBusinessResult> listener, String tag);

    /**
     * 获取评论列表
     */
    void getUgcCommentList(int ugcId, int page, int songId, int pageSize, IBusinessListener<IUgcGetCommentListResult> listener, Object tag);

    /**
     * 获取歌曲上架状态
     */
    void getSongShelfState(int songId, IBusinessListener<ISongShelfStateResult> listener, String tag);

    /**
     * 分享歌曲行为
     */
    void shareUgcAction(int songId, String token, int actionType, IBusinessListener<IBaseBusinessResult> listener, String tag);

    /**
     * 点赞歌曲
     */
    void praiseUgc(int songId, String token, int actionType, IBusinessListener<IBaseBusinessResult> listener, String tag);

    /**
     * 收藏歌曲
     */
    void collectUgc(int songId, String token, int actionType, IBusinessListener<IBaseBusinessResult> listener, String tag);

    /**
     * 举报歌曲
     */
    void reportUgc(int songId, IBusinessListener<IBaseBusinessResult> listener, String tag);

    /**
     * 举报用户行为
     */
    void reportUgcAction(int songId, String token, int actionType, IBusinessListener<IBaseBusinessResult> listener, String tag);

}
