/*
 * Issues the network requests behind comment, reply, chorus, participant and share screens, and
 * turns each response into a typed result. Every public method first calls startRequest, which
 * registers the cancel token and listener through initBusiness and records the request kind in
 * action. It then fills RequestParams and calls load with a server path. When a response arrives,
 * onLoadComplete picks a result class from action, parses the JSON into it and posts it. The
 * single action field is the only link between a request and its response, so a response is parsed
 * as whatever kind action holds when it arrives.
 */
package com.ralnenix.karaoke.impls.business.ugc;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.ugc.IChorusSongInfoResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IMoreUgcBusiness;
import com.ralnenix.karaoke.interfaces.business.ugc.IParticipantsUserResult;
import com.ralnenix.karaoke.interfaces.business.ugc.ISongShelfStateResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcCoverListResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetCommentListResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetMvListResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcReplyListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class UgcMoreBusiness extends BaseBusiness implements IMoreUgcBusiness {
    /**
     * Kind of the latest request. It is null until the first startRequest and is overwritten by
     * each later one.
     */
    RequestType action;

    public UgcMoreBusiness(Context context) {
        super(context);
    }

    /**
     * initBusiness and the action assignment both run before the caller's load, so action already
     * names this request when load starts it.
     */
    private void startRequest(Object obj, IBusinessListener<?> iBusinessListener, RequestType requestType) {
        super.initBusiness(obj, iBusinessListener);
        this.action = requestType;
    }

    @Override
    protected void onLoadComplete(IJson json) {
        BaseBusinessResult result;
        // Each request kind maps to one result class, but several kinds share a class. For
        // example, editUgc serves both MV-list requests, and ugcList and followMeChours both yield
        // a cover list.
        if (action == RequestType.ugcList) {
            result = new UgcCoverListResult();
        } else if (action == RequestType.getMvUserlist) {
            result = new MvUserList();
        } else if (action == RequestType.getChorusSongUrl || action == RequestType.addUgcComment || action == RequestType.delete
                || action == RequestType.deleteMv || action == RequestType.addUgcReply || action == RequestType.addUgcReplyReply
                || action == RequestType.upShare || action == RequestType.addUserComment || action == RequestType.addUserReply
                || action == RequestType.addUserReplyReply || action == RequestType.recommendUgc) {
            // The kinds listed here, including getChorusSongUrl, are parsed into the plain base
            // result only.
            result = new BaseBusinessResult();
        } else if (action == RequestType.getUgcReplyList || action == RequestType.getUserReplyList) {
            result = new UgcReplyListResult();
        } else if (action == RequestType.editUgc) {
            result = new UgcMvListResult();
        } else if (action == RequestType.getUgcReplyInfo) {
            result = new UgcMessageInfoResult();
        } else if (action == RequestType.getUserCommentList) {
            result = new UgcCommentListResult();
        } else if (action == RequestType.followMeChours) {
            result = new UgcCoverListResult();
        } else if (action == RequestType.getChorusSongInfo) {
            result = new ChorusSongInfo();
        } else if (action == RequestType.getSongShelfState) {
            result = new SongShelfState();
        } else {
            // Every RequestType value is matched above, so this branch is taken only when action
            // is still null because no request was started; nothing is parsed or posted.
            return;
        }
        // Parsing happens before post, so listeners receive a filled result.
        result.parseJson(json);
        post(result);
    }

    @Override
    public void getUgcMvList(int methodId, int id, int clickParam, int sort, int count, IBusinessListener<IUgcGetMvListResult> businessListener, Object cancelToken) {
        // Arguments map by position, not by name: methodId is sent as id, id as type, clickParam
        // as sort, sort as start and count as length. The response is parsed as a UgcMvListResult.
        startRequest(cancelToken, businessListener, RequestType.editUgc);
        RequestParams params = new RequestParams();
        params.put("id", methodId);
        params.put("type", id);
        params.put("sort", clickParam);
        params.put("start", sort);
        params.put("length", count);
        load("/tian/ugc/coverSongMoreList.action", params);
    }

    @Override
    public void getUgcCoverList(int i, int i2, int i3, int i4, IBusinessListener<IUgcCoverListResult> iBusinessListener, Object obj) {
        // Requests a page of the follow-me chorus ranking for chorusSongId i. The response becomes
        // a UgcCoverListResult.
        startRequest(obj, iBusinessListener, RequestType.followMeChours);
        RequestParams requestParams = new RequestParams();
        requestParams.put("chorusSongId", i);
        requestParams.put("sort", i2);
        requestParams.put("start", i3);
        requestParams.put("length", i4);
        load("/tian/interactive/followMeChoursRank.action", requestParams);
    }

    @Override
    public void getUgcReplyPage(int i, int i2, int i3, int i4, IBusinessListener<IUgcReplyListResult> iBusinessListener, String str) {
        // Parameter order differs from the signature: i is id, i2 is start, i3 is length and i4 is
        // sort. For example, (7, 0, 20, 1) asks for 20 replies from offset 0 of item 7 with sort
        // 1.
        startRequest(str, iBusinessListener, RequestType.getUgcReplyList);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", i);
        requestParams.put("sort", i4);
        requestParams.put("start", i2);
        requestParams.put("length", i3);
        load("/tian/comment/getUgcReplyList.action", requestParams);
    }

    @Override
    public void getUgcReplyList(int i, int i2, int i3, IBusinessListener<IUgcReplyListResult> iBusinessListener, String str) {
        // Uses the same reply-list result class as getUgcReplyPage, but a different endpoint and
        // no sort parameter.
        startRequest(str, iBusinessListener, RequestType.getUserReplyList);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", i);
        requestParams.put("start", i2);
        requestParams.put("length", i3);
        load("/tian/comment/getUserReplyList.action", requestParams);
    }

    @Override
    public void getChorusSongInfo(int i, int i2, IBusinessListener<IChorusSongInfoResult> iBusinessListener, String str) {
        // i is sent as id and i2 as fromId; the response is parsed by ChorusSongInfo.
        startRequest(str, iBusinessListener, RequestType.getChorusSongInfo);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", i);
        requestParams.put("fromId", i2);
        load("/tian/content/getChorusSongInfo.action", requestParams);
    }

    @Override
    public void getSongInfo(int cid, IBusinessListener<UgcMessageInfoResult> businessListener, String token) {
        // Fetches the comment info for cid into a UgcMessageInfoResult.
        startRequest(token, businessListener, RequestType.getUgcReplyInfo);
        RequestParams publicRequestParams = new RequestParams();
        publicRequestParams.put("id", cid);
        load("/tian/comment/getCommentInfo.action", publicRequestParams);
    }

    @Override
    public void submitUgcAction(int methodId, String cid, int id, IBusinessListener<IBaseBusinessResult> businessListener, String token) {
        // Posts a comment on item methodId with text cid and contentType id; only the base result
        // comes back.
        startRequest(token, businessListener, RequestType.addUgcComment);
        RequestParams params = new RequestParams();
        params.put("id", methodId);
        params.put("content", cid);
        params.put("contentType", id);
        load("/tian/comment/addUgcComment.action", params);
    }

    @Override
    public void submitUgcRequest(int methodId, String cid, IBusinessListener<IBaseBusinessResult> businessListener, String token) {
        // Sends a recommendation for methodId with text cid, without a contentType.
        startRequest(token, businessListener, RequestType.recommendUgc);
        RequestParams params = new RequestParams();
        params.put("id", methodId);
        params.put("content", cid);
        load("/tian/interactive/recommendUgc.action", params);
    }

    @Override
    public void submitUgcComment(int n, String s, String s2, IBusinessListener<IBaseBusinessResult> iBusinessListener, String s3) {
        // Reports a share to the upShare endpoint, sending n as sharenum, s as content and s2 as
        // shareurl.
        this.startRequest(s3, iBusinessListener, RequestType.upShare);
        RequestParams requestParams = new RequestParams();
        requestParams.put("sharenum", n);
        requestParams.put("content", s);
        requestParams.put("shareurl", s2);
        this.load("/tian/clientLog/upShare.action", requestParams);
    }

    @Override
    public void deleteUgcMvList(int n, int n2, int n3, int n4, int n5, IBusinessListener<IUgcGetMvListResult> iBusinessListener, Object o) {
        // Fetches the extended follow-me chorus ranking with a type filter. It reuses editUgc, so
        // the response is parsed as a UgcMvListResult, as in getUgcMvList.
        this.startRequest(o, iBusinessListener, RequestType.editUgc);
        RequestParams requestParams = new RequestParams();
        requestParams.put("chorusSongId", n);
        requestParams.put("type", n2);
        requestParams.put("sort", n3);
        requestParams.put("start", n4);
        requestParams.put("length", n5);
        this.load("/tian/interactive/followMeChoursMoreRank.action", requestParams);
    }

    @Override
    public void deleteUgcCoverList(int n, int n2, int n3, int n4, IBusinessListener<IUgcCoverListResult> iBusinessListener, Object o) {
        // Fetches the same-song category list for id n, parsed as a UgcCoverListResult under the
        // ugcList kind.
        this.startRequest(o, iBusinessListener, RequestType.ugcList);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", n);
        requestParams.put("sort", n2);
        requestParams.put("start", n3);
        requestParams.put("length", n4);
        this.load("/tian/ugc/sameSongCategoryList.action", requestParams);
    }

    @Override
    public void deleteUgcItem(int n, int n2, IBusinessListener<IBaseBusinessResult> iBusinessListener, String s) {
        // Requests the chorus song URL for id n and type n2, with fromId sent empty; only the base
        // result is parsed.
        this.startRequest(s, iBusinessListener, RequestType.getChorusSongUrl);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", n);
        requestParams.put("fromId", "");
        requestParams.put("type", n2);
        this.load("/tian/content/getChorusSongUrl.action", requestParams);
    }

    @Override
    public void cancelSongShelf(int n, IBusinessListener<IBaseBusinessResult> iBusinessListener, String s) {
        // Calls the comment delete endpoint for id n.
        this.startRequest(s, iBusinessListener, RequestType.delete);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", n);
        this.load("/tian/comment/delete.action", requestParams);
    }

    @Override
    public void cancelUgcAction(int n, String s, int n2, IBusinessListener<IBaseBusinessResult> iBusinessListener, String s2) {
        // Adds a reply to a UGC reply, sending id n, text s and contentType n2.
        this.startRequest(s2, iBusinessListener, RequestType.addUgcReplyReply);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", n);
        requestParams.put("content", s);
        requestParams.put("contentType", n2);
        this.load("/tian/comment/addUgcReplyReply.action", requestParams);
    }

    @Override
    public void getParticipantsUsers(int isRecommend, int id, int start, int length, IBusinessListener<IParticipantsUserResult> listener, Object proxy) {
        // Fetches a page of participant users; MvUserList parses the response into
        // RelatedUserModel entries.
        startRequest(proxy, listener, RequestType.getMvUserlist);
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("isRecommend", isRecommend);
        params.put("start", start);
        params.put("length", length);
        load("/tian/ugc/getMvUserlist.action", params);
    }

    @Override
    public void reportUgc(int id, IBusinessListener<IBaseBusinessResult> businessListener, String token) {
        // Calls the deleteMv endpoint for id; the reply carries only the base result.
        startRequest(token, businessListener, RequestType.deleteMv);
        RequestParams publicRequestParams = new RequestParams();
        publicRequestParams.put("id", id);
        load("/tian/activity/deleteMv.action", publicRequestParams);
    }

    @Override
    public void reportUgcAction(int methodId, String cid, int id, IBusinessListener<IBaseBusinessResult> businessListener, String token) {
        // Adds a reply on a UGC comment, using the same id, content and contentType layout as
        // submitUgcAction.
        startRequest(token, businessListener, RequestType.addUgcReply);
        RequestParams params = new RequestParams();
        params.put("id", methodId);
        params.put("content", cid);
        params.put("contentType", id);
        load("/tian/comment/addUgcReply.action", params);
    }

    @Override
    public void getUgcCommentList(int i, int i2, int i3, int i4, IBusinessListener<IUgcGetCommentListResult> iBusinessListener, Object obj) {
        // Fetches a page of a user's comments into a UgcCommentListResult.
        startRequest(obj, iBusinessListener, RequestType.getUserCommentList);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", i);
        requestParams.put("sort", i2);
        requestParams.put("start", i3);
        requestParams.put("length", i4);
        load("/tian/comment/getUserCommentList.action", requestParams);
    }

    @Override
    public void getSongShelfState(int methodId, IBusinessListener<ISongShelfStateResult> businessListener, String token) {
        // Fetches the shelf state of methodId; SongShelfState parses the whole response.
        startRequest(token, businessListener, RequestType.getSongShelfState);
        RequestParams params = new RequestParams();
        params.put("id", methodId);
        load("/tian/content/getSongShelfState.action", params);
    }

    @Override
    public void shareUgcAction(int methodId, String cid, int id, IBusinessListener<IBaseBusinessResult> businessListener, String token) {
        // This method and the two below share one parameter layout and differ only in kind and
        // endpoint: addUserComment here, then addUserReply and addUserReplyReply.
        startRequest(token, businessListener, RequestType.addUserComment);
        RequestParams params = new RequestParams();
        params.put("id", methodId);
        params.put("content", cid);
        params.put("contentType", id);
        load("/tian/comment/addUserComment.action", params);
    }

    @Override
    public void praiseUgc(int methodId, String cid, int id, IBusinessListener<IBaseBusinessResult> businessListener, String token) {
        startRequest(token, businessListener, RequestType.addUserReply);
        RequestParams params = new RequestParams();
        params.put("id", methodId);
        params.put("content", cid);
        params.put("contentType", id);
        load("/tian/comment/addUserReply.action", params);
    }

    @Override
    public void collectUgc(int methodId, String cid, int id, IBusinessListener<IBaseBusinessResult> businessListener, String token) {
        startRequest(token, businessListener, RequestType.addUserReplyReply);
        RequestParams params = new RequestParams();
        params.put("id", methodId);
        params.put("content", cid);
        params.put("contentType", id);
        load("/tian/comment/addUserReplyReply.action", params);
    }

    /**
     * Names the request kinds. Each value is set by one or more public methods and selects the
     * result class in onLoadComplete. Most values match the last path segment of their endpoint.
     */
    private enum RequestType {
        ugcList,
        getMvUserlist,
        addUgcComment,
        getUgcReplyList,
        addUgcReply,
        addUgcReplyReply,
        delete,
        editUgc,
        deleteMv,
        getUgcReplyInfo,
        upShare,
        getUserCommentList,
        addUserComment,
        getUserReplyList,
        addUserReply,
        addUserReplyReply,
        recommendUgc,
        followMeChours,
        getChorusSongInfo,
        getChorusSongUrl,
        getSongShelfState
    }

}
