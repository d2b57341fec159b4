/*
 * Declares the UGC upload and playback-side operations. A token-keyed group records, checks,
 * describes, fetches, checks and commits uploads, and ugcId-keyed reads return info, gifts,
 * download and play URLs, flowers, comments, VIP contributions and DM lists. Every method is void
 * and receives its outcome through an IBusinessListener parameter typed to the result.
 * updateUgcRecord, checkUgcSongInfo and uploadUgcFileInfo take no tag, and every other method
 * takes an Object tag.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

/**
 * checkUgcUpload yields a UGC model and an upload status, and commitUgcUpload yields an upload id,
 * URL and token. commitUgcUpload takes 24 positional value parameters, many sharing a type
 * (String, int), so callers must match the declared order exactly. Its musicId and uprs are floats
 * here but longs in uploadUgcFileInfo.
 */
public interface IUgcBusiness extends IBaseBusiness {
    /**
     * 更新上传记录
     */
    void updateUgcRecord(String token, int mvId, long ugcId, long size, IBusinessListener<IBaseBusinessResult> listener);

    /**
     * 检查UGC歌曲信息
     */
    void checkUgcSongInfo(String token, int resultId, String name, IBusinessListener<IBaseBusinessResult> listener);

    /**
     * 上传UGC文件信息
     */
    void uploadUgcFileInfo(String token, long musicId, long uprs, long id, String filename, int songid, String duration, IBusinessListener<IBaseBusinessResult> listener);

    /**
     * 获取UGC信息
     */
    void fetchUgcInfo(String token, IBusinessListener<IBaseBusinessResult> listener, Object tag);

    /**
     * 提交UGC上传
     */
    void commitUgcUpload(String token, String title, int id, String filename, String sign, String soundUid, float musicId, float uprs, int id1, int id2, String filename1, int duration, int songid, String trim, String partner, int mvId, int submitResult, int sourceType, int i, int san, String size, String token2, String filename2, int fid, IBusinessListener<IUgcCommitUploadResult> listener, Object tag);

    /**
     * 检查UGC上传
     */
    void checkUgcUpload(String token, String resumableFilename, String size, IBusinessListener<IUgcCheckUploadResult> listener, Object tag);

    /**
     * 获取UGC信息
     */
    void getUgcInfo(int ugcId, IBusinessListener<IUgcGetInfoResult> listener, Object tag);

    /**
     * 根据用户获取UGC礼物
     */
    void getUgcGiftByUser(int ugcId, int userId, int pageIndex, int pageSize, int page, IBusinessListener<IUgcGetGiftByUserResult> listener, Object tag);

    /**
     * 获取UGC下载地址
     */
    void getUgcDownloadUrl(int ugcId, IBusinessListener<IUgcDownloadUrlResult> listener, Object tag);

    /**
     * 获取UGC花列表
     */
    void getUgcFlowerList(int ugcId, int page, int pageSize, int songid, IBusinessListener<IUgcGetFlowerListResult> listener, Object tag);

    /**
     * 获取UGC评论页面
     */
    void getUgcCommentPage(int ugcId, int page, int height, int pageSize, IBusinessListener<IUgcGetCommentListResult> listener, Object tag);

    /**
     * 获取UGC会员列表
     */
    void getUgcVipList(int ugcId, int songid, int pageSize, int pageIndex, IBusinessListener<IUgcGetVipListResult> listener, Object tag);

    /**
     * 获取UGC播放地址
     */
    void getUgcPlayUrl(int ugcId, IBusinessListener<IUgcGetPlayUrlResult> listener, Object tag);

    /**
     * 获取UGC弹幕列表
     */
    void getUgcDmList(int ugcId, int songid, int musicId, IBusinessListener<IUgcGetDmListResult> listener, Object tag);
}
