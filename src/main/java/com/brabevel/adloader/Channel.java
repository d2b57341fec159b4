/*
 * Lists the ad channels, each with the upper-case name that getName returns for
 * AdComment.toString.
 */
package com.brabevel.adloader;

/**
 * <b>类说明</b>：</br>
 *      渠道
 */
public enum Channel {
    ZY("TIANLAI"),
    BD("BAIDU"),
    WM("TOUTIAO"),
    HW("HUANWANG"),
    DB("DANGBEI");


    private String name;
    Channel(String name){
        this.name=name;
    }

    public String getName() {
        return name;
    }
}
