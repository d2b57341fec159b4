/*
 * Sends gift, pendant and contribution requests to the server and turns each response into a typed
 * result. Every public request method first calls initRequest, which stores the listener, tag and
 * request kind. It then builds RequestParams and calls load with an endpoint path and the ordinal
 * of its GiftRequestType. When the response arrives, onLoadComplete maps that ordinal back to a
 * GiftRequestType, picks the matching result class, lets it parse the JSON and hands it to post.
 * The requestType field is shared by all requests on one instance and is overwritten by each new
 * call, so it is used only when the response carries no request type.
 */
package com.ralnenix.karaoke.impls.business.gift;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.business.live.model.GetGiftResult;
import com.ralnenix.karaoke.impls.business.live.model.LiveGetGiftListResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.GiftInfoResult;
import com.ralnenix.karaoke.impls.model.PendantOwnedListResult;
import com.ralnenix.karaoke.impls.model.PendantListResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.gift.IBuyGiftResult;
import com.ralnenix.karaoke.interfaces.business.gift.IGiftBusiness;
import com.ralnenix.karaoke.interfaces.business.gift.IGiftNumTipsResult;
import com.ralnenix.karaoke.interfaces.business.gift.IMyContriButionResult;
import com.ralnenix.karaoke.interfaces.business.gift.ISendGiftResult;
import com.ralnenix.karaoke.interfaces.business.live.IGetGiftResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveGetGiftListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IGiftInfo;
import com.ralnenix.karaoke.interfaces.model.IPendantIsHaveListResult;
import com.ralnenix.karaoke.interfaces.model.IPendantListResult;

public class GiftBusiness extends BaseBusiness implements IGiftBusiness {


    /**
     * Kind of the most recently started request; onLoadComplete falls back to it when the response
     * reports a negative request type.
     */
    GiftRequestType requestType;

    /**
     * Constants are matched by ordinal, so their order defines the numbers sent with each load;
     * for example BUYGIFT is 6 and SETPENDANT is 12. Adding or reordering constants changes those
     * numbers.
     */
    public enum GiftRequestType {
        GETGIFTBOXLIST,
        GETGIFTSHOPLIST,
        GETPENDANTSHOPLIST,
        GETPENDANTISHAVELIST,
        SENDGIFT,
        SENDGIFTNEW,
        BUYGIFT,
        SENDFLOWERFORUGC,
        GETMYCONTRI,
        GETSOMEONE,
        GETGIFTNUMTIPS,
        GETGIFTBYID,
        SETPENDANT,
        GIFTINFO
    }

    /**
     * The context is handed to BaseBusiness unchanged.
     */
    public GiftBusiness(Context context) {
        super(context);
    }

    /**
     * Linear search over values() for the constant whose ordinal equals value; returns null when
     * nothing matches, e.g. for 14 or more, which leaves onLoadComplete with no result class.
     */
    private GiftRequestType findRequestType(int value) {
        GiftRequestType[]typeValue=GiftRequestType.values();
        for (GiftRequestType type:typeValue){
            if(type.ordinal()==value){
                return type;
            }
        }
        return null;
    }

    /**
     * Each request method calls this before load, so the listener, tag, cache flag and request
     * kind are in place when the response is handled; every caller here passes isCache as false.
     */
    private void initRequest(Object object, IBusinessListener businessListener, GiftRequestType requestType, boolean isCache) {
        super.initBusiness(object, businessListener, isCache);
        this.requestType = requestType;

    }

    @Override
    public void consumeGift(int mvId, int num, int isPublic, IBusinessListener<IBaseBusinessResult> iBaseBusinessBusinessListener, Object tag) {
        // Sends flowers to an MV; the response is parsed as a plain BaseBusinessResult.
        initRequest(tag, iBaseBusinessBusinessListener, GiftRequestType.SENDFLOWERFORUGC, false);
        RequestParams requestParams=new RequestParams();
        requestParams.put("mvId",mvId);
        requestParams.put("num",num);
        requestParams.put("isPublic",isPublic);
        load("/tian/gift/sendMvFlower.action",requestParams,GiftRequestType.SENDFLOWERFORUGC.ordinal());
    }

    @Override
    public void sendGift(int id, int from, int type, String liveId, int num, int isPublic, int boxId, IBusinessListener<ISendGiftResult> sendGiftBusinessListener, Object tag) {
        // from == 1 takes the SENDGIFT path, which omits boxId; any other value also sends boxId
        // and is tagged SENDGIFTNEW. Both use the same endpoint and both responses are parsed as
        // SendGiftResult.
        if (from == 1) {
            sendGiftDirect(id, from, type, liveId, num, isPublic, sendGiftBusinessListener, tag);
        } else {
            initRequest(tag, sendGiftBusinessListener, GiftRequestType.SENDGIFTNEW, false);
            RequestParams requestParams = new RequestParams();
            requestParams.put("id", id);
            requestParams.put("from", from);
            requestParams.put("type", type);
            requestParams.put("objId", liveId);
            requestParams.put("num", num);
            requestParams.put("isPublic", isPublic);
            requestParams.put("boxId", boxId);
            load("/tian/gift/sendGift.action", requestParams, GiftRequestType.SENDGIFTNEW.ordinal());
        }
    }

    /**
     * Also callable directly; sends the same parameters as sendGift except boxId.
     */
    public void sendGiftDirect(int id, int from, int type, String liveId, int num, int isPublic, IBusinessListener<ISendGiftResult> sendGiftBusinessListener, Object tag) {
        initRequest(tag, sendGiftBusinessListener, GiftRequestType.SENDGIFT, false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        requestParams.put("from", from);
        requestParams.put("type", type);
        requestParams.put("objId", liveId);
        requestParams.put("num", num);
        requestParams.put("isPublic", isPublic);
        load("/tian/gift/sendGift.action", requestParams, GiftRequestType.SENDGIFT.ordinal());
    }
    @Override
    public void getLiveGiftsByType(int typeId, IBusinessListener<ILiveGetGiftListResult> businessListener, Object tag) {
        initRequest(tag, businessListener, GiftRequestType.GETGIFTSHOPLIST, false);
        RequestParams requestParams = new RequestParams();
        // The typeId argument is sent under the key from.
        requestParams.put("from", typeId);
        load("/tian/gift/getGiftStore.action", requestParams, GiftRequestType.GETGIFTSHOPLIST.ordinal());
    }

    @Override
    public void getLiveGifts(int from, int type,IBusinessListener<ILiveGetGiftListResult> businessListener, Object tag) {
        // Both this and getLiveGiftsByType produce a LiveGetGiftListResult, though they call
        // different endpoints.
        initRequest(tag, businessListener, GiftRequestType.GETGIFTBOXLIST, false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("from", from);
        requestParams.put("type",type);
        load("/tian/gift/getGiftBoxList.action", requestParams, GiftRequestType.GETGIFTBOXLIST.ordinal());
    }

    /***
     * 获取赠送礼物数额提示列表
     *
     * @param giftNumTipsBusinessListener
     * @param tag
     */
    @Override
    public void getGiftNumTips(IBusinessListener<IGiftNumTipsResult> giftNumTipsBusinessListener, Object tag) {
        initRequest(tag, giftNumTipsBusinessListener, GiftRequestType.GETGIFTNUMTIPS, false);
        // No parameters are needed, but an empty RequestParams is still passed to load.
        RequestParams requestParams = new RequestParams();
        load("/tian/gift/getTipsList.action", requestParams, GiftRequestType.GETGIFTNUMTIPS.ordinal());
    }

    @Override
    public void getPendantList(int start, int length, IBusinessListener<IPendantListResult> pendantListResultIBusinessListener, Object tag) {
        // start and length are sent unchanged; no range check is done here.
        initRequest(tag, pendantListResultIBusinessListener, GiftRequestType.GETPENDANTSHOPLIST, false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("length", length);
        load("/tian/gift/decorateLibraryList.action", requestParams, GiftRequestType.GETPENDANTSHOPLIST.ordinal());
    }

    @Override
    public void setPendant(int id, IBusinessListener<IBaseBusinessResult> baseBusinessListener, Object tag) {
        // Puts on the pendant with this id; the response carries only base result fields.
        initRequest(tag, baseBusinessListener, GiftRequestType.SETPENDANT, false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        load("/tian/gift/putOnDecorate.action", requestParams, GiftRequestType.SETPENDANT.ordinal());
    }


    @Override
    public void checkPendantOwned(int start, int length, IBusinessListener<IPendantIsHaveListResult> pendantIshaveResultIBusinessListener, Object tag) {
        // Same start and length parameters as getPendantList but a different endpoint, parsed as
        // PendantOwnedListResult.
        initRequest(tag, pendantIshaveResultIBusinessListener, GiftRequestType.GETPENDANTISHAVELIST, false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("length", length);
        load("/tian/gift/decorateBoxList.action", requestParams, GiftRequestType.GETPENDANTISHAVELIST.ordinal());
    }

    @Override
    public void removePendant(int id, IBusinessListener<IBaseBusinessResult> baseBusinessListener, Object tag) {
        // Reuses the SETPENDANT kind, so taking a pendant off is handled like putting one on: only
        // the endpoint differs and the response becomes a plain BaseBusinessResult.
        initRequest(tag, baseBusinessListener, GiftRequestType.SETPENDANT, false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        load("/tian/gift/takeOffDecorate.action", requestParams, GiftRequestType.SETPENDANT.ordinal());
    }

    @Override
    public void buyGift(int id, int num, IBusinessListener<IBuyGiftResult> baseBusinessListener, Object tag) {
        // The response becomes a BuyGiftResult, whose getOrderId gives its text field.
        initRequest(tag, baseBusinessListener, GiftRequestType.BUYGIFT, false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        requestParams.put("num", num);
        load("/tian/gift/buyGift.action", requestParams, GiftRequestType.BUYGIFT.ordinal());
    }

    @Override
    public void getGiftInfo(int id, IBusinessListener<IGiftInfo> giftInfoBusinessListener, Object tag) {
        // GIFTINFO responses are parsed as GiftInfoResult, while getGift uses GETGIFTBYID and
        // GetGiftResult with a different endpoint.
        initRequest(tag, giftInfoBusinessListener, GiftRequestType.GIFTINFO, false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        load("/tian/gift/getGiftPreviewInfo.action", requestParams, GiftRequestType.GIFTINFO.ordinal());
    }

    @Override
    public void getMyContribution(int liveid, IBusinessListener<IMyContriButionResult> contriButionResultIBusinessListener, Object tag) {
        // liveid is sent under the key id; the response is a MyContributionResult, as for
        // getMyContributionRank.
        initRequest(tag, contriButionResultIBusinessListener, GiftRequestType.GETMYCONTRI, false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", liveid);
        load("/tian/ugc/getMyContribution.action", requestParams, GiftRequestType.GETMYCONTRI.ordinal());
    }

    @Override
    public void getMyContributionRank(int userId, IBusinessListener<IMyContriButionResult> contriButionResultIBusinessListener, Object tag) {
        // Same result class as getMyContribution, but tagged GETSOMEONE and sent to a user
        // endpoint with userId as id.
        initRequest(tag, contriButionResultIBusinessListener, GiftRequestType.GETSOMEONE, false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", userId);
        load("/tian/user/getMyContribution.action", requestParams, GiftRequestType.GETSOMEONE.ordinal());
    }

    @Override
    public void getGift(int id, IBusinessListener<IGetGiftResult> giftInfoBusinessListener, Object tag) {
        initRequest(tag, giftInfoBusinessListener, GiftRequestType.GETGIFTBYID, false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        load("/tian/gift/getGiftInfo.action", requestParams, GiftRequestType.GETGIFTBYID.ordinal());
    }

    @Override
    protected void onLoadComplete(IJson json) {
        IBaseBusinessResult result = null;
        // A non-negative request type from the response wins over the field, so each response is
        // parsed by the kind of its own request even if a later call has since overwritten
        // requestType. For example, type 6 resolves to BUYGIFT and yields a BuyGiftResult.
        if (json.getRequestBusinessType() >= 0) {
            requestType = findRequestType(json.getRequestBusinessType());
        }
        // Each kind selects one result class; a null or unmatched requestType leaves result null.
        if (requestType == GiftRequestType.GETGIFTBOXLIST) {
            result = new LiveGetGiftListResult();
        } else if (requestType == GiftRequestType.GETGIFTSHOPLIST) {
            result = new LiveGetGiftListResult();
        } else if (requestType == GiftRequestType.GETPENDANTSHOPLIST) {
            result = new PendantListResult();
        } else if (requestType == GiftRequestType.GETPENDANTISHAVELIST) {
            result = new PendantOwnedListResult();
        } else if (requestType == GiftRequestType.SENDGIFT || requestType == GiftRequestType.SENDGIFTNEW) {
            result = new SendGiftResult();
        } else if (requestType == GiftRequestType.SENDFLOWERFORUGC) {
            result = new BaseBusinessResult();
        } else if (requestType == GiftRequestType.GETSOMEONE) {
            result = new MyContributionResult();
        } else if (requestType == GiftRequestType.BUYGIFT) {
            result = new BuyGiftResult();
        } else if (requestType == GiftRequestType.GETMYCONTRI) {
            result = new MyContributionResult();
        } else if (requestType == GiftRequestType.GETGIFTNUMTIPS) {
            result = new GiftNumTipsResult();
        } else if (requestType == GiftRequestType.GETGIFTBYID) {
            result = new GetGiftResult();
        } else if (requestType == GiftRequestType.SETPENDANT) {
            result = new BaseBusinessResult();
        } else if (requestType == GiftRequestType.GIFTINFO) {
            result = new GiftInfoResult();
        }
        // Parsing is skipped when no class matched, and post is still called, then with null.
        if (result != null) {
            result.parseJson(json);
        }
        post(result);
    }
}
