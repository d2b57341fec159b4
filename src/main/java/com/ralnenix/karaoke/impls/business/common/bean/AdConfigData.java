package com.ralnenix.karaoke.impls.business.common.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The ad configuration: the ad SDKs in the order to try them, the ad kinds shown, the time window,
 * where ad logs go, and the checksum the app compares to see a change.
 */
public class AdConfigData {

    private ArrayList<String> sdkOrder;
    private ArrayList<String> advertTypes;
    private String startTime;
    private String endTime;
    private String logAddres;
    private String md5;

    public ArrayList<String> getSdkOrder() {
        return sdkOrder;
    }

    public ArrayList<String> getAdvertTypes() {
        return advertTypes;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLogAddres() {
        return logAddres;
    }

    public String getMd5() {
        return md5;
    }

    /** The configuration as JSON text, so two configurations compare by their content. */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
