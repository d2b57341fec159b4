/*
 * Ad event listener that reports the first click and the first show seen by each instance to the
 * configured log address with an asynchronous HTTP GET. Close, dismiss and failure events do
 * nothing. Each report URL comes from AdConfig's log template, with its event, material,
 * identifier and time placeholders filled in.
 */
package com.ralnenix.karaoke.impls.business.ad;

import android.view.ViewGroup;

import com.ralnenix.karaoke.impls.prefs.PreferenceStore;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.brabevel.adloader.adinterface.AdListener;

import java.io.IOException;

public class TlkgAdListener implements AdListener {
    /**
     * Set once and never reset, so a reused listener reports at most one click and one show.
     */
    private boolean isReportOnClick;
    private boolean isReportOnShow;

    @Override
    public void onAdClick(String from, String events) {
        if (!isReportOnClick) {
            isReportOnClick = true;
            reportLog("click", from, events);
        }
    }


    @Override
    public void onAdClose(ViewGroup viewGroup, Object event) {

    }


    @Override
    public void onAdDismissed(ViewGroup viewGroup, Object event) {

    }

    @Override
    public void onAdFailed(String s) {

    }

    @Override
    public void onAdShow(String from, String events) {
        if (!isReportOnShow) {
            isReportOnShow = true;
            reportLog("show", from, events);
        }
    }


    public void reportLog(String event, String from, String events) {
        // getAdConfig creates the singleton if there is none, which also advances the stored SDK
        // rotation. With no log address configured, nothing is sent.
        String logAddress = AdConfig.getAdConfig().getLogAddress();
        if (logAddress == null) {
            return;
        }
        logAddress = logAddress.replace("EVENT", event);
        // String.replace swaps every occurrence, and it throws NullPointerException when from or
        // events is null, so both must be non-null.
        logAddress = logAddress.replace("ADVERT_MATERIAL_ID", from).replace("IDENTIFIER", events).
                replace("CREATE_TIME", PreferenceStore.getInstance().formatDate("yyyy-MM-dd HH:mm:ss"));
        // A new client is built for each report.
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.get().url(logAddress).build();
        // enqueue returns at once and runs the request on OkHttp's threads. Failures are dropped
        // without a retry.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException exception) {
                String str = exception.toString();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Closing the body releases the connection; the response content is not read.
                response.body().close();
            }
        });
    }

}
