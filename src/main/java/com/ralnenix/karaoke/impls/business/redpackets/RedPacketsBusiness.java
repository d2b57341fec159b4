/*
 * Sends red packet requests (create, grab, info, list and diamond lookup) and turns each response
 * into a typed result that is posted to the caller's listener. Each request method records its
 * action through initRequest and also passes that action's ordinal to load. onLoadComplete uses a
 * non-negative type reported by the response in place of the stored field. This ties a response to
 * its own request even after a later call has replaced the shared action. The stored field is used
 * only when the response reports a negative type.
 */
package com.ralnenix.karaoke.impls.business.redpackets;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.redpackets.IGetRedPackageListResult;
import com.ralnenix.karaoke.interfaces.business.redpackets.IRedPacketGrabResult;
import com.ralnenix.karaoke.interfaces.business.redpackets.IRedPacketInfoResult;
import com.ralnenix.karaoke.interfaces.business.redpackets.IRedPacketSendResult;
import com.ralnenix.karaoke.interfaces.business.redpackets.IRedPacketsBusiness;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICreateRedPacketModel;

/**
 * 红包指令
 *
 */
public class RedPacketsBusiness extends BaseBusiness implements IRedPacketsBusiness {


    /**
     * Ordinals travel with each load and are mapped back in onLoadComplete, so the order matters:
     * CREATEHB 0, GRABHB 1, GETHBINFO 2, GETHBLIST 3, GETDIAMOND 4. Reordering the constants
     * changes which result class a response gets.
     */
    public enum RedPacketAction {
        CREATEHB, GRABHB, GETHBINFO, GETHBLIST,GETDIAMOND
    }

    /**
     * Holds the most recently requested action and serves as the fallback when a response reports
     * a negative type.
     */
    RedPacketAction action;

    public RedPacketsBusiness(Context context) {
        super(context);
    }

    /**
     * Searches the constants one by one; for example, 3 returns GETHBLIST, and any value outside 0
     * to 4 returns null, which leads onLoadComplete to post a null result.
     */
    private RedPacketAction actionFromOrdinal(int ordinal) {
        RedPacketAction[] array = RedPacketAction.values();

        for (RedPacketAction candidate : array) {
            if (candidate.ordinal() == ordinal) {
                return candidate;
            }
        }

        return null;
    }

    /**
     * fastLoad is passed unchanged to the base initBusiness, which defines its effect; the action
     * must be stored before load is called.
     */
    private void initRequest(Object tag,
                             IBusinessListener<?> businessListener, RedPacketAction action, boolean fastLoad) {
        super.initBusiness(tag, businessListener, fastLoad);
        this.action = action;
    }

    @Override
    public void grabRedPacket(int id, IBusinessListener<IRedPacketGrabResult> bizListener, Object tag, boolean fastLoad) {
        this.initRequest(tag, bizListener, RedPacketAction.GRABHB, fastLoad);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        // The ordinal is passed with the request so the response can identify GRABHB on its own.
        load("/tian/hb/grabhb.action", requestParams, RedPacketAction.GRABHB.ordinal());
    }


    @Override
    public void sendRedPacket(ICreateRedPacketModel model, IBusinessListener<IRedPacketSendResult> bizListener, Object tag, boolean fastLoad) {
        this.initRequest(tag, bizListener, RedPacketAction.CREATEHB, fastLoad);
        RequestParams requestParams = new RequestParams();
        requestParams.put("price", model.getPrice());
        requestParams.put("number", model.getNumber());
        requestParams.put("message", model.getMessage());

        // userId is sent only when it is positive; 0 or a negative value leaves the parameter out.
        if(model.getUserId()>0){
            requestParams.put("userId", model.getUserId());
        }
        requestParams.put("sourceId", model.getSourceId());
        requestParams.put("hbSource", model.getHbSource());
        requestParams.put("userStatus", model.getUserStatus());
        load("/tian/hb/createhb.action", requestParams, RedPacketAction.CREATEHB.ordinal());
    }

    @Override
    public void getRedPacketInfo(int id, IBusinessListener<IRedPacketInfoResult> bizListener, Object tag, boolean fastLoad) {


        this.initRequest(tag, bizListener, RedPacketAction.GETHBINFO, fastLoad);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);

        load("/tian/hb/gethbinfo.action", requestParams, RedPacketAction.GETHBINFO.ordinal());
    }
    @Override
    public void getRedPacketDetail(int id, IBusinessListener<IRedPacketInfoResult> bizListener, Object tag, boolean fastLoad) {


        // GETDIAMOND has its own endpoint, but its response is parsed as a RedPacketInfoResult,
        // the same as GETHBINFO.
        this.initRequest(tag, bizListener, RedPacketAction.GETDIAMOND, fastLoad);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);

        load("/tian/hb/getdiamond.action", requestParams, RedPacketAction.GETDIAMOND.ordinal());
    }

    @Override
    public void getRedPacketList(int bhbid, IBusinessListener<IGetRedPackageListResult> bizListener, Object tag, boolean fastLoad) {

        this.initRequest(tag, bizListener, RedPacketAction.GETHBLIST, fastLoad);
        RequestParams requestParams = new RequestParams();
        // This endpoint takes the packet id under the name bhbid, where the other calls use id.
        requestParams.put("bhbid", bhbid);

        load("/tian/hb/gethblist.action", requestParams, RedPacketAction.GETHBLIST.ordinal());

    }

    @Override
    protected void onLoadComplete(IJson data) {

        // Stays null when action matches no branch, for example after an out-of-range type, and
        // that null is then posted.
        IBaseBusinessResult result = null;

        // the request type carried by the response overrides the last action set
        if (data.getRequestBusinessType() >= 0) {
            // Overwrites the shared field, so a later response that reports no type is also read
            // with this action.
            action = actionFromOrdinal(data.getRequestBusinessType());
        }

        if (action == RedPacketAction.CREATEHB) {
            result = new RedPacketSendResult();
            result.parseJson(data);
        } else if (action == RedPacketAction.GRABHB) {
            result = new RedPacketGrabResult();
            result.parseJson(data);
        } else if (action == RedPacketAction.GETHBINFO) {
            result = new RedPacketInfoResult();

            result.parseJson(data);
        } else if (action == RedPacketAction.GETHBLIST) {
            result = new RedPacketListResult();

            result.parseJson(data);
        }
        else if (action == RedPacketAction.GETDIAMOND) {
            result = new RedPacketInfoResult();

            result.parseJson(data);
        }

        // post runs for every response, including one whose result is null.
        post(result);

    }

}
