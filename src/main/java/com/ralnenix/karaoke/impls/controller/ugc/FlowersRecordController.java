/*
 * Fills the head of a work's contribution page and sends gifts and flowers for that work. loadData
 * asks for the signed-in user's contribution and, separately, for the work's info; the singer's id
 * from that info then drives a homepage request. Results and failures go to the GiftStateListener.
 * Sends go through a GiftSender whose callback relays confirmations, errors and results to the
 * same listener, and every send result triggers a reload of the contribution so the counts stay
 * current.
 */
package com.ralnenix.karaoke.impls.controller.ugc;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.controller.gift.GiftSender;
import com.ralnenix.karaoke.impls.ui.widget.TabBar;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.gift.IMyContriButionResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetInfoResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetHomePageResult;
import com.ralnenix.karaoke.interfaces.controller.ugc.IFlowersRecordController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;

/**
 * The head of a work's contribution page: the signed-in user's contribution to the work and the
 * work's singer, and the gifts and flowers sent to the work from there.
 */
public class FlowersRecordController implements IFlowersRecordController {

    final int workId;
    IFlowersRecordControllerListener listener;
    GiftStateListener giftStateListener;
    final GiftSender giftSender = new GiftSender();

    public interface GiftStateListener {
        void onCountsLoaded(int size, int page, int pageSize);

        void onUserInfoLoaded(ICommunityUserCompleteModel model);

        void onMessage(String msg);

        void onSendConfirmRequired(int anchorid, int giftid, int roomid, String userid, int receiveType, int itemid);

        void onGiftSendFailed(String msg);

        void onGiftSent(boolean hasGift, String msg);
    }

    public FlowersRecordController(int workId) {
        this.workId = workId;
        // The callback is set once, but it reads giftStateListener each time it fires, so a
        // listener set later, or cleared by release, takes effect.
        giftSender.setCallback(new GiftSender.GiftSendCallback() {
            @Override
            public void onSendConfirm(int giftId, int from, int type, String workId, int num, int isPublic) {
                // Arguments pass by position: the listener's anchorid, giftid, roomid, userid,
                // receiveType and itemid receive giftId, from, type, workId, num and isPublic, in
                // that order.
                if (giftStateListener != null)
                    giftStateListener.onSendConfirmRequired(giftId, from, type, workId, num, isPublic);
            }

            @Override
            public void onSendError(String message) {
                if (giftStateListener != null)
                    giftStateListener.onGiftSendFailed(message);
            }

            @Override
            public void onSendResult(boolean quiet) {
                // quiet true is reported as hasGift false, always with an empty message.
                if (giftStateListener != null)
                    giftStateListener.onGiftSent(!quiet, "");
                // This reload runs even after release, because loadContribution does not check the
                // listener before requesting.
                loadContribution();
            }
        });
    }

    public void setListener(IFlowersRecordControllerListener listener) {
        this.listener = listener;
    }

    public void setGiftStateListener(GiftStateListener giftStateListener) {
        this.giftStateListener = giftStateListener;
    }

    public void onTabSelected(TabBar tabBar, int index) {
        tabBar.setCurrentTab(index);
    }

    @Override
    public void init() {
        loadData();
    }

    /**
     * The user's contribution, then the work's singer.
     */
    public void loadData() {
        // The two requests run independently, so their answers may come in either order. The work
        // info still loads when the contribution is skipped.
        loadContribution();
        KaraokeFactory.getInstance().getBusinessFactory().getUgcBusiness().getUgcInfo(workId,
                new StateListener<IUgcGetInfoResult>() {
                    @Override
                    public void onLoadComplete(IUgcGetInfoResult result, Object tag) {
                        // Without a work or its singer no homepage request is made, and the page
                        // gets neither user info nor a message.
                        if (result.getUgc() == null || result.getUgc().getUser() == null)
                            return;
                        KaraokeFactory.getInstance().getBusinessFactory().getUserBusiness().getHomePage(
                                result.getUgc().getUser().getId(), new StateListener<IUserGetHomePageResult>() {
                                    @Override
                                    public void onLoadComplete(IUserGetHomePageResult result, Object tag) {
                                        if (giftStateListener != null)
                                            giftStateListener.onUserInfoLoaded(result.getUserInfo());
                                    }
                                }, null);
                    }
                }, null);
    }

    void loadContribution() {
        // When the login manager reports user id 0 the request is skipped, so the page receives no
        // counts.
        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId() == 0)
            return;
        KaraokeFactory.getInstance().getBusinessFactory().getGiftBusiness().getMyContribution(workId,
                new StateListener<IMyContriButionResult>() {
                    @Override
                    public void onLoadComplete(IMyContriButionResult result, Object tag) {
                        // By position, size receives the contribution, page the rank and pageSize
                        // the total gifts.
                        if (giftStateListener != null)
                            giftStateListener.onCountsLoaded(result.getContribution(), result.getRank(), result.getTotalGifts());
                    }
                }, null);
    }

    public void sendGift(int giftId, int from, int type, String workId, int num, int isPublic, int boxId, boolean confirmed) {
        giftSender.sendGift(giftId, from, type, workId, num, isPublic, boxId, confirmed);
    }

    public void sendFlower(int workId, int num, int isPublic) {
        giftSender.sendFlowers(workId, num, isPublic);
    }

    @Override
    public void release() {
        giftStateListener = null;
    }

    /**
     * An inner class, so it sees the controller's current giftStateListener. It ignores loading
     * and turns every failure into onMessage, leaving subclasses to handle success only.
     */
    abstract class StateListener<T> implements IBusinessListener<T> {
        @Override
        public void onLoading(Object tag) {
        }

        @Override
        public void onLoadFailed(IDataSourceError error, Object tag) {
            if (giftStateListener != null)
                giftStateListener.onMessage(error.getErrorMessage());
        }
    }
}
