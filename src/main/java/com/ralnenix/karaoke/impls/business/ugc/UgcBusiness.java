/*
 * Sends UGC-related requests to the server and turns each JSON reply into a typed result for the
 * caller's listener. Each public request method first calls startRequest, which passes the tag and
 * listener to the base class and stores the request kind in the shared requestType field. It then
 * fills a RequestParams with the endpoint's keys and calls load with a path and that kind's
 * ordinal. When a reply arrives, onDataComplete parses check-upload replies itself and hands every
 * other reply to the base class. onLoadComplete then settles the request kind, builds the matching
 * result class, parses the JSON into it and posts it.
 */
package com.ralnenix.karaoke.impls.business.ugc;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcBusiness;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcCheckUploadResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcCommitUploadResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcDownloadUrlResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetCommentListResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetDmListResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetFlowerListResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetGiftByUserResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetInfoResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetPlayUrlResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetVipListResult;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSource;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * Ugc相关接口
 *
 */
public class UgcBusiness extends BaseBusiness implements IUgcBusiness {

    /**
     * Written by startRequest on every call and read when a reply is handled. Because one field
     * serves all calls, it holds only the most recently started kind unless the reply carries its
     * own business type.
     */
    RequestType requestType;

    public UgcBusiness(Context context) {
        super(context);
    }

    /**
     * The ordinals are sent with each load and mapped back by fromOrdinal, so reordering or
     * inserting constants changes the numbers that the reply handling sees.
     */
    private enum RequestType {
        playUrl//获取ugc播放地址
        , info //获取ugc详细信息
        , sendFlower //赠送鲜花
        , getFlowerList //获取赠送鲜花列表
        , getCommentList //评论列表
        , checkUpload //检查上传
        , commitUpload //上传完成后调用
        , getMvList
        , downloadUgc //获取ugc分享下载地址
        , commitUgcSuccess
        , commitUgcFail
        , getBarrageList//弹幕列表
        , getContributionList//获取贡献列表
        , getUgcGiftByUser//获取用户的礼物列表
        , playlog//上传播放日志
        , saveEffect//保存音效
        ;
    }

    /**
     * Returns 1 only when info is non-blank JSON whose "device" value equals the ordinal of
     * VoiceModel.EffectDeviceType.typec, and 0 otherwise. For example, null, "  ", JSON without
     * "device", or any other device value all give 0.
     */
    private int getSoundType(String info) {
        int soundType = 0;

        if (info != null && !info.trim().equals("")) {
            IJson json = new RequestParams(info);

            if (json.has("device")) {
                int device = json.getInt("device");

                if (device == VoiceModel.EffectDeviceType.typec.ordinal()) {
                    soundType = 1;
                }
            }
        }

        return soundType;
    }

    /**
     * Does a linear scan of the constants. An ordinal outside the range, such as 99, returns null,
     * which sends onLoadComplete into its final branch.
     */
    private RequestType fromOrdinal(int ordinal) {
        RequestType[] enumArray = RequestType.values();
        for (RequestType s : enumArray) {
            if (s.ordinal() == ordinal) {
                return s;
            }
        }
        return null;
    }

    /**
     * Must run before load, so that requestType is already set when onDataComplete and
     * onLoadComplete read it.
     */
    private void startRequest(Object tag, IBusinessListener<?> l, RequestType type) {
        super.initBusiness(tag, l, false);
        requestType = type;
    }

    @Override
    public void getUgcDmList(int mvId, int start, int length, IBusinessListener<IUgcGetDmListResult> listener, Object tag) {
        // The sort key is fixed at 0, and start and length pass through unchanged for paging.
        startRequest(tag, listener, RequestType.getBarrageList);
        RequestParams params = new RequestParams();
        params.put("mvid", mvId);
        params.put("sort", 0);
        params.put("start", start);
        params.put("length", length);
        load("/tian/comment/getBarrageList.action", params, RequestType.getBarrageList.ordinal());
    }

    @Override
    public void getUgcPlayUrl(int id, IBusinessListener<IUgcGetPlayUrlResult> listener, Object tag) {
        startRequest(tag, listener, RequestType.playUrl);
        RequestParams params = new RequestParams();
        params.put("id", id);
        load("/tian/ugc/getUgcUrl.action", params, RequestType.playUrl.ordinal());
    }

    @Override
    public void updateUgcRecord(String sharkUrl, int ugcId, long startTime, long errTime, IBusinessListener<IBaseBusinessResult> listener) {
        // Uses a null tag, sends ugcId as "type", startTime as "time" and errTime as "size" to the
        // upload-info log endpoint.
        startRequest(null, listener, RequestType.commitUgcSuccess);
        RequestParams params = new RequestParams();
        params.put("url", sharkUrl);
        params.put("type", ugcId);
        params.put("time", startTime);
        params.put("size", errTime);
        load("/tian/clientLog/uploadInfo.action", params, RequestType.commitUgcSuccess.ordinal());
    }

    @Override
    public void checkUgcSongInfo(String sharkUrl, int result, String message, IBusinessListener<IBaseBusinessResult> listener) {
        // Sends the result code as "type" and the message as "content" to the upload log endpoint.
        // The tag is null here as well.
        startRequest(null, listener, RequestType.commitUgcFail);
        RequestParams params = new RequestParams();
        params.put("url", sharkUrl);
        params.put("type", result);
        params.put("content", message);
        load("/tian/clientLog/uploadlog.action", params, RequestType.commitUgcFail.ordinal());
    }

    @Override
    public void uploadUgcFileInfo(String url, long date, long count, long totalSize, String id, int type, String content, IBusinessListener<IBaseBusinessResult> listener) {
        // The arguments map onto different server keys: count becomes "catontime", totalSize
        // becomes "playtime" and content becomes "ip".
        startRequest(null, listener, RequestType.playlog);
        RequestParams params = new RequestParams();
        params.put("url", url);
        params.put("time", date);
        params.put("catontime", count);
        params.put("playtime", totalSize);
        params.put("id", id);
        params.put("type", type);
        params.put("ip", content);
        load("/tian/clientLog/playlog.action", params, RequestType.playlog.ordinal());
    }

    @Override
    public void fetchUgcInfo(String shareId, IBusinessListener<IBaseBusinessResult> listener, Object tag) {
        // Sends the share id as "sid" to the save-sound endpoint under the saveEffect kind. Its
        // reply is parsed into a plain BaseBusinessResult.
        startRequest(tag, listener, RequestType.saveEffect);
        RequestParams params = new RequestParams();
        params.put("sid", shareId);
        load("/tian/ugc/saveSound.action", params, RequestType.saveEffect.ordinal());
    }

    /**
     * 提交上传结果
     */
    @Override
    public void commitUgcUpload(String name, String content, int size, String mvUrl, String image, String songId, float recordTime, float recordDuration, int ugcId, int score, String outsiders, int pwdType, int upType, String chorusSongId, String clientDate, int getSound, int getAccompany, int monitoringVolume, int pitch, int effectDevice, String frontCamera, String shareId, String effectJson,int mISRecorderQuality,IBusinessListener<IUgcCommitUploadResult> listener, Object tag) {
        // Several server keys differ from the argument names: frontCamera becomes "resolving",
        // outsiders becomes "allow_user", monitoringVolume becomes "vocal", pitch becomes "tune",
        // effectDevice becomes "headphone" and mISRecorderQuality becomes "version_no".
        startRequest(tag, listener, RequestType.commitUpload);
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("content", content);
        params.put("size", size);
        params.put("mvUrl", mvUrl);
        params.put("image", image);
        params.put("songId", songId);
        params.put("startRecord", recordTime);
        params.put("duration", recordDuration);
        params.put("type", ugcId);
        params.put("score", score);
        params.put("resolving", frontCamera);
        params.put("allow_user", outsiders);
        params.put("pwd_type", pwdType);
        params.put("up_type", upType);
        params.put("chorusSongId", chorusSongId);
        params.put("clientDate", clientDate);
        params.put("sound", getSound);
        params.put("accompany", getAccompany);
        params.put("vocal", monitoringVolume);
        params.put("tune", pitch);
        params.put("headphone", effectDevice);
        params.put("sid", shareId);
        params.put("info", effectJson);
        // Derived from effectJson and not passed in. A null or blank effectJson sends 0.
        params.put("soundType", getSoundType(effectJson));
        params.put("version_no", mISRecorderQuality);
        load("/tian/ugc/addUgc.action", params, RequestType.commitUpload.ordinal());
    }

    @Override
    public void checkUgcUpload(String songId, String name, String clientDate, IBusinessListener<IUgcCheckUploadResult> listener, Object tag) {
        // Its reply takes the special parsing path in onDataComplete rather than the base class
        // path.
        startRequest(tag, listener, RequestType.checkUpload);
        RequestParams params = new RequestParams();
        params.put("songId", songId);
        params.put("name", name);
        params.put("clientDate", clientDate);
        load("/tian/ugc/checkUgc.action", params, RequestType.checkUpload.ordinal());
    }

    @Override
    public void getUgcInfo(int id, IBusinessListener<IUgcGetInfoResult> listener, Object tag) {
        startRequest(tag, listener, RequestType.info);
        RequestParams params = new RequestParams();
        params.put("id", id);
        load("/tian/ugc/getMvInfo.action", params, RequestType.info.ordinal());
    }

    @Override
    public void getUgcGiftByUser(int userId, int id, int sort, int start, int length, IBusinessListener<IUgcGetGiftByUserResult> listener, Object tag) {
        // Pages through one user's gifts on one UGC, using start and length.
        startRequest(tag, listener, RequestType.getUgcGiftByUser);
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("id", id);
        params.put("sort", sort);
        params.put("start", start);
        params.put("length", length);
        load("/tian/ugc/getGiftListByUser.action", params, RequestType.getUgcGiftByUser.ordinal());

    }

    @Override
    public void getUgcDownloadUrl(int id, IBusinessListener<IUgcDownloadUrlResult> listener, Object tag) {
        startRequest(tag, listener, RequestType.downloadUgc);
        RequestParams params = new RequestParams();
        params.put("id", id);
        load("/tian/ugc/getDownUrl.action", params, RequestType.downloadUgc.ordinal());
    }

    @Override
    public void getUgcFlowerList( int id, int sort, int start, int length, IBusinessListener<IUgcGetFlowerListResult> listener, Object tag) {
        startRequest(tag, listener, RequestType.getFlowerList);
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("sort", sort);
        params.put("start", start);
        params.put("length", length);

        load("/tian/ugc/getFlowerList.action", params, RequestType.getFlowerList.ordinal());
    }

    @Override
    public void getUgcCommentPage( int id, int sort, int start, int length, IBusinessListener<IUgcGetCommentListResult> listener, Object tag) {
        startRequest(tag, listener, RequestType.getCommentList);
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("sort", sort);
        params.put("start", start);
        params.put("length", length);

        load("/tian/comment/getUgcCommentList.action", params, RequestType.getCommentList.ordinal());
    }

    @Override
    public void getUgcVipList(int sort, int start, int length, int id, IBusinessListener<IUgcGetVipListResult> listener, Object tag) {
        // Tagged as getContributionList, so the reply is parsed into a UgcVipListResult.
        startRequest(tag, listener, RequestType.getContributionList);
        RequestParams params = new RequestParams();
        params.put("sort", sort);
        params.put("start", start);
        params.put("length", length);
        params.put("id", id);

        load("/tian/ugc/getGiftList.action", params, RequestType.getContributionList.ordinal());
    }

    @Override
    public void onDataComplete(String data, IDataSource.RequestSource source) {
        // Only the checkUpload kind is parsed here, and the decision uses the stored field, not
        // the reply's type. Any exception raised while building the JSON is reported through
        // onDataFail as a data_error.
        if (requestType == RequestType.checkUpload) {
            try {
                RequestParams jsonObject = new RequestParams(data);

                // A null string form is treated as a parse failure and reported the same way as an
                // exception.
                if (jsonObject.toString() == null) {
                    onDataFail(DataSourceErrorType.data_error, "解析返回接口出错", "", source);
                    return;
                } else {
                    onLoadComplete(jsonObject);
                }
            } catch (Exception e) {
                onDataFail(DataSourceErrorType.data_error, "解析返回接口出错", "", source);
            }
        } else {
            super.onDataComplete(data, source);
        }
    }

    @Override
    protected void onLoadComplete(IJson data) {
        // With no listener, nothing is parsed or posted.
        if (listener == null) return;

        // A non-negative business type in the reply overrides the stored kind. For example, a
        // reply carrying 5 maps to checkUpload even if a later call has since changed requestType.
        if (data.getRequestBusinessType() >= 0) {
            requestType = fromOrdinal(data.getRequestBusinessType());
        }

        IBaseBusinessResult resultModel = null;

        if (requestType == RequestType.playUrl) {
            resultModel = new UgcPlayUrlResult();
        } else if (requestType == RequestType.info) {
            resultModel = new UgcInfoResult();
        } else if (requestType == RequestType.sendFlower) {
            resultModel = new UgcSendFlowerResult();
        } else if (requestType == RequestType.getFlowerList) {
            resultModel = new UgcFlowerListResult();
        } else if (requestType == RequestType.getCommentList) {
            resultModel = new UgcCommentListResult();
        } else if (requestType == RequestType.checkUpload) {
            resultModel = new UgcCheckUploadResult();
        } else if (requestType == RequestType.commitUpload) {
            resultModel = new UgcCommitUploadResult();
        } else if (requestType == RequestType.getMvList) {
            resultModel = new UgcMvListResult();
        } else if (requestType == RequestType.downloadUgc) {
            resultModel = new UgcDownloadUrlResult();
        } else if (requestType == RequestType.getBarrageList) {
            resultModel = new UgcDmListResult();
        } else if (requestType == RequestType.getContributionList) {
            resultModel = new UgcVipListResult();
        } else if (requestType == RequestType.getUgcGiftByUser) {
            resultModel = new UgcGiftByUserResult();
        } else if (requestType == RequestType.saveEffect) {
            resultModel = new BaseBusinessResult();
        } else {
            // Kinds with no result class here, namely playlog, commitUgcSuccess, commitUgcFail, or
            // a null from fromOrdinal, reach this branch. It posts the still-null resultModel and
            // skips parsing.
            post(resultModel);
            return;
        }

        // The base class fields are filled by each subclass's parseJson before the result is
        // posted to the listener.
        resultModel.parseJson(data);
        post(resultModel);
    }

}
