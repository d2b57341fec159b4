/*
 * Sends the community activity calls and turns each reply into the matching result object. Every
 * public method first stores its listener and tag through initBusiness, then calls send, which
 * builds the action path and passes the enum ordinal as the request type. When a reply with a
 * nonzero result arrives, BaseBusiness sets that number back on the IJson and calls
 * onLoadComplete. There the switch picks the result class, parses the reply into it and posts it
 * to the listener on the main thread.
 */
package com.ralnenix.karaoke.impls.business.activity;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.business.voting.VotesResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityAddUgcResult;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityBusiness;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityCreateResult;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityFriendUgcResult;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetActivityListResult;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetAvailableSongResult;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetAvailableUgcResult;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetCommentResult;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetInfoResult;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetUgcListResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.toupiao.ITouPiaoResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * Community activity calls under /tian/activity/. Each call sends its request type with the
 * request, and the reply is parsed into that type's result; the share text goes to its listener as
 * the reply's text.
 */
public class ActivityBusiness extends BaseBusiness implements IActivityBusiness {

    /**
     * Each constant stands for one reply shape; its ordinal travels with the request and picks the
     * parser in onLoadComplete. Calls whose replies share a shape share a constant. A new constant
     * with no case of its own falls into default and is parsed as a VotesResult.
     */
    private enum ActivityRequest {
        shareText, availableSongs, availableUgc, friendUgc, activityList, comments, activityInfo,
        create, addUgc, ugcList, vote
    }

    public ActivityBusiness(Context context) {
        super(context);
    }

    /**
     * getComment, for example, becomes /tian/activity/getComment.action, sent as a GET through
     * BaseBusiness.load with the ordinal of comments, 5.
     */
    private void send(String action, RequestParams params, ActivityRequest request) {
        load("/tian/activity/" + action + ".action", params, request.ordinal());
    }

    /**
     * Shared by getActivityList and getUgcList; all three numbers pass through unchanged.
     */
    private static RequestParams page(int type, int uid, int start) {
        return RequestParams.of("type", type, "uid", uid, "start", start);
    }

    @Override
    public void getShareText(int id, IBusinessListener<String> listener, Object tag) {
        // initBusiness keeps one listener and tag on the instance and turns the cache off. A later
        // call on the same instance replaces them, and a reply still pending then goes to the
        // later listener.
        initBusiness(tag, listener);
        send("getShareText", RequestParams.of("id", id), ActivityRequest.shareText);
    }

    @Override
    public void getAvailableSongs(int id, IBusinessListener<IActivityGetAvailableSongResult> listener, Object tag) {
        initBusiness(tag, listener);
        send("getSongs", RequestParams.of("id", id), ActivityRequest.availableSongs);
    }

    @Override
    public void getAvailableUgc(int id, IBusinessListener<IActivityGetAvailableUgcResult> listener, Object tag) {
        initBusiness(tag, listener);
        send("getUgcs", RequestParams.of("id", id), ActivityRequest.availableUgc);
    }

    @Override
    public void getFriendUgc(int type, int uid, int activityId, IBusinessListener<IActivityFriendUgcResult> listener, Object tag) {
        initBusiness(tag, listener);
        send("getFriendUgc", RequestParams.of("type", type, "uid", uid, "id", activityId), ActivityRequest.friendUgc);
    }

    @Override
    public void getMyActivities(int type, int uid, int activityId, IBusinessListener<IActivityGetActivityListResult> listener, Object tag) {
        initBusiness(tag, listener);
        send("getMyActivity", RequestParams.of(
                "type", type, "uid", uid, "id", activityId), ActivityRequest.activityList);
    }

    @Override
    public void getActivityList(int type, int uid, int start, IBusinessListener<IActivityGetActivityListResult> listener, Object tag) {
        initBusiness(tag, listener);
        // getMyActivities, getJoinedActivities and searchActivities use the same activityList
        // constant, so all four replies become an ActivityListResult.
        send("getActivityList", page(type, uid, start), ActivityRequest.activityList);
    }

    @Override
    public void getComments(int id, int uid, int sort, IBusinessListener<IActivityGetCommentResult> listener, Object tag) {
        initBusiness(tag, listener);
        send("getComment", RequestParams.of("id", id, "uid", uid, "sort", sort), ActivityRequest.comments);
    }

    @Override
    public void getActivityInfo(int id, int uid, IBusinessListener<IActivityGetInfoResult> listener, Object tag) {
        initBusiness(tag, listener);
        send("getActivityInfo", RequestParams.of("id", id, "uid", uid), ActivityRequest.activityInfo);
    }

    @Override
    public void getJoinedActivities(int id, int uid, int sort, int start, IBusinessListener<IActivityGetActivityListResult> listener, Object tag) {
        initBusiness(tag, listener);
        send("getJoinActivity", RequestParams.of(
                "id", id, "uid", uid, "sort", sort, "start", start), ActivityRequest.activityList);
    }

    @Override
    public void searchActivities(String keyword, int uid, int start, IBusinessListener<IActivityGetActivityListResult> listener, Object tag) {
        initBusiness(tag, listener);
        send("searchActivity", RequestParams.of(
                "keyword", keyword, "uid", uid, "start", start), ActivityRequest.activityList);
    }

    @Override
    public void createActivity(IJson json, IBusinessListener<IActivityCreateResult> listener, Object tag) {
        initBusiness(tag, listener);
        // The JSON's text becomes the request parameters, and send then adds "common" if that text
        // has none. A null json is turned into the text null by String.valueOf.
        send("createActivity", new RequestParams(String.valueOf(json)), ActivityRequest.create);
    }

    @Override
    public void addUgc(int id, int[] ugcIds, String info, IBusinessListener<IActivityAddUgcResult> listener, Object tag) {
        initBusiness(tag, listener);
        // The comma goes before every id but the first, so {5, 9, 12} becomes "5,9,12" and an
        // empty array leaves the builder empty. A null array throws in the loop after the listener
        // is stored but before anything is sent.
        StringBuilder ids = new StringBuilder();
        for (int ugcId : ugcIds) {
            ids.append(ids.length() == 0 ? "" : ",").append(ugcId);
        }
        send("addUgc", RequestParams.of("id", id, "ugcIds", ids, "info", info), ActivityRequest.addUgc);
    }

    @Override
    public void getUgcList(int type, int uid, int start, int like, String id, IBusinessListener<IActivityGetUgcListResult> listener, Object tag) {
        initBusiness(tag, listener);
        // The page parameters come first, and like and id are then added to the same object, so
        // the request carries type, uid, start, like and id.
        RequestParams params = page(type, uid, start);
        params.put("like", like);
        params.put("id", id);
        send("getUgcList", params, ActivityRequest.ugcList);
    }

    @Override
    public void voteActivity(int type, int id, int uid, int like, int ob, IBusinessListener<ITouPiaoResult> listener, Object tag) {
        initBusiness(tag, listener);
        send("vote", RequestParams.of(
                "type", type, "id", id, "uid", uid, "like", like, "ob", ob), ActivityRequest.vote);
    }

    @Override
    protected void onLoadComplete(IJson json) {
        // BaseBusiness.onDataComplete sets this from the request source's id, or to -1 when the
        // reply had no source.
        int type = json.getRequestBusinessType();
        // Drops a number that is no ordinal, such as -1, without telling the listener, so such a
        // call neither completes nor fails.
        if (type < 0 || type >= ActivityRequest.values().length) {
            return;
        }
        BaseBusinessResult result;
        switch (ActivityRequest.values()[type]) {
            case shareText:
                // The listener gets a bare String here, not a parsed result with an envelope.
                post(json.getString("text"));
                return;
            case availableSongs:
                result = new ActivityAvailableSongResult();
                break;
            case availableUgc:
                result = new ActivityAvailableUgcResult();
                break;
            case friendUgc:
                result = new ActivityFriendUgcResult();
                break;
            case activityList:
                result = new ActivityListResult();
                break;
            case comments:
                result = new ActivityCommentResult();
                break;
            case activityInfo:
                result = new ActivityInfoResult();
                break;
            case create:
                result = new ActivityCreateResult();
                break;
            case addUgc:
                result = new ActivityAddUgcResult();
                break;
            case ugcList:
                result = new ActivityUgcListResult();
                break;
            // Of the constants, only vote reaches this branch: index 10 in values(), the ordinal
            // send used for voteActivity.
            default:
                result = new VotesResult();
                break;
        }
        // Every case but shareText ends here; the result reads the envelope and its own fields
        // from the same reply.
        postParsed(result, json);
    }
}
