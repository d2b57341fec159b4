/*
 * Sends the session-start ad requests and parses each reply into whatever result class the
 * caller's listener names. request registers the tag and listener, records that class in
 * resultClass, then starts load with empty parameters; onLoadComplete later creates an instance of
 * the recorded class and hands it with the reply to postParsed.
 */
package com.ralnenix.karaoke.impls.business.common;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.ICommonBusinessListener;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * The ad calls made once a session starts: the ad configuration and the app's own splash ads.
 * The reply is parsed into the result class the listener names.
 */
public class CommonSessionBusinessImpl extends BaseBusiness {

    /**
     * Holds only the class of the latest request, so each reply is parsed with whichever class was
     * set last.
     */
    private Class<? extends BaseBusinessResult> resultClass;

    public CommonSessionBusinessImpl(Context context) {
        super(context);
    }

    public void requestAdConfig(ICommonBusinessListener<?> listener, Object tag) {
        request("/tian/home/getAdConfig.action", listener, tag);
    }

    public void requestTlkgAd(ICommonBusinessListener<?> listener, Object tag) {
        request("/tian/home/getSplashAdvert.action", listener, tag);
    }

    private void request(String path, ICommonBusinessListener<?> listener, Object tag) {
        initBusiness(tag, listener);
        // Stored before load so that onLoadComplete finds it when the reply arrives.
        resultClass = listener.getBusinessClass();
        load(path, new RequestParams());
    }

    @Override
    protected void onLoadComplete(IJson json) {
        BaseBusinessResult result;
        try {
            // newInstance needs an accessible no-argument constructor; if it fails, the call ends
            // through onDataFail as a data_error carrying the exception text and the raw reply,
            // and nothing is posted.
            result = resultClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            onDataFail(DataSourceErrorType.data_error, String.valueOf(e), json.toString(), null);
            return;
        }
        postParsed(result, json);
    }
}
