package com.ralnenix.karaoke.impls.controller.gift;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.gift.ISendGiftResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

/**
 * Sends gifts and flowers to a work, one at a time. A gift bought from the balance (no box id) is
 * first put to the user through onSendConfirm; the page sends it again confirmed. A quiet send
 * (isPublic 0) ends with onSendResult(true), a public one with onSendResult(false), after which
 * the page plays the gift.
 */
public class GiftSender {

    public interface GiftSendCallback {
        void onSendConfirm(int giftId, int from, int type, String workId, int num, int isPublic);

        void onSendError(String message);

        void onSendResult(boolean quiet);
    }

    private GiftSendCallback callback;
    private boolean sending;

    public void setCallback(GiftSendCallback callback) {
        this.callback = callback;
    }

    /**
     * Lets the next send go; called after each result.
     */
    public void reset() {
        sending = false;
    }

    public void sendGift(int giftId, int from, int type, String workId, int num, int isPublic, int boxId,
                         boolean confirmed) {
        if (!confirmed && boxId <= 0) {
            if (callback != null) {
                callback.onSendConfirm(giftId, from, type, workId, num, isPublic);
            }
            return;
        }
        if (sending) {
            return;
        }
        sending = true;
        KaraokeFactory.getInstance().getBusinessFactory().getGiftBusiness().sendGift(giftId, from, type, workId,
                num, isPublic, boxId, new ResultListener<ISendGiftResult>(isPublic), null);
    }

    public void sendFlowers(int workId, int num, int isPublic) {
        if (sending) {
            return;
        }
        sending = true;
        KaraokeFactory.getInstance().getBusinessFactory().getGiftBusiness().consumeGift(workId, num, isPublic,
                new ResultListener<IBaseBusinessResult>(isPublic), null);
    }

    private class ResultListener<T> implements IBusinessListener<T> {
        private final int isPublic;

        ResultListener(int isPublic) {
            this.isPublic = isPublic;
        }

        @Override
        public void onLoading(Object attachObject) {
        }

        @Override
        public void onLoadComplete(T result, Object attachObject) {
            sending = false;
            if (callback != null) {
                callback.onSendResult(isPublic == 0);
            }
        }

        @Override
        public void onLoadFailed(IDataSourceError error, Object attachObject) {
            sending = false;
            if (callback != null) {
                callback.onSendError(error == null ? "" : error.getErrorMessage());
            }
        }
    }
}
