/*
 * Sends the shared server calls and turns each reply into the result its listener gets. Each call
 * first registers its tag and listener with initBusiness, then hands a path and its RequestParams
 * to load; the two read calls also pass a business-type constant. When a reply arrives,
 * onLoadComplete compares the reply's request business type with those constants, builds the
 * matching result and hands it with the reply to postParsed. The three invite calls pass no type,
 * so their replies become a plain BaseBusinessResult.
 */
package com.ralnenix.karaoke.impls.business.common;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.GetZipModel;
import com.ralnenix.karaoke.impls.model.LiveOnlineFriendsModel;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.common.ICommonBusiness;
import com.ralnenix.karaoke.interfaces.business.common.IGetZipResult;
import com.ralnenix.karaoke.interfaces.business.common.IOnlineFriendResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IGetZipModel;
import com.ralnenix.karaoke.interfaces.model.ILiveOnlineFriendsModel;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Shared calls: the invite of users (a JSON array) to a live room (the plain call), an event (the
 * tagged call) or a family (the call with an extra), whose biz is the room, event or family; the
 * online friends, and the address of the activity pages' zip.
 */
public class CommonBusinessImpl extends BaseBusiness implements ICommonBusiness {

    /**
     * Type tags passed to load by the two read calls; onLoadComplete compares the reply's type
     * with them, so the two values must differ.
     */
    private static final int ONLINE_FRIENDS = 1;
    private static final int ZIP = 2;

    public CommonBusinessImpl(Context context) {
        super(context);
    }

    @Override
    public void sendJsonArrayRequest(int biz, JSONArray mData, IBusinessListener<IBaseBusinessResult> listener) {
        // No tag: the room invite sends the room under "id" and the JSON array of users under
        // "uids".
        initBusiness(null, listener);
        load("/tian/room/sendInvite.action", RequestParams.of("id", biz, "uids", mData));
    }

    @Override
    public void sendJsonArrayRequestWithTag(int biz, JSONArray mData, IBusinessListener<IBaseBusinessResult> listener, String params) {
        // The tag string goes only to initBusiness; the request itself carries just "id" and
        // "uids", here on the activity invite path.
        initBusiness(params, listener);
        load("/tian/activity/sendInvite.action", RequestParams.of("id", biz, "uids", mData));
    }

    @Override
    public void sendJsonArrayRequestWithExtra(int biz, JSONArray mData, String params, IBusinessListener<IBaseBusinessResult> listener) {
        // As with the tagged call, params goes only to initBusiness; only the path differs, here
        // the group invite.
        initBusiness(params, listener);
        load("/tian/group/sendInvite.action", RequestParams.of("id", biz, "uids", mData));
    }

    @Override
    public void getOnlineFriends(IBusinessListener<IOnlineFriendResult> listener, String platformIds) {
        // the caller's tag ("load") comes back with the answer
        initBusiness(platformIds, listener);
        load("/tian/room/onlineFriend.action", RequestParams.of("platformIds", platformIds), ONLINE_FRIENDS);
    }

    @Override
    public void getZip(IBusinessListener<IGetZipResult> listener, String key) {
        // The key picks which zip address the server returns; passing ZIP makes the reply parse as
        // a GetZipResult.
        initBusiness(null, listener);
        load("/tian/system/getZip.action", RequestParams.of("key", key), ZIP);
    }

    @Override
    protected void onLoadComplete(IJson json) {
        BaseBusinessResult result;
        // For example, a reply to getZip carries ZIP (2) and becomes a GetZipResult; an invite
        // reply matches neither constant and gets only the envelope.
        if (json.getRequestBusinessType() == ONLINE_FRIENDS) {
            result = new OnlineFriendResult();
        } else if (json.getRequestBusinessType() == ZIP) {
            result = new GetZipResult();
        } else {
            result = new BaseBusinessResult();
        }
        postParsed(result, json);
    }

    /** The zip's address and checksum, in "data". */
    static class GetZipResult extends BaseBusinessResult implements IGetZipResult {
        /**
         * Built once with the result, so getZipModel returns a model even before parseJson runs.
         */
        private final IGetZipModel zipModel = new GetZipModel();

        @Override
        public void parseJson(IJson json) {
            super.parseJson(json);
            // Reads the zip fields from "data" when it yields an object, else from the reply's top
            // level.
            IJson data = json.getJson("data");
            zipModel.parseJson(data == null ? json : data);
        }

        @Override
        public IGetZipModel getZipModel() {
            return zipModel;
        }
    }

    /** The friends online now in "list", and those online lately in "recentList". */
    static class OnlineFriendResult extends ModelListResult<ILiveOnlineFriendsModel> implements IOnlineFriendResult {
        /**
         * Filled from "recentList" after the inherited "list" is read; both lists hold
         * LiveOnlineFriendsModel entries.
         */
        private final ArrayList<ILiveOnlineFriendsModel> recentOnlineFriends = new ArrayList<ILiveOnlineFriendsModel>();

        OnlineFriendResult() {
            super(LiveOnlineFriendsModel.class);
        }

        @Override
        public void parseJson(IJson json) {
            super.parseJson(json);
            parseList(json.getJsonArray("recentList"), LiveOnlineFriendsModel.class, recentOnlineFriends);
        }

        @Override
        public ArrayList<ILiveOnlineFriendsModel> getOnlineFriends() {
            return list;
        }

        @Override
        public ArrayList<ILiveOnlineFriendsModel> getRecentOnlineFriends() {
            return recentOnlineFriends;
        }
    }
}
