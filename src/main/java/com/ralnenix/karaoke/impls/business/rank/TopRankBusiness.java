/*
 * Fetches the wealth, charm and level rankings named in the class comment, either among a user's
 * friends or across all users, and also four room rankings. Each request method records a list
 * type and listener through bindType, maps its numeric type to an endpoint, and calls load.
 * onLoadComplete reads the stored type and builds either a GetUserListResult (friend and world) or
 * a LiveRankAllResult (room ranking), then posts it. The type is kept in a single field, so a
 * reply is parsed according to the latest request.
 */
package com.ralnenix.karaoke.impls.business.rank;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.community.GetUserListResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetUserListResult;
import com.ralnenix.karaoke.interfaces.business.rank.ILiveRankAllResult;
import com.ralnenix.karaoke.interfaces.business.rank.ITopRankBusiness;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * 获取财富，魅力，等级排行业务
 *
 */
public class TopRankBusiness extends BaseBusiness implements ITopRankBusiness {
    private enum UserListType {
        friend, world, roomRank
    }

    UserListType listType;

    public TopRankBusiness(Context context) {
        super(context);
    }

    private <T> void bindType(Object tag, IBusinessListener<T> listener,
                              UserListType type) {
        super.initBusiness(tag, listener);
        this.listType = type;
    }

    @Override
    public void getTopRankUsers(int type, int userId, int start, int length, IBusinessListener<IGetUserListResult> listener, String tag) {
        bindType(tag, listener, UserListType.friend);
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("start", start);
        params.put("length", length);
        String url = "";
        switch (type) {
            case 1:
                url = "/tian/home/caiFuFriends.action";
                break;
            case 2:
                url = "/tian/home/meiLiFriends.action";
                break;
            case 3:
                url = "/tian/home/levelFriends.action";
                break;
            default:
                return;
        }
        load(url, params);
    }

    @Override
    public void getTopRankUsersPage(int type, int start, int length,
                                IBusinessListener<IGetUserListResult> listener, String tag) {
        // Uses the same 1 to 3 mapping as getTopRankUsers, but for the top lists across all users,
        // so no user id is sent.
        bindType(tag, listener, UserListType.world);
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("length", length);
        String url = "";
        switch (type) {
            case 1:
                url = "/tian/home/topCaifu.action";
                break;
            case 2:
                url = "/tian/home/topMeili.action";
                break;
            case 3:
                url = "/tian/home/topLevel.action";
                break;
            default:
                return;
        }
        load(url, params);
    }

    @Override
    public void getLiveRankAll(int type, int userId, int start, int length, IBusinessListener<ILiveRankAllResult> listener, String tag) {
        // The userId argument is sent as "roomId".
        bindType(tag, listener, UserListType.roomRank);
        RequestParams params = new RequestParams();
        params.put("roomId", userId);
        params.put("start", start);
        params.put("length", length);
        String url = "";
        // Unlike the user rankings, valid types here run from 0 to 3: 0 topFlowerNow, 1
        // topMeiliNow, 2 topFlowerAll, 3 topMeiliAll. For example, type 3 loads topMeiliAll, and
        // any other value returns without loading.
        switch (type) {
            case 0:
                url = "/tian/room/topFlowerNow.action";
                break;
            case 1:
                url = "/tian/room/topMeiliNow.action";
                break;
            case 2:
                url = "/tian/room/topFlowerAll.action";
                break;
            case 3:
                url = "/tian/room/topMeiliAll.action";
                break;
            default:
                return;
        }
        load(url, params);
    }


    @Override
    protected void onLoadComplete(IJson json) {
        // Friend and world replies share one result class. Any other value, such as an unset
        // listType, returns without posting.
        IBaseBusinessResult data = null;
        if (listType == UserListType.friend) {
            data = new GetUserListResult();
            data.parseJson(json);
        } else if (listType == UserListType.world) {
            data = new GetUserListResult();
            data.parseJson(json);
        } else if (listType == UserListType.roomRank) {
            data = new LiveRankAllResult();
            data.parseJson(json);
        } else {
            return;
        }
        post(data);
    }


}
