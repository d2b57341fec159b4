/*
 * Sends a gift-consume request through the gift business and relays its outcome to a GiftCallback.
 * The IGiftBusiness is fetched from KaraokeFactory on the first requestGifts call and reused after
 * that. Each request wraps its callback in a new IBusinessListener that maps loading, completion
 * and failure onto onLoading2, onSuccess and onFailure.
 */
package com.ralnenix.karaoke.phone.util;

import android.content.Context;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.gift.IGiftBusiness;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

public class GiftBusinessHelper {
    private Context context;
    IGiftBusiness giftBusiness;

    public GiftBusinessHelper(Context context){
        this.context=context;
    }

    // 发起礼物请求，结果通过 callback 回调
    public void requestGifts(int giftId, int number, int amount, String promptMessageOption,GiftCallback callback){
        if(giftBusiness == null) {
            giftBusiness = KaraokeFactory.getInstance().getBusinessFactory().getGiftBusiness();
        }
        // The listener captures this request's callback, so overlapping requests each report to
        // their own callback; promptMessageOption is passed as the last argument.
        giftBusiness.consumeGift(giftId, number, amount, new IBusinessListener() {
            @Override
            public void onLoadComplete(Object loader, Object info) {
                onComplete((IBaseBusinessResult) loader, info);
            }

            public void onComplete(IBaseBusinessResult result, Object fromObj) {
                // The + "" turns the text into a String, so a null text arrives as the string
                // "null".
                callback.onSuccess(result.getText() + "");
            }
            @Override
            public void onLoading(Object proccess) {
                callback.onLoading2();
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object fromObj) {
                callback.onFailure(error.getErrorMessage());
            }
        },promptMessageOption);
    }

    public interface GiftCallback{
        void onSuccess(String result);
        void onFailure(String error);
        void onLoading2();
    }
}
